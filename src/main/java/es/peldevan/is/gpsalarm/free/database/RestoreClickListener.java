/*
 * Restores the backup the user picks in the dialog built by BackupHelper. It rebuilds the backup's
 * path from the clicked name, decrypts it over the live database file and asks the alarm service
 * to reload its alarms. On failure it shows an error toast and the service is not refreshed.
 */
package es.peldevan.is.gpsalarm.free.database;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

import java.io.File;

/**
 * This class will restore the selected document in the
 * clicked option into the current database.
 *
 */
final class RestoreClickListener implements
        DialogInterface.OnClickListener {

    /** Database helper. */
    final BackupHelper helper;
    
    /**
     * Constructor of the listener.
     * @param helper Database helper to restore the backup.
     */
    RestoreClickListener(final BackupHelper helper) {
        this.helper = helper;
    }

    /**
     * Restores the selected copy of the database and
     * refreshes the alarms.
     * @param dialog the dialog clicked
     * @param index index of the element clicked
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int index) {

        AlertDialog aDialog = (AlertDialog) dialog;
        // The clicked text is the plain file name from the directory listing, so it joins back
        // onto the same folder.
        String fileSelected = (String) aDialog.getListView()
                .getItemAtPosition(index);

        File currentDB = new File(helper.dataDir, BackupHelper.DATABASE_PATH);
        File restoringFile = new File(helper.externalStorageDir,
                "Ultimate GPS Alarm//" + fileSelected);

        // processFile truncates currentDB and writes the decrypted bytes into it. AlarmDao opens
        // the file afresh on every call, so later reads see the restored rows.
        try {
            // Only change the database
            BackupHelper.processFile(restoringFile, currentDB, false);
            // The refresh is reached only after decryption returns without an exception, so the
            // service reloads from the fully written file.
            helper.showToast(helper.context.getString(
                    R.string.restore_succesful));

            // The new database is loaded
            AlarmManagerService.refreshAlarms(helper.context);

            Log.i(BackupHelper.TAG, "Resore completed to: "
                    + restoringFile.getName());
        } catch (Exception e) {

            helper.showToast(helper.context.getString(
                    R.string.cant_restore_error));

            Log.e(BackupHelper.TAG, "Error while restoring"
                    + " the database document.");
        }
    }
}
