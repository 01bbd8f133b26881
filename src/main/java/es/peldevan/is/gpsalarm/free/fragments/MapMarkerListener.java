package es.peldevan.is.gpsalarm.free.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Every drag callback stores the marker's position as the alarm's location. Only the circle is
 * redrawn, so the dragged marker stays in place.
 */
final class MapMarkerListener implements GoogleMap.OnMarkerDragListener {

	final AlarmMapFragment mapFragment;

	MapMarkerListener(AlarmMapFragment mapFragment) {
		super();
		this.mapFragment = mapFragment;
	}

	@Override
	public final void onMarkerDragStart(Marker marker) {
		mapFragment.alarm.setLocation(marker.getPosition());
		mapFragment.updateCircle();
	}

	@Override
	public final void onMarkerDragEnd(Marker marker) {
		mapFragment.alarm.setLocation(marker.getPosition());
		mapFragment.updateCircle();
	}

	@Override
	public final void onMarkerDrag(Marker marker) {
		mapFragment.alarm.setLocation(marker.getPosition());
		mapFragment.updateCircle();
	}
}
