/*
 * Opens the ringing-alarm screen for a sample alarm and checks what it shows and how it ends. The
 * screen must start AlarmRingService with the alarm when it is first created, and not again when
 * recreated. Both ways of ending, the stop button and a drag onto the drop target, must stop that
 * service and finish the activity. The drag helper sends synthetic drag events to the target with
 * the dragged view as local state, as the platform does during a real drag.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static android.view.DragEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmRingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class DisplayAlarmActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<DisplayAlarmActivity> open() {
		Alarm alarm = new Alarm();
		alarm.setName("Home");
		alarm.setMessage("Get off the bus");
		// createIntent puts the alarm into the launch intent, and setup() then runs the lifecycle
		// up to resumed.
		return Robolectric.buildActivity(DisplayAlarmActivity.class, DisplayAlarmActivity.createIntent(alarm, app)).setup();
	}

	private String text(DisplayAlarmActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertRingingStopped(DisplayAlarmActivity activity) {
		// The next stopped service must be the ring service, and the screen must be finishing, or
		// the alarm would keep ringing behind a closed screen.
		assertEquals(AlarmRingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static void drag(View target, View dragged, int... actions) {
		for (int action : actions) {
			// dispatchDragEvent returns true only when the target's drag listener accepts the
			// event, so every action in the sequence must be handled.
			assertTrue(target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build()));
		}
	}

	@Test
	public void showsTheAlarmAndStartsRingingOnFirstCreateOnly() {
		ActivityController<DisplayAlarmActivity> controller = open();
		assertEquals("Home", text(controller.get(), R.id.display_alarm_name));
		assertEquals("Get off the bus", text(controller.get(), R.id.display_alarm_message));
		Intent ring = shadowOf(app).getNextStartedService();
		assertEquals(AlarmRingService.class.getName(), ring.getComponent().getClassName());
		assertEquals("Home", ((Alarm) ring.getParcelableExtra(AlarmRingService.extra_bundle)).getName());

		// Recreating passes saved state to the new instance, and no second ring service start may
		// follow.
		controller.recreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void stopButtonEndsRingingAndClosesTheScreen() {
		DisplayAlarmActivity activity = open().get();
		activity.findViewById(R.id.stop_alarm_button).performClick();
		assertRingingStopped(activity);
	}

	@Test
	public void dropOnTheTargetEndsRingingAndClosesTheScreen() {
		DisplayAlarmActivity activity = open().get();
		View dragged = activity.findViewById(R.id.drag_alarm_view);
		View target = activity.findViewById(R.id.drop_alarm_target);
		// A touch-down on the handle starts the drag and hides the original view until the drag
		// ends.
		dragged.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.INVISIBLE, dragged.getVisibility());

		// Dropped after leaving the target: still ringing, and the dragged view comes back.
		drag(target, dragged, ACTION_DRAG_STARTED, ACTION_DRAG_ENTERED, ACTION_DRAG_EXITED, ACTION_DROP, ACTION_DRAG_ENDED);
		// Lets the work that restores the view after ACTION_DRAG_ENDED run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dragged.getVisibility());
		assertNull(shadowOf(app).getNextStoppedService());
		assertFalse(activity.isFinishing());

		// A drop right after entering, with no exit in between, counts as a hit. The dragged view
		// is then detached from its parent.
		drag(target, dragged, ACTION_DRAG_STARTED, ACTION_DRAG_ENTERED, ACTION_DROP);
		assertNull(dragged.getParent());
		assertRingingStopped(activity);
	}
}
