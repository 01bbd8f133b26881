/*
 * Stops AlarmRingService and closes the alarm screen, the same end result as a successful
 * drag-and-drop.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Intent;
import android.view.View;

final class StopAlarmClickListener implements android.view.View.OnClickListener
{
  final DisplayAlarmActivity activity;

  StopAlarmClickListener( DisplayAlarmActivity activity )
  {
    this.activity = activity;
  }

  public final void onClick( View view )
  {
    activity.stopService( new Intent( activity, es.peldevan.is.gpsalarm.free.services.AlarmRingService.class ) );
    activity.finish();
  }
}
