/*
 * Closes the alarm map activity when the attached view is clicked.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.view.View;

final class AlarmMapFinishListener implements android.view.View.OnClickListener
{
  final AlarmMapActivity activity;

  AlarmMapFinishListener( AlarmMapActivity activity )
  {
    this.activity = activity;
  }

  public final void onClick( View view )
  {
    activity.finish();
  }
}
