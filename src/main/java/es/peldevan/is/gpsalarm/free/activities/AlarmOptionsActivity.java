/*
 * Hosts the alarm editor. It reads an optional alarm from the launching intent and hands it to a
 * CreationAlarmFragment that fills the whole content. When the extra is missing or null, the
 * fragment gets a null alarm.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.fragments.CreationAlarmFragment;

/**
 * Holds the editor of one alarm, a new one or one from the list.
 */
public class AlarmOptionsActivity extends SherlockFragmentActivity {

	/**
	 * Same key as in AlarmMapActivity and DisplayAlarmActivity.
	 */
	private static final String EXTRA_ALARM = "alarm_bundle";

	/**
	 * A null alarm opens the editor on a new alarm.
	 */
	public static Intent newIntent(Context context, Alarm alarm) {
		Intent intent = new Intent(context, AlarmOptionsActivity.class);
		intent.putExtra(EXTRA_ALARM, alarm);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment inflates its layout straight into the content container.
		if (savedInstanceState == null) {
			// getParcelableExtra gives null when the list launched the editor with a null alarm.
			Alarm alarm = (Alarm) getIntent().getParcelableExtra(EXTRA_ALARM);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, CreationAlarmFragment.newInstance(alarm)).commit();
		}
	}
}
