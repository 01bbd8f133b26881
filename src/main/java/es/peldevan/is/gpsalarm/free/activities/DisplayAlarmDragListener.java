/*
 * Runs drag-to-dismiss on the ringing alarm screen. The target's parent layout turns red when a
 * drag starts or leaves the target, switches to the theme color while the drag is over it, and
 * goes back to white when the drag ends. Each state change gives a short vibration. dragActive
 * records whether the shadow was last inside the target, and a drop stops AlarmRingService and
 * finishes the activity only when it is set. The local state is the dragged view itself, passed in
 * by DragStartTouchListener.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.services.AlarmRingService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class DisplayAlarmDragListener implements android.view.View.OnDragListener
{
  /**
   * Set on ENTERED and cleared on EXITED. It is not reset at STARTED, so it keeps its last value
   * between drags.
   */
  private boolean dragActive;
  final DisplayAlarmActivity activity;

  DisplayAlarmDragListener( DisplayAlarmActivity activity )
  {
    this.activity = activity;
  }

  /**
   * Returning true for ACTION_DRAG_STARTED is required to receive the later events.
   */
  public final boolean onDrag( View view, DragEvent dragevent )
  {
    switch(dragevent.getAction()) {
        case DragEvent.ACTION_DRAG_ENTERED:
            ((LinearLayout)view.getParent()).setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
            view.invalidate();
            dragActive = true;
            vibrate();
            break;
        case DragEvent.ACTION_DRAG_EXITED:
            ((LinearLayout)view.getParent()).setBackgroundColor(activity.getResources().getColor(R.color.red_theme_color));
            view.invalidate();
            dragActive = false;
            vibrate();
            break;
        case DragEvent.ACTION_DRAG_ENDED:
            ((LinearLayout)view.getParent()).setBackgroundColor(Color.WHITE);
            View localState = (View)dragevent.getLocalState();
            // Posted to the view's queue, so the view becomes visible again after this event has
            // been handled.
            localState.post(new DragShadowRestoreRunnable(this, localState));
            break;
        case DragEvent.ACTION_DROP:
            View draggedView = (View)dragevent.getLocalState();
            if(dragActive) {
                ((ViewGroup)draggedView.getParent()).removeView(draggedView);
                activity.stopService(new Intent(activity, AlarmRingService.class));
                activity.finish();
            }
            break;
        case DragEvent.ACTION_DRAG_STARTED:
            ((LinearLayout)view.getParent()).setBackgroundColor(activity.getResources().getColor(R.color.red_theme_color));
            vibrate();
            break;
    }
    return true;
  }


    private void vibrate() {
        Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Each cue lasts 50 milliseconds.
        v.vibrate(50);
    }
}
