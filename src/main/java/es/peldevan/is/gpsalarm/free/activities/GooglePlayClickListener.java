/*
 * Button handler for a dialog. It opens the store page built from the running package name, then
 * finishes the validation activity reached through the runnable, so the app does not go on to the
 * list.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the application's own store page and closes the validation screen.
 */
final class GooglePlayClickListener implements DialogInterface.OnClickListener {

	final LicenseExpiredRunnable runnable;

	GooglePlayClickListener(LicenseExpiredRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity is reached through the runnable because that is the only reference this
		// listener holds.
		ValidationActivity activity = runnable.activity;
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
		activity.finish();
	}
}
