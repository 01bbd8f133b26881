/*
 * Stand-in for Google Play services' GoogleMap (the maps library needs the Play services app and
 * cannot run here). It draws nothing: it keeps what it is given (markers, circles, camera target,
 * map type) and hands a tap, a marker drag and a my-location fix to the listeners set on it, so
 * that a run can act as user and device.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationChangeListener myLocationListener;

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Only records the target, which getCameraTarget returns; the real GoogleMap has no such
     * getter and reports its camera through getCameraPosition.
     */
    public final void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes every marker and circle. */
    public final void clear() {
        markers.clear();
        circles.clear();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    /**
     * The real GoogleMap has no getter listing its markers or circles.
     */
    public final List<Marker> getMarkers() {
        return markers;
    }

    public final List<Circle> getCircles() {
        return circles;
    }

    public final LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** A tap by the user; ignored while gestures are off. */
    public final void tap(LatLng point) {
        if (uiSettings.gesturesEnabled && clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    /** A drag of a marker by the user, from start to end. */
    public final void drag(Marker marker, LatLng point) {
        if (uiSettings.gesturesEnabled && markerDragListener != null && marker.moveTo(point)) {
            markerDragListener.onMarkerDragStart(marker);
            // onMarkerDrag is called once here, whereas the real map calls it repeatedly while the
            // marker moves.
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /** A fix from the device, delivered while the my-location layer is on. */
    public final void changeMyLocation(Location location) {
        if (myLocationEnabled && myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
    }
}
