/*
 * Hides the validation progress and shows a license-expired dialog. The positive button goes to
 * GooglePlayClickListener and the negative button to ValidateClickListener, and each receives this
 * runnable.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.app.AlertDialog;

final class LicenseExpiredRunnable implements Runnable
{
  final ValidationActivity activity;

  LicenseExpiredRunnable( ValidationActivity activity )
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.showProgress( false );
    AlertDialog.Builder builder = new android.app.AlertDialog.Builder( activity );
    // Not cancelable, so the dialog can only be closed with one of its two buttons.
    builder.setMessage( activity.getString( es.peldevan.is.gpsalarm.free.R.string.license_expired ) ).setCancelable( false ).setPositiveButton( activity.getString( es.peldevan.is.gpsalarm.free.R.string.license_google_play ), new GooglePlayClickListener( this ) ).setNegativeButton( activity.getString( es.peldevan.is.gpsalarm.free.R.string.license_validate ), new ValidateClickListener( this ) );
    builder.create().show();
  }
}
