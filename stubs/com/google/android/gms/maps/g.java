/*
 * Stand-in for Google Play services' map tap listener (the maps library cannot run here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface g {

    /** Called with the point that was tapped. */
    void a(LatLng point);
}
