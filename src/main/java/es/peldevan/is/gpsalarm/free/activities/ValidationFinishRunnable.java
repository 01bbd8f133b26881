/*
 * Leaves ValidationActivity and opens the alarm list, unless the activity is already finishing.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Intent;

final class ValidationFinishRunnable implements Runnable
{
  final ValidationActivity activity;

  ValidationFinishRunnable( ValidationActivity activity )
  {
    this.activity = activity;
  }

  public final void run()
  {
    // The guard makes a late or repeated run do nothing rather than open the list again.
    if ( !activity.isFinishing() )
    {
      activity.finish();
      Intent intent = new Intent( activity, es.peldevan.is.gpsalarm.free.activities.AlarmListActivity.class );
      activity.startActivity( intent );
    }
  }
}
