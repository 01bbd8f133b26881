/*
 * Copies the alarm database file to and from a folder on external storage, passing the bytes
 * through an AES/CBC cipher so the stored copy is encrypted and the restored copy decrypted.
 * backup builds a dated file name and writes one encrypted copy. showRestoreDialog lists the
 * folder's files and hands the user's choice to RestoreClickListener, which calls processFile in
 * decrypt mode over the live database file. Both directions use the same static key and IV, so a
 * copy can only be read back with those values. Outcomes are reported to the user with toasts and
 * to the log.
 */
package es.peldevan.is.gpsalarm.free.database;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.peldevan.is.gpsalarm.free.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class helps to save or restore the current database
 * configuration in the memory card. The file is encrypted
 * with a 32 byte key difficulting the reading of
 * the contents and its change. The name of the encrypted
 * file will be the date stored in it and the name of the
 * database.
 * 
 */
public class BackupHelper {

    /** Class tag for debugging. */
    static final String TAG = BackupHelper.class.getSimpleName();
    /** Key to encrypt the file (placeholder, 32 bytes). */
    private static final byte[] KEY = new byte[32];
    /** Initialization vector of the AES encryption algorithm. */
    private static final byte[] IV = new byte[] { 3, 14, 15, 92, 65, 35, 89,
        79, 32, 38, 46, 26, 43, 38, 32, 79 };
    /** Path to the database that will be encrypted. */
    static final String DATABASE_PATH = "data"
        + "//es.peldevan.is.gpsalarm.free//databases//"
        + AlarmDao.getDatabaseName();

    /** Application context. */
    Context context;
    /** External memory card identifier. */
    File externalStorageDir;
    /** Internal memory identifier */
    File dataDir;

    /**
     * Creates a new database helper for backups.
     * @param context application context
     */
    public BackupHelper(final Context context) {
        this.context = context;
        // Both directories are resolved once here and are later read directly by
        // RestoreClickListener through these package-visible fields.
        externalStorageDir = Environment.getExternalStorageDirectory();
        // The system data root, which DATABASE_PATH extends down to this app's database file.
        dataDir = Environment.getDataDirectory();
    }

    /**
     * Saves the database inside the external storage.
     */
    public final void backup() {

        // If the storage root is not writable, no file is touched and only an error toast and a
        // log entry result.
        if (externalStorageDir.canWrite()) {

            File currentDB = new File(dataDir, DATABASE_PATH);
            File savingDirectory = new File(externalStorageDir,
                    "Ultimate GPS Alarm");
            // The name is the current date in the device's default format followed by
            // "_alarms_data.db.crypt". Two backups on the same day get the same name, so the later
            // one replaces the earlier.
            File backupDB = new File(externalStorageDir,
                    "Ultimate GPS Alarm//"
                    + DateFormat.getDateInstance().format(
                            new Date()) + "_" + AlarmDao.getDatabaseName()
                    + ".crypt");

            // Create the new directory if needed
            if (!savingDirectory.exists()) {
                // The mkdirs result is not checked; a failure shows up when processFile cannot
                // open the output file, and the catch below reports it.
                savingDirectory.mkdirs();

                Log.i(TAG, "Created new directory of GPS ALARM.");
            }

            // Any exception, whether a missing source file, a cipher setup error or a write error,
            // leads to the same file-not-found toast.
            try {
                processFile(currentDB, backupDB, true);
                showToast(context.getString(R.string.backup_succesful));

                Log.i(TAG, "Backup complete.");
            } catch (Exception e) {

                showToast(context
                        .getString(R.string.file_not_found_error));

                Log.e(TAG, "Backup error: " + e.getMessage());
            }
        } else {
            showToast(context
                    .getString(R.string.cant_write_error));

                Log
                        .e(TAG,
                                "Could not write because of !canWrite() on storage.");
        }
    }

    /**
     * Shows a dialog with the saved copies of the
     * database inside the external storage to choose
     * the one to restore.
     */
    public final void showRestoreDialog() {

        // list() returns null when this folder does not exist, and the check below treats that the
        // same as an empty folder.
        File savingDirectory = new File(externalStorageDir,
                "Ultimate GPS Alarm");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.select_restore_copy_dialog));

        // There is at least one saved database in the directory
        if (savingDirectory.list() != null
                && savingDirectory.list().length > 0) {

            // The items are bare file names; RestoreClickListener reads the clicked name back from
            // the dialog's list view and joins it to this same folder.
            builder.setItems(savingDirectory.list(),
                    new RestoreClickListener(this));

            builder.create().show();
        } else {

            showToast(context
                    .getString(R.string.no_files_to_restore_error));

            Log.i(TAG, "There is no files to restore.");
        }
    }

    /**
     * Shows a toast message as a help to the user.
     * @param text toast text to show
     */
    final void showToast(final String text) {

        // A short toast that needs no dialog, so it works from both backup and restore paths.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Copies the content in inFile to outFile, encrypting or decrypting it.
     * @param inFile original file with data
     * @param outFile output file where the data will be written if the file
     * does not exist a new one will be created
     * @param encrypt true if the file will be encrypted, false if it will
     * be decrypted
     * @throws IOException when there is a problem with the reading or writing.
     * @throws InvalidAlgorithmParameterException  when the algorithm requires
     * an IV and no IV is provided in the algorithm parameter set.
     * @throws InvalidKeyException when the device is using a different
     * cipher key size to format the key.
     * @throws NoSuchAlgorithmException when the AES algorithm is not provided
     * by the system.
     * @throws NoSuchPaddingException  when the padding scheme required
     *  is not provided.
     */
    static void processFile(final File inFile, final File outFile,
            final boolean encrypt) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {

        FileInputStream fis = new FileInputStream(inFile);
        // PKCS7 padding always adds 1 to 16 bytes to reach a whole 16-byte block; for example, a
        // 4096-byte database encrypts to 4112 bytes. Decryption strips the padding again.
        Cipher cipher =
            Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec key = new SecretKeySpec(KEY, "AES");
        // CBC needs the identical key and IV to decrypt, so both branches build them from the same
        // constants.
        if (encrypt) {

            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
        } else {

            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
        }

        // Reading through this stream runs the cipher over the bytes of fis, so the loop sees
        // ciphertext when encrypting and plaintext when decrypting.
        CipherInputStream cis = new CipherInputStream(fis, cipher);
        // Opening the output stream creates outFile or truncates it before any input is read; in
        // decrypt mode this is the live database file.
        FileOutputStream fos = new FileOutputStream(outFile);

        int read;
        byte[] buffer = new byte[2048];
        read = cis.read(buffer);
        // -1 marks the end of the cipher stream, after the final padded block has been produced or
        // removed.
        while (read != -1) {
            
            byte[] result;
            // A short read is copied into an exact-size array so that write does not emit stale
            // bytes left in the tail of the 2048-byte buffer.
            if (read < 2048) {
                
                result = new byte[read];
                for (int i = 0; i < read; i++) {
                    result[i] = buffer[i];
                }
            } else {
                result = buffer;
            }
            fos.write(result);
            fos.flush();

            read = cis.read(result);
            buffer = result;
        }
        // Closing the cipher stream also closes fis.
        cis.close();
        fos.close();
    }
}
