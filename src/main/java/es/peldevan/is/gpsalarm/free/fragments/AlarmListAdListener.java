/*
 * Hides the list screen's banner when an ad request fails, so the failed banner takes no layout
 * space.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AlarmListAdListener extends AdListener {

	final AlarmListFragment listFragment;

	private final AdView adView;

	AlarmListAdListener(AlarmListFragment listFragment, AdView adView) {
		super();
		this.listFragment = listFragment;
		this.adView = adView;
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		// GONE rather than INVISIBLE removes the banner from layout entirely.
		super.onAdFailedToLoad(errorCode);

		// Si hay fallo, ocultar el adView.
		adView.setVisibility(View.GONE);
	}
}
