/*
 * On click, sets the edited alarm's location to null and redraws the map overlays so the cleared
 * location no longer shows.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.view.View;

final class AlarmMapClearListener implements android.view.View.OnClickListener
{
  final AlarmMapActivity activity;

  AlarmMapClearListener( AlarmMapActivity activity )
  {
    this.activity = activity;
  }

  public final void onClick( View view )
  {
    activity.mapFragment.getAlarm().setLocation( null );
    activity.mapFragment.redrawOverlays();
  }
}
