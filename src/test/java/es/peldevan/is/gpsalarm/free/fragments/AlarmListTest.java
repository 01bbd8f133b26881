/*
 * Tests the alarm list screen against alarms saved through AlarmDao before the activity opens. The
 * rows must show the saved alarms in insertion order, and a tap must open the editor with the
 * tapped alarm. An info panel must show one alarm's fields, and the two entries of the long-press
 * menu must delete alarms. list() forces the ListView to build its child rows, so rowName can read
 * them by position. Every deletion must also send an update command to AlarmManagerService.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.AlarmListActivity;
import es.peldevan.is.gpsalarm.free.activities.AlarmOptionsActivity;
import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

/** The main screen: the saved alarms, their information and their deletion. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

	private Application app;
	private AlarmDao dao;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dao = new AlarmDao(app);
	}

	/**
	 * Message, distance and location are fixed, so the info panel test knows the exact text each
	 * field should show.
	 */
	private void save(String name, boolean active, boolean vibration) {
		Alarm alarm = new Alarm();
		alarm.setName(name);
		alarm.setMessage("Wake up at " + name);
		alarm.setDistance(250);
		alarm.setLocation(new LatLng(40.4, -3.7));
		alarm.setActive(active);
		alarm.setVibrationEnabled(vibration);
		dao.insertAlarm(alarm);
	}

	private AlarmListActivity open() {
		AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		// Lets posted loading work run, so the adapter holds the saved alarms before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ListView list(AlarmListActivity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Robolectric does not lay out views by itself. Populating the items creates the child
		// rows that getChildAt returns.
		shadowOf(list).populateItems();
		return list;
	}

	private static String rowName(ListView list, int position) {
		// Child index equals adapter position here because the short lists fit on screen and start
		// at the first row.
		return ((TextView) list.getChildAt(position).findViewById(R.id.alarm_row_name)).getText().toString();
	}

	private static String text(AlarmListActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSavedAlarmsAndOpensTheEditorOnATap() {
		save("Home", true, false);
		save("Office", true, false);
		AlarmListActivity activity = open();
		ListView list = list(activity);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Home", rowName(list, 0));
		assertEquals("Office", rowName(list, 1));
		// No ad network: the banner hides itself.
		assertEquals(View.GONE, activity.findViewById(R.id.ad_creation).getVisibility());

		// Taps the second row. The editor intent must carry that alarm under "alarm_bundle".
		shadowOf(list).performItemClick(1);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmOptionsActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("Office", ((Alarm) editor.getParcelableExtra("alarm_bundle")).getName());
	}

	@Test
	public void withNoAlarmsTheEmptyTextShows() {
		save("Home", true, false);
		// The activity is set up while one alarm still exists, so the list starts out non-empty.
		ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
		// The last alarm is deleted in another screen before the list comes back.
		dao.deleteAllAlarms();
		// Pausing and resuming must reload the alarms, and with none left the empty view replaces
		// the list.
		AlarmListActivity activity = controller.pause().resume().get();
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.GONE, activity.findViewById(android.R.id.list).getVisibility());
	}

	@Test
	public void infoButtonShowsTheAlarmAndCloseBringsTheListBack() {
		save("Home", false, true);
		AlarmListActivity activity = open();
		// Each row has its own info button, which opens the panel for that row's alarm.
		list(activity).getChildAt(0).findViewById(R.id.alarm_row_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Home", text(activity, R.id.info_alarm_name));
		assertEquals("Wake up at Home", text(activity, R.id.info_alarm_message));
		assertEquals("250", text(activity, R.id.info_alarm_distance));
		assertEquals("40.4", text(activity, R.id.info_alarm_latitude));
		assertEquals("-3.7", text(activity, R.id.info_alarm_longitude));
		// No ringtone was set, so the field is empty. The inactive alarm shows the negative text
		// and its vibration shows the positive one.
		assertEquals("", text(activity, R.id.info_alarm_ringtone));
		assertEquals(activity.getString(R.string.info_alarm_boolean_negative), text(activity, R.id.info_alarm_active));
		assertEquals(activity.getString(R.string.info_alarm_boolean_positive), text(activity, R.id.info_alarm_vibration));

		activity.findViewById(R.id.info_alarm_close_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing removes the panel's views, so looking up its fields returns null and the list is
		// shown again.
		assertNull(activity.findViewById(R.id.info_alarm_name));
		assertEquals("Home", rowName(list(activity), 0));
	}

	/** Long-presses a row and picks an entry of its context menu, as a user does. */
	private void contextMenu(AlarmListActivity activity, int row, int entry) {
		ListView list = list(activity);
		// Robolectric shows the context menu as a dialog. Entry 0 deletes the pressed row's alarm
		// and entry 1 deletes all alarms, as the test below expects.
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertServiceRefreshed() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AlarmManagerService.class.getName(), service.getComponent().getClassName());
		assertEquals(AlarmManagerService.command_update, service.getIntExtra(AlarmManagerService.extra_command, -1));
	}

	@Test
	public void deleteRemovesThePressedAlarmAndDeleteAllEmptiesTheList() {
		save("Home", true, false);
		save("Office", true, false);
		save("Gym", true, false);
		AlarmListActivity activity = open();

		// Deletes row 1, "Office", which leaves "Home" and "Gym" in their old order.
		contextMenu(activity, 1, 0);
		assertEquals(2, dao.countAlarms());
		ListView list = list(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Home", rowName(list, 0));
		assertEquals("Gym", rowName(list, 1));
		assertServiceRefreshed();

		// Delete-all from any row clears both the database and the adapter.
		contextMenu(activity, 0, 1);
		assertEquals(0, dao.countAlarms());
		assertEquals(0, list(activity).getAdapter().getCount());
		assertServiceRefreshed();
	}
}
