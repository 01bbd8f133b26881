/*
 * Robolectric walk-throughs of the alarm editor. Each test starts from the list and follows the
 * intents the screens send. Every intent is copied through a Parcel, so only what survives
 * parcelling reaches the next screen. The map screen's result is handed back to the editor by
 * hand. The tests then check the editor's fields, the rows stored through AlarmDao and the command
 * sent to AlarmManagerService.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

/** The alarm editor and its map, opened from the list as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {

	/**
	 * The application whose database AlarmDao reads and whose started services are checked.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Copies an intent through a parcel, as Android hands it from one activity to another. */
	private static Intent parceled(Intent intent) {
		// The parcel is written, then rewound to position 0, because createFromParcel reads from
		// the current position.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The copy holds only what the Alarm parcelable writes, so a field it leaves out is lost
		// here just as between real activities.
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** Starts the activity that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// peek does not consume the intent, so leaveMap can still take the editor's map launch
		// later with getNextStartedActivity.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		// Fails at once if the screen started something other than the expected activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the new activity through create, start, resume and visible, as a launch
		// does.
		T activity = Robolectric.buildActivity(type, parceled(intent)).setup().get();
		idle();
		return activity;
	}

	private static AlarmMapActivity openMap(AlarmOptionsActivity editor) {
		editor.findViewById(R.id.button_map_activity).performClick();
		return follow(editor, AlarmMapActivity.class);
	}

	/** Leaves the map and hands its result back to the editor. */
	private static void leaveMap(AlarmOptionsActivity editor, AlarmMapActivity map) {
		map.findViewById(R.id.map_finish_button).performClick();
		// The finish button went through finish, so the result has been set.
		assertTrue(map.isFinishing());
		// receiveResult matches the editor's own map request, so onActivityResult gets its request
		// code along with the map's result code and a parceled copy of its data.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(),
				shadowOf(map).getResultCode(), parceled(shadowOf(map).getResultIntent()));
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlarmOptionsActivity newAlarmEditor() {
		AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.menu_new_alarm);
		return follow(list, AlarmOptionsActivity.class);
	}

	@Test
	public void createsANewAlarmWithEverythingSet() {
		AlarmOptionsActivity editor = newAlarmEditor();
		((EditText) editor.findViewById(R.id.alarm_name_textview)).setText("  Home ");
		((EditText) editor.findViewById(R.id.alarm_message_textview)).setText(" Get off the bus ");
		((SeekBar) editor.findViewById(R.id.distance_seekbar)).setProgress(150);
		// Progress 150 shows 250, because the counter adds 100 to the bar's value, as the map's
		// bar does.
		assertEquals("250", text(editor, R.id.distance_textview_counter));
		// A new alarm starts active and vibrating: untick both.
		editor.findViewById(R.id.active_checkbox).performClick();
		editor.findViewById(R.id.vibration_checkbox).performClick();

		// The picker intent is consumed here, so the next started activity is the map launch that
		// leaveMap reads.
		editor.findViewById(R.id.ringtone_button).performClick();
		Intent picker = shadowOf(editor).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		assertEquals(RingtoneManager.TYPE_ALARM, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		Uri sound = Uri.parse("content://media/internal/audio/media/7");
		// The picked sound comes back under EXTRA_RINGTONE_PICKED_URI, as it does from a real
		// picker.
		shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));

		AlarmMapActivity mapActivity = openMap(editor);
		GoogleMap map = mapActivity.mapFragment.getMap();
		// The first tap places the single marker with a circle of the editor's 250 m radius.
		map.tap(new LatLng(40.0, -3.0));
		Marker marker = map.getMarkers().get(0);
		assertEquals(40.0, marker.getPosition().latitude, 0);
		assertEquals(250, map.getCircles().get(0).radius, 0);
		// Dragging the marker and moving the bar to 300 must leave one circle, moved and resized
		// to 400 m, not add a second one.
		map.drag(marker, new LatLng(40.5, -3.5));
		((SeekBar) mapActivity.findViewById(R.id.map_radius_seekbar)).setProgress(300);
		List<Circle> circles = map.getCircles();
		assertEquals(1, circles.size());
		assertEquals(400, circles.get(0).radius, 0);
		assertEquals(40.5, circles.get(0).center.latitude, 0);
		// The mode button switches between hybrid and normal.
		mapActivity.findViewById(R.id.map_mode_button).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		mapActivity.findViewById(R.id.map_mode_button).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		leaveMap(editor, mapActivity);

		// The point and the radius come back from the map's result.
		assertEquals("40.5", text(editor, R.id.latitude_text_creation));
		assertEquals("-3.5", text(editor, R.id.longitude_text_creation));
		assertEquals("400", text(editor, R.id.distance_textview_counter));

		editor.findViewById(R.id.save_alarm).performClick();
		assertTrue(editor.isFinishing());
		List<Alarm> saved = new AlarmDao(app).getAllAlarms();
		assertEquals(1, saved.size());
		Alarm alarm = saved.get(0);
		// Name and message are stored trimmed.
		assertEquals("Home", alarm.getName());
		assertEquals("Get off the bus", alarm.getMessage());
		assertEquals(400, alarm.getDistance());
		assertEquals(40.5, alarm.getLocation().latitude, 0);
		assertEquals(-3.5, alarm.getLocation().longitude, 0);
		// Both unticked boxes are stored as false.
		assertFalse(alarm.isActive());
		assertFalse(alarm.isVibrationEnabled());
		assertEquals(sound.toString(), alarm.getRingtoneUri());
		Intent service = shadowOf(app).getNextStartedService();
		// Saving sends the update command to AlarmManagerService.
		assertEquals(AlarmManagerService.command_update, service.getIntExtra(AlarmManagerService.extra_command, -1));
	}

	@Test
	public void editingAnAlarmFromTheListUpdatesItsRow() {
		Alarm alarm = new Alarm();
		alarm.setName("Home");
		alarm.setLocation(new LatLng(40.0, -3.0));
		AlarmDao dao = new AlarmDao(app);
		// Stored first, so the list shows it as its only row.
		dao.insertAlarm(alarm);

		AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		idle();
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(android.R.id.list);
		// populateItems lays out the rows so the click has a row to hit.
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		// Built through a controller kept here so the editor can be re-created later.
		ActivityController<AlarmOptionsActivity> controller = Robolectric.buildActivity(
				AlarmOptionsActivity.class, parceled(shadowOf(list).getNextStartedActivity())).setup();
		AlarmOptionsActivity editor = controller.get();
		assertEquals("Home", text(editor, R.id.alarm_name_textview));
		// The editor opens on the stored alarm, which shows as active.
		assertTrue(((CheckBox) editor.findViewById(R.id.active_checkbox)).isChecked());

		((EditText) editor.findViewById(R.id.alarm_name_textview)).setText("Office");
		AlarmMapActivity mapActivity = openMap(editor);
		mapActivity.mapFragment.getMap().tap(new LatLng(41.0, -4.0));
		leaveMap(editor, mapActivity);
		// The device is rotated before saving.
		editor = controller.recreate().get();
		idle();
		// After re-creation the save must still hold the edited name and the new point, and must
		// update the stored row instead of adding one.
		editor.findViewById(R.id.save_alarm).performClick();

		List<Alarm> saved = dao.getAllAlarms();
		assertEquals(1, saved.size());
		assertEquals("Office", saved.get(0).getName());
		assertEquals(41.0, saved.get(0).getLocation().latitude, 0);
	}

	@Test
	public void clearRemovesThePointAndBackReturnsTheAlarm() {
		AlarmOptionsActivity editor = newAlarmEditor();
		AlarmMapActivity mapActivity = openMap(editor);
		GoogleMap map = mapActivity.mapFragment.getMap();
		map.tap(new LatLng(10.0, 20.0));
		// Clear removes both the marker and the circle.
		mapActivity.findViewById(R.id.map_clear_button).performClick();
		assertTrue(map.getMarkers().isEmpty());
		assertTrue(map.getCircles().isEmpty());

		map.tap(new LatLng(11.0, 21.0));
		// Back also ends in finish, so the result is set with RESULT_OK just as with the button.
		mapActivity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(mapActivity).getResultCode());
		// Read under the same key the map screen writes.
		Alarm returned = (Alarm) shadowOf(mapActivity).getResultIntent().getParcelableExtra("alarm_bundle");
		assertEquals(11.0, returned.getLocation().latitude, 0);
	}
}
