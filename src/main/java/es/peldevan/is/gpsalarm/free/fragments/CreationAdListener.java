package es.peldevan.is.gpsalarm.free.fragments;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;

import es.peldevan.is.gpsalarm.free.R;

final class CreationAdListener extends AdListener {

	final CreationAlarmFragment creationFragment;

	CreationAdListener(CreationAlarmFragment creationFragment) {
		super();
		this.creationFragment = creationFragment;
	}

	/**
	 * The callback may arrive after the fragment has left its activity, hence the null check.
	 */
	@Override
	public final void onAdLoaded() {
		// Sólo si la actividad sigue disponible.
		if (creationFragment.getActivity() != null) {
			// Añadir margen a la parte inferior.
			ScrollView scrollView = (ScrollView) creationFragment.getActivity()
					.findViewById(R.id.creation_scroll_container);

			LinearLayout linearLayout = (LinearLayout) creationFragment.getActivity()
					.findViewById(R.id.creation_buttons_container);

			RelativeLayout.LayoutParams btnParams = ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams());

			// densityDpi is cast to float before dividing by DENSITY_DEFAULT (160), so 213 dpi gives
			// about 1.33 and not 1. At 320 dpi, 52 dp becomes 104 px for the buttons.
			RelativeLayout.LayoutParams scrollParams = ((RelativeLayout.LayoutParams) scrollView.getLayoutParams());

			// Calculamos el margen en dp en función de la densidad dpi.
			btnParams.setMargins(0, 0, 0, (int) ((float) creationFragment.getActivity()
					.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT * 52));

			// At 320 dpi, 97 dp becomes 194 px for the scroll container.
			scrollParams.setMargins(0, 0, 0, (int) ((float) creationFragment.getActivity()
					.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT * 97));

			// The params are changed in place; setting them back makes the views lay out again.
			linearLayout.setLayoutParams(btnParams);
			scrollView.setLayoutParams(scrollParams);
		}

	}
}
