/*
 * Stand-in for Google Play services' UiSettings (the maps library cannot run here).
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean gesturesEnabled = true;

    /** Turns every gesture off: the map no longer takes taps or drags. */
    public final void a() {
        gesturesEnabled = false;
    }
}
