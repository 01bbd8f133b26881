/*
 * Stand-in for Google Play services' UiSettings (the maps library cannot run here).
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean gesturesEnabled = true;

    /** With every gesture off, the map takes no taps or drags. */
    public final void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
