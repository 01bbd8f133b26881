/*
 * Stand-in for Google Play services' MarkerOptions (the maps library cannot run here).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    boolean draggable;

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Lets the user drag the marker. */
    public final MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
