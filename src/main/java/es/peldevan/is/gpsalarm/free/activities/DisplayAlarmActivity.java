/*
 * Shown when an alarm fires. It reads the alarm from its intent and shows its name and message. It
 * wires a stop button, and on API 11 and later a drag source and a drop target. It also loads a
 * banner ad with DisplayAlarmLayoutTask as its listener. Only on the first creation does it start
 * AlarmRingService with the same alarm, so a re-created screen does not start the ringing again.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmRingService;

/**
 * Shown when an alarm fires: its name and message while it rings, and the ways to stop it.
 */
public class DisplayAlarmActivity extends SherlockActivity {

	private static final String EXTRA_ALARM = "alarm_bundle";

	public static Intent createIntent(Alarm alarm, Context context) {
		Intent intent = new Intent(context, DisplayAlarmActivity.class);
		intent.putExtra(EXTRA_ALARM, alarm);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_alarm_activity);

		// The alarm extra is required: if it is missing, alarm is null and the setText calls below
		// throw.
		Alarm alarm = (Alarm) getIntent().getParcelableExtra(EXTRA_ALARM);
		((TextView) findViewById(R.id.display_alarm_name)).setText(alarm.getName());
		((TextView) findViewById(R.id.display_alarm_message)).setText(alarm.getMessage());

		findViewById(R.id.stop_alarm_button).setOnClickListener(new StopAlarmClickListener(this));
		// Drag and drop needs API level 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewById(R.id.drag_alarm_view).setOnTouchListener(new DragStartTouchListener(this));
			findViewById(R.id.drop_alarm_target).setOnDragListener(
					new DisplayAlarmDragListener(this));
		}

		AdView adView = (AdView) findViewById(R.id.ad_display);
		adView.setAdListener(new DisplayAlarmLayoutTask(this));
		// The ad request has no options set, so the ad is loaded with the builder's defaults.
		adView.loadAd(new AdRequest.Builder().build());

		// Only the first creation starts the ringing, not a re-creation.
		if (savedInstanceState == null) {
			startService(AlarmRingService.createIntent(this, alarm));
		}
	}

	int dpToPx(int dp) {
		// Multiplies by the screen density and rounds. For example, 48 dp at density 1.5 gives 72
		// px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}
}
