package es.peldevan.is.gpsalarm.free.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag of the touched view as soon as it is pressed.
 */
final class DragStartTouchListener
    implements android.view.View.OnTouchListener
{
  final DisplayAlarmActivity activity;

  DragStartTouchListener( DisplayAlarmActivity activity )
  {
    this.activity = activity;
  }

  public final boolean onTouch( View view, MotionEvent motionevent )
  {
    // Returning true consumes the press, and every other action is left to the view.
    if ( motionevent.getAction() == MotionEvent.ACTION_DOWN )
    {
      android.view.View.DragShadowBuilder dragshadowbuilder = new android.view.View.DragShadowBuilder( view );
      // Invisible, so the view keeps its layout space while its shadow is dragged.
      view.setVisibility( View.INVISIBLE );
      // The view itself is the local state, so the drag listener can hide it or restore it later.
      view.startDrag( null, dragshadowbuilder, view, 0 );
      return true;
    } else
    {
      return false;
    }
  }
}
