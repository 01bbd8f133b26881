/*
 * Stand-in for Google Play services' Marker (the maps library cannot run here): a pin on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    LatLng position;
    /**
     * Fixed at creation; the real Marker can change it with setDraggable.
     */
    final boolean draggable;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public final LatLng getPosition() {
        return position;
    }

    /** Moves the marker, as a drag by the user does; a marker that is not draggable stays. */
    public final boolean moveTo(LatLng point) {
        if (draggable) {
            position = point;
        }
        return draggable;
    }
}
