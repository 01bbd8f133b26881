/*
 * Stand-in for Google Play services' AdListener; ads are not rebuilt here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a banner has loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
