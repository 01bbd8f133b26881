/*
 * Drives the settings screen under Robolectric and checks two results of each change: the value
 * stored in the "Preference_gps_alarm" shared preferences, and the command, if any, the screen
 * sends to AlarmManagerService. Each test builds the activity afresh and clicks preferences by
 * their string-resource keys. click idles the main looper so listeners and dialogs run before
 * anything is read. nextServiceCommand removes one started-service intent per call, so assertions
 * must match the order of the clicks. The timeout test pushes the picker past its bounds, and the
 * language test follows the restart intent into a new list screen.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;
import net.simonvt.numberpicker.NumberPicker;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmPreferenceActivityTest {

  private AlarmPreferenceActivity settings;
  private SharedPreferences stored;

  @Before
  public void openSettings() {
    // setup() runs create, start and resume, so the preference screen is built and its defaults
    // are written before any test reads them.
    settings = Robolectric.buildActivity(AlarmPreferenceActivity.class).setup().get();
    stored = settings.getSharedPreferences("Preference_gps_alarm", 0);
  }

  private void click(int key) {
    // Looks the preference up by its key string and clicks it with the screen as parent, as a tap
    // does. Toggles flip at once, and dialog preferences open their dialog.
    settings.findPreference(settings.getString(key)).performClick(settings.getPreferenceScreen());
    // Runs everything posted by the click, such as change listeners and the dialog's show, so the
    // stored value and the started service are visible to the caller.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Extra of the next service start, or -2 when none was started. */
  private int nextServiceCommand() {
    Intent intent = shadowOf(settings.getApplication()).getNextStartedService();
    // -2 means no service was started at all. It is kept apart from -1, which means a service
    // start carried no command extra.
    if (intent == null) {
      return -2;
    }
    // Fails if the start went to any other component, so the returned extra always belongs to
    // AlarmManagerService.
    assertEquals(AlarmManagerService.class.getName(), intent.getComponent().getClassName());
    return intent.getIntExtra(AlarmManagerService.extra_command, -1);
  }

  private String key(int id) {
    return settings.getString(id);
  }

  @Test
  public void settingsAreStoredAndTellTheService() {
    // Each fallback is the opposite of the expected default, so a key that was never written fails
    // the assertion instead of passing by chance.
    assertEquals(true, stored.getBoolean(key(R.string.preference_boot_key), false));
    assertEquals(25, stored.getInt(key(R.string.preference_timeout_key), 0));
    assertEquals(true, stored.getBoolean(key(R.string.preference_distance_ack_key), false));
    assertEquals(false, stored.getBoolean(key(R.string.preference_only_gps_key), true));
    assertEquals(false, stored.getBoolean(key(R.string.preference_remove_notification), true));
    assertEquals(5, stored.getInt(key(R.string.preference_search_number_key), 0));

    click(R.string.preference_only_gps_key);
    assertEquals(true, stored.getBoolean(key(R.string.preference_only_gps_key), false));
    // The only-GPS and distance toggles each cause exactly one reload command.
    assertEquals(AlarmManagerService.command_reload, nextServiceCommand());

    click(R.string.preference_distance_ack_key);
    assertEquals(false, stored.getBoolean(key(R.string.preference_distance_ack_key), true));
    assertEquals(AlarmManagerService.command_reload, nextServiceCommand());

    click(R.string.preference_remove_notification);
    assertEquals(true, stored.getBoolean(key(R.string.preference_remove_notification), false));
    // Turning the notification off still starts the service, but without the command extra, so the
    // helper returns -1.
    assertEquals(-1, nextServiceCommand());

    click(R.string.preference_boot_key);
    assertEquals(false, stored.getBoolean(key(R.string.preference_boot_key), true));
    // The boot toggle changes only the stored flag and starts nothing.
    assertEquals(-2, nextServiceCommand());
  }

  /** Sets the picker of the open dialog beyond the preference's bounds and presses OK. */
  private void pickTimeout(int value) {
    click(R.string.preference_timeout_key);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker);
    // Widening the picker to 0..500 lets setValue reach values the preference would not offer, so
    // bounding can only happen when OK saves the value.
    picker.setMinValue(0);
    picker.setMaxValue(500);
    picker.setValue(value);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void timeoutPickerKeepsItsValueWithinBounds() {
    pickTimeout(500);
    // 500 is saved as 120 and 1 as 5, so the stored timeout stays within 5..120 whatever the
    // picker held.
    assertEquals(120, stored.getInt(key(R.string.preference_timeout_key), 0));
    assertEquals(AlarmManagerService.command_reload, nextServiceCommand());
    pickTimeout(1);
    assertEquals(5, stored.getInt(key(R.string.preference_timeout_key), 0));
  }

  private String emptyListTextAfterChoosing(int index) {
    click(R.string.preference_language_key);
    // Index 1 of the language list is the Spanish entry and index 0 the English one, as the
    // assertions below show.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    shadowOf(Looper.getMainLooper()).idle();
    // Choosing a language starts an activity. Its intent builds a new AlarmListActivity, whose
    // empty-list text shows which language is in force.
    Intent reopen = shadowOf(settings).getNextStartedActivity();
    AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, reopen).setup().get();
    return ((TextView) list.findViewById(android.R.id.empty)).getText().toString();
  }

  @Test
  public void languageChoiceReopensTheListInThatLanguage() {
    assertEquals("Todavía no hay alarmas. Añade una con el botón de nueva alarma.",
        emptyListTextAfterChoosing(1));
    // The chosen language is stored as its code, here "es".
    assertEquals("es", stored.getString(key(R.string.preference_language_key), null));
    assertEquals("There are no alarms yet. Add one with the new alarm button.",
        emptyListTextAfterChoosing(0));
  }
}
