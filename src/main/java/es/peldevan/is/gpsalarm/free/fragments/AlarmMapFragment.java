package es.peldevan.is.gpsalarm.free.fragments;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

/**
 * MapFragment que se engarga de mostrar el mapa incluyendo un marcador.
 */
public class AlarmMapFragment extends SupportMapFragment {

	// El bundle usado en el método static de construcción será (Key, TipoDato).
	private static final String BUNDLE_ALARM = "alarm_bundle";

	/**
	 * Bundle key for the flag that allows editing the location on the map.
	 */
	private static final String BUNDLE_ACTIONS_ALLOWED = "actions_allowed";

	// Alarma que se muestra en el mapa.
	Alarm alarm;

	// Mapa que utilizaremos.
	GoogleMap map;

	// Se encarga de marcar la posición.
	private MarkerOptions markerOptions;

	// Incluimos un circulo que indica la zona donde sonará la alarma.
	private CircleOptions circleOptions;

	private Circle circle;

	// Determina se el mapa se ha cargado ya o no.
	private boolean mapReady;

	// Determina si el usuario puede añadir marcadores mediante el click.
	private boolean actionsAllowed;

	/**
	 * Once true, later location fixes no longer move the camera. MyLocationListener reads and sets
	 * it.
	 */
	boolean cameraPositioned = false;

	/**
	 * With actionsAllowed true, taps and marker drags change the alarm's location.
	 */
	public static AlarmMapFragment newInstance(Alarm alarm,
			boolean actionsAllowed) {
		AlarmMapFragment fragment = new AlarmMapFragment();

		Bundle bundle = new Bundle();

		bundle.putParcelable(BUNDLE_ALARM, alarm);

		bundle.putBoolean(BUNDLE_ACTIONS_ALLOWED, actionsAllowed);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Si savedInstanceState == null hay que leer los argumentos con los que
		// se ha construido el fragmento.
		if (savedInstanceState == null) {
			// Leemos la alarma del bundle.
			alarm = (Alarm) getArguments().getParcelable(BUNDLE_ALARM);
			actionsAllowed = getArguments().getBoolean(BUNDLE_ACTIONS_ALLOWED);

			if (alarm == null) {
				// Fails at creation rather than later, when onActivityCreated reads the location.
				throw new NullPointerException(
						"AlarmMapFragment needs a valid alarm parameter.");
			}
		} else {
			alarm = (Alarm) savedInstanceState.getParcelable(BUNDLE_ALARM);
			actionsAllowed = savedInstanceState.getBoolean(BUNDLE_ACTIONS_ALLOWED);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putParcelable(BUNDLE_ALARM, alarm);
		bundle.putBoolean(BUNDLE_ACTIONS_ALLOWED, actionsAllowed);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// A null map leaves mapReady false, so drawing and zoom calls below do nothing.
		map = getMap();

		if (map == null) {
			Toast.makeText(getActivity(), getString(R.string.map_not_available_error),
					Toast.LENGTH_SHORT).show();
			mapReady = false;
		} else {
			map.setMyLocationEnabled(true);

			// Centramos la camara sobre la ubicación.
			if (alarm.getLocation() == null || isLocationUnset() || cameraPositioned) {
				// Si no hay ubicación admitimos posicionar la cámara sobre
				// nuestra
				// ubicación, para ello obtenemos la ubicación
				// actual.
				map.setOnMyLocationChangeListener(new MyLocationListener(this));
			} else {
				// Centre on a real alarm location and mark the camera as placed. Without a usable
				// location, the camera instead waits for the first device fix in
				// MyLocationListener.
				map.moveCamera(CameraUpdateFactory.newLatLng(alarm.getLocation()));
				cameraPositioned = true;
			}

			// Si está habilitado se permite añadir marcadores al hacer click.
			if (actionsAllowed) {
				map.setOnMapClickListener(new MapClickListener(this));
				map.setOnMarkerDragListener(new MapMarkerListener(this));
			} else {
				map.getUiSettings().setAllGesturesEnabled(false);
			}

			// Must be set before redrawOverlays, which does nothing while mapReady is false.
			mapReady = true;

			redrawOverlays();

		}

	}

	/**
	 * location must be non-null. The call is ignored while there is no map.
	 */
	public final void moveCameraTo(LatLng location) {
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
					location.latitude, location.longitude)));
		}
		
	}

	// Nos indica si la ubicación sigue sin establecer (0, 0).
	private boolean isLocationUnset() {
		// The point (0, 0) counts as no location, so nothing is drawn there.
		return alarm.getLocation().latitude == 0.0 && alarm.getLocation().longitude == 0.0;
	}

	/**
	 * Repintamos el overlay sobre el mapa.
	 */
	public final void updateCircle() {
		// The options are built once and reused. The previous circle is removed first, so at most
		// one circle is shown.
		if (mapReady) {
			if (circleOptions == null) {
				circleOptions = new CircleOptions();
				circleOptions.strokeColor(
						getActivity().getResources().getColor(R.color.blue_stroke_map_circle));
				circleOptions.fillColor(
						getActivity().getResources().getColor(R.color.blue_fill_map_circle));
				circleOptions.visible(true);
			}

			// Borramos el circulo del mapa.
			if (circle != null) {
				circle.remove();
			}

			// Si hay ubicación actualizamos el elemento
			// de la posición.
			if (alarm.getLocation() != null && !isLocationUnset()) {
				// Actualiza el radio de la región a pintar.
				circleOptions.radius(alarm.getDistance());

				// Actualiza el origen.
				circleOptions.center(
						alarm.getLocation());

				// The radius is the alarm's distance in metres; for example, 100 gives a 100 m circle.
				circle = map.addCircle(circleOptions);
			}
		}
	}

	/**
	 * Clears the map, re-adds the marker at the alarm's location, then the circle. A tap calls
	 * this after moving the alarm.
	 */
	public final void redrawOverlays() {
		if (mapReady) {
			// Limpiamos el mapa de marcadores, circulos, etc.
			map.clear();

			if (mapReady) {
				if (markerOptions == null) {
					markerOptions = new MarkerOptions();
					markerOptions.draggable(true);
				}

				// Si hay ubicación actualizamos el elemento
				// de la posición.
				if (alarm.getLocation() != null && !isLocationUnset()) {
					markerOptions.position(
							alarm.getLocation());
					map.addMarker(markerOptions);
				}
			}

			updateCircle();
		}

	}

	/**
	 * Returns -1 while the map is not ready.
	 */
	public final int getMapType() {
		return mapReady ? map.getMapType() : -1;
	}

	public final void setMapType(int type) {
		if (mapReady) {
			map.setMapType(type);
		}
	}

	public final Alarm getAlarm() {
		return alarm;
	}

}
