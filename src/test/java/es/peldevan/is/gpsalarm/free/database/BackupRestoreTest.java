/*
 * Checks the backup and restore preferences from start to end against the real alarm database.
 * Setup links the platform's data directory path to Robolectric's per-app data folder, so paths
 * built under that directory reach the database AlarmDao writes. The first test makes a backup,
 * deletes an alarm, restores through the chooser dialog and expects the alarm back plus an update
 * command to AlarmManagerService. The second test checks the messages shown when there is nothing
 * to back up or restore.
 */
package es.peldevan.is.gpsalarm.free.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.AlarmPreferenceActivity;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

  private Application app;
  private PreferenceActivity settings;

  @Before
  public void linkDataFolder() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // As on a device, <data dir>/data/<package> is the app's data folder.
    Path link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).toPath();
    // Files.createSymbolicLink fails if the path already exists, so a link left over from an
    // earlier test is removed first.
    Files.deleteIfExists(link);
    Files.createSymbolicLink(link, app.getDataDir().toPath());
    settings = Robolectric.buildActivity(AlarmPreferenceActivity.class).setup().get();
  }

  private void click(int key) {
    settings.findPreference(settings.getString(key)).performClick(settings.getPreferenceScreen());
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void restoreBringsBackAnAlarmDeletedAfterTheBackup() throws Exception {
    AlarmDao dao = new AlarmDao(app);
    Alarm home = new Alarm();
    home.setName("Home");
    dao.insertAlarm(home);
    Alarm work = new Alarm();
    work.setName("Work");
    dao.insertAlarm(work);

    click(R.string.preference_backup_key);
    assertEquals(app.getString(R.string.backup_succesful), ShadowToast.getTextOfLatestToast());
    // The backup must create exactly one folder in external storage, holding one copy file.
    File[] folders = Environment.getExternalStorageDirectory().listFiles(File::isDirectory);
    assertEquals(1, folders.length);
    File[] copies = folders[0].listFiles();
    assertEquals(1, copies.length);
    byte[] head = Arrays.copyOf(Files.readAllBytes(copies[0].toPath()), 15);
    // The first 15 bytes of a plain SQLite file are its header text, so this shows the copy is not
    // stored as a plain database file.
    assertNotEquals("SQLite format 3", new String(head, StandardCharsets.US_ASCII));

    // Index 1 is "Work", the second alarm inserted, and it is deleted after the backup was taken.
    dao.deleteAlarm((Alarm) dao.getAllAlarms().get(1));
    assertEquals(1, dao.countAlarms());

    click(R.string.preference_restore_key);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The restore dialog lists backup files by name, and the only entry is the copy made above.
    assertEquals(copies[0].getName(), dialog.getListView().getItemAtPosition(0));
    shadowOf(dialog).clickOnItem(0);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(app.getString(R.string.restore_succesful), ShadowToast.getTextOfLatestToast());
    List<Alarm> alarms = dao.getAllAlarms();
    assertEquals(2, alarms.size());
    // After the restore, "Work" is again the second alarm, so the whole table is replaced by the
    // backup's contents.
    assertEquals("Work", alarms.get(1).getName());
    Intent refresh = shadowOf(app).getNextStartedService();
    assertEquals(AlarmManagerService.command_update, refresh.getIntExtra(AlarmManagerService.extra_command, -1));
  }

  @Test
  public void withNothingToCopyBackupAndRestoreSayWhy() {
    // No alarm was inserted in this test, so the backup reports that the file it would copy is
    // missing.
    click(R.string.preference_backup_key);
    assertEquals(app.getString(R.string.file_not_found_error), ShadowToast.getTextOfLatestToast());
    click(R.string.preference_restore_key);
    assertEquals(app.getString(R.string.no_files_to_restore_error), ShadowToast.getTextOfLatestToast());
    // Restore only shows a message and never opens a chooser when there are no backups.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
