package es.peldevan.is.gpsalarm.free.activities;

import android.view.View;

/**
 * Any mode other than 1 switches back to 1, so an unexpected mode ends up at 1.
 */
final class AlarmMapModeToggleListener implements android.view.View.OnClickListener
{
  final AlarmMapActivity activity;

  AlarmMapModeToggleListener( AlarmMapActivity activity )
  {
    this.activity = activity;
  }

  public final void onClick( View view )
  {
    // Switches between map mode 1 and map mode 4
    if ( activity.mapFragment.getZoomLevel() == 1 )
      activity.mapFragment.setZoomLevel( 4 );
    else
      activity.mapFragment.setZoomLevel( 1 );
  }
}
