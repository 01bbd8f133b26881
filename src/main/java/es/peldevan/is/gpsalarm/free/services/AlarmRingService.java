/*
 * Rings one alarm as a foreground service until the user stops it. createIntent packs the Alarm as
 * a parcelable extra, and onStartCommand unpacks it and starts an AlarmController for its ringtone
 * and vibration setting. It then posts a notification whose tap reopens DisplayAlarmActivity and
 * whose stop action sends the STOP_ALARM_ACTION broadcast. The receiver registered in onCreate
 * turns that broadcast into stopSelf, and onDestroy unregisters it and stops playback.
 */
package es.peldevan.is.gpsalarm.free.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.DisplayAlarmActivity;
import es.peldevan.is.gpsalarm.free.c.AlarmController;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

public class AlarmRingService extends Service {
	
	public static final String extra_bundle = "alarm_bundle";

	private AlarmController player;
	
	private Alarm alarm;
	
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private StopAlarmReceiver stopReceiver;
	
	private final class StopAlarmReceiver extends BroadcastReceiver {

		final AlarmRingService ringService;
		
		private StopAlarmReceiver(AlarmRingService service) {
			super();
			ringService = service;
		}
		
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			
			ringService.stopSelf();
		}
	}
	
	public static Intent createIntent(Context context, Alarm alarm) {
		
		Intent intent = new Intent(context, AlarmRingService.class);
		intent.putExtra(AlarmRingService.extra_bundle, alarm);
		
		return intent;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		this.stopReceiver = new StopAlarmReceiver(this);
		this.registerReceiver(this.stopReceiver, new IntentFilter(AlarmRingService.STOP_ALARM_ACTION));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A second start while an alarm is ringing stops the earlier player, so only the newest
		// alarm plays.
		if(this.player != null) this.player.stop();
		
		this.alarm = (Alarm) intent.getParcelableExtra(AlarmRingService.extra_bundle);
		
		this.player = new AlarmController(this, this.alarm.getRingtoneUri(), this.alarm.isVibrationEnabled());
		this.player.start();

		Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		
		Intent launchActivity = DisplayAlarmActivity.createIntent(this.alarm, this);
		launchActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request code
		// 0, so tapping always opens the alarm now ringing.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Intent stopIntent = new Intent(AlarmRingService.STOP_ALARM_ACTION);
		// This broadcast matches the filter registered in onCreate, so the stop button ends the
		// service.
		PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, 0);
		
		Notification ringNotification = new NotificationCompat.Builder(this)
			.setLargeIcon(largeIcon)
			.setSmallIcon(R.drawable.small_notification_icon)
			.setContentTitle(this.getString(R.string.notification_alarm_ringing_title))
			.setContentText(this.alarm.getMessage())
			.setContentIntent(contentIntent)
			.addAction(R.drawable.navigation_cancel, this.getString(R.string.notification_alarm_stop_button), stopPendingIntent)
			.build();
		
		this.startForeground(AlarmRingService.id_ringing_notification, ringNotification);
		
		// Not sticky, so the system does not recreate the service after killing it.
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onDestroy() {
		
		this.unregisterReceiver(this.stopReceiver);
		if(this.player != null) this.player.stop();
		
		super.onDestroy();
	}
	
	/**
	 * Shared by the receiver filter and the stop intent, which must match for the button to work.
	 */
	private static final String STOP_ALARM_ACTION = "es.peldevan.is.gpsalarm.free.STOP_ALARM";
	
	private static final int id_ringing_notification = 315;
}
