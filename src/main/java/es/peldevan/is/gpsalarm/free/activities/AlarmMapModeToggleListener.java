package es.peldevan.is.gpsalarm.free.activities;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Any map type other than normal switches back to normal, so an unexpected type ends up normal.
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
    // Switches between the normal and the hybrid map
    if ( activity.mapFragment.getMapType() == GoogleMap.MAP_TYPE_NORMAL )
      activity.mapFragment.setMapType( GoogleMap.MAP_TYPE_HYBRID );
    else
      activity.mapFragment.setMapType( GoogleMap.MAP_TYPE_NORMAL );
  }
}
