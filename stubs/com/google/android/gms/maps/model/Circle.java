/*
 * Stand-in for Google Play services' Circle (the maps library cannot run here): a circle drawn on
 * the map, from the options it was added with.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> shownIn;
    /**
     * Fixed after adding, unlike the real Circle, whose setCenter, setRadius and other setters
     * change it.
     */
    public final LatLng center;
    public final double radius;
    public final int strokeColor;
    public final int fillColor;
    public final boolean visible;

    public Circle(CircleOptions options, List<Circle> shownIn) {
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.visible = options.visible;
        this.shownIn = shownIn;
    }

    /** Removes the circle from the map. */
    public final void remove() {
        shownIn.remove(this);
    }
}
