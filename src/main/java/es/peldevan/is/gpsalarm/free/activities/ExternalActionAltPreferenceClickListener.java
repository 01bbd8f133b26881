/*
 * Clicking the preference opens BackupHelper's restore dialog, built from the preference's own
 * context. Returning true marks the click as handled.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.preference.Preference;

import es.peldevan.is.gpsalarm.free.database.BackupHelper;

final class ExternalActionAltPreferenceClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{
  public final boolean onPreferenceClick( Preference preference )
  {
    BackupHelper backuphelper = new BackupHelper( preference.getContext() );
    backuphelper.showRestoreDialog();
    return true;
  }
}
