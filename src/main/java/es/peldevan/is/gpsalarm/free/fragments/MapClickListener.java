/*
 * Moves the alarm to any tapped map point and redraws the marker and radius circle.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {

	final AlarmMapFragment mapFragment;

	MapClickListener(AlarmMapFragment mapFragment) {
		super();
		this.mapFragment = mapFragment;
	}

	@Override
	public final void onMapClick(LatLng point) {
		// The location must be set first, because redrawOverlays reads it to place both overlays.
		mapFragment.alarm.setLocation(point);

		// Redibujar el mapa.
		mapFragment.redrawOverlays();
	}

}
