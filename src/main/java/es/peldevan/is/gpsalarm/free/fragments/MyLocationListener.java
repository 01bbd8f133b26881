/*
 * Centres the map once on the first reported device location. The map fragment installs it only
 * when the alarm has no usable location.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MyLocationListener implements GoogleMap.OnMyLocationChangeListener {

	final AlarmMapFragment mapFragment;

	MyLocationListener(AlarmMapFragment mapFragment) {
		super();
		this.mapFragment = mapFragment;
	}

	@Override
	public final void onMyLocationChange(Location location) {

		// cameraPositioned is shared with the fragment, so once it is set, later location updates
		// leave the camera where it is.
		if (location != null && !mapFragment.cameraPositioned) {
			mapFragment.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			mapFragment.cameraPositioned = true;
		}

	}

}
