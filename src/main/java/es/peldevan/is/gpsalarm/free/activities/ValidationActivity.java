/*
 * The launcher screen. It runs the LicenseChecker check on a background thread each time
 * checkLicense is called: once at creation, and again from ValidateClickListener. The boolean
 * result chooses the runnable posted to the UI thread: ValidationFinishRunnable when the check is
 * valid, LicenseExpiredRunnable otherwise.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.d.LicenseChecker;

/**
 * The launcher: checks the installation and opens the alarm list only when it is valid.
 */
public class ValidationActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validation_activity);
		checkLicense();
	}

	/**
	 * Shows the progress and runs the check off the UI thread; its outcome runs on the UI thread.
	 */
	void checkLicense() {
		// The progress is shown again on every check, including retries.
		showProgress(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread; only the runnable posted below touches views.
				boolean valid = new LicenseChecker(ValidationActivity.this).isValid();
				runOnUiThread(valid ? new ValidationFinishRunnable(ValidationActivity.this)
						: new LicenseExpiredRunnable(ValidationActivity.this));
			}
		}).start();
	}

	void showProgress(boolean show) {
		findViewById(R.id.validation_progress).setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
