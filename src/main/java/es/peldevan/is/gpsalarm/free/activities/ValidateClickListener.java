/*
 * Button handler for a dialog. It calls checkLicense again on the activity held by the runnable,
 * which shows the progress and starts a new check thread.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.DialogInterface;

/**
 * Checks the installation again.
 */
final class ValidateClickListener implements DialogInterface.OnClickListener {

	final LicenseExpiredRunnable runnable;

	ValidateClickListener(LicenseExpiredRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		runnable.activity.checkLicense();
	}
}
