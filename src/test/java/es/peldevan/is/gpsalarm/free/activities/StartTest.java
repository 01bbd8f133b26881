/*
 * Launches the validation screen the way the launcher does. It then waits for the installation
 * check, which runs off the UI thread, to post its result as a dialog. awaitDialog polls the main
 * looper for a new showing dialog, so the test can see both the progress state and the outcome.
 * The negative button must start the check again and the positive button must open the store page.
 * ValidationFinishRunnable is also run directly, without any check, to show that a passing check
 * opens the list only once.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import es.peldevan.is.gpsalarm.free.R;

/** The app's start: the launcher checks the installation before the list opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Waits, bounded, for the check that runs off the UI thread to post its outcome. */
	static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		// Up to 250 rounds with 20 ms of sleep each gives the background check about five seconds
		// to post its result.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Passing the dialog already seen as previous makes the method wait for a new instance
			// instead of returning the old one.
			if (dialog != null && dialog != previous && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no licence dialog");
	}

	@Test
	public void launcherShowsProgressThenTheLicenceDialog() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("es.peldevan.is.gpsalarm.free");
		// Only create() runs, so the progress view can be checked before the background check
		// reports back.
		ValidationActivity activity = Robolectric.buildActivity(ValidationActivity.class, launch)
				.create().get();
		View progress = activity.findViewById(R.id.validation_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());

		AlertDialog dialog = awaitDialog(null);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(activity.getString(R.string.license_expired), shadowOf(dialog).getMessage());

		// Validate checks again: progress, then the dialog comes back.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs posted tasks one at a time and stops as soon as progress turns visible, so that
		// state is seen before the new check can hide it again. It also stops when nothing is left
		// to run.
		while (progress.getVisibility() != View.VISIBLE && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, progress.getVisibility());
		AlertDialog again = awaitDialog(dialog);
		assertNotSame(dialog, again);

		// Google Play opens the app's own store page and closes the screen.
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI carries the app's own package name as its id.
		assertEquals("market://details?id=es.peldevan.is.gpsalarm.free", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passingCheckOpensTheListOnce() {
		ValidationActivity activity = Robolectric.buildActivity(ValidationActivity.class).get();
		// Running the runnable directly stands in for a check that passed, with no background
		// thread involved.
		new ValidationFinishRunnable(activity).run();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertNotNull(list);
		assertEquals(AlarmListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A second run on the same activity must start nothing, so the list never opens twice.
		new ValidationFinishRunnable(activity).run();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
