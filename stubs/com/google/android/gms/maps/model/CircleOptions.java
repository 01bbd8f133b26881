/*
 * Stand-in for Google Play services' CircleOptions (the maps library cannot run here).
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor;
    int fillColor;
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

    /** The stroke colour. */
    public final CircleOptions a(int color) {
        this.strokeColor = color;
        return this;
    }

    /** The fill colour. */
    public final CircleOptions b(int color) {
        this.fillColor = color;
        return this;
    }

    /** Shows the circle. */
    public final CircleOptions b() {
        this.visible = true;
        return this;
    }
}
