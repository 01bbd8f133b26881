/*
 * Stand-in for Google Play services' CircleOptions (the maps library cannot run here).
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor;
    int fillColor;
    /**
     * Defaults to false here, unlike the real CircleOptions, where a circle is visible unless set
     * otherwise.
     */
    boolean visible;

    public final CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** The radius in metres. */
    public final CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public final CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public final CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public final CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
