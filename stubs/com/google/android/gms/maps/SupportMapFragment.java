/*
 * Stand-in for Google Play services' SupportMapFragment (the maps library cannot run here): a
 * support fragment whose view is a plain blank area and whose map is a GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        return new FrameLayout(inflater.getContext());
    }

    /** The map, or null until the view is created. */
    public final GoogleMap getMap() {
        return map;
    }
}
