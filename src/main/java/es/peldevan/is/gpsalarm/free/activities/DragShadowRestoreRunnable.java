/*
 * Runnable posted at the end of a drag that makes the dragged view visible again. The listener
 * reference is stored but not read here.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.view.View;

final class DragShadowRestoreRunnable implements Runnable
{
  final DisplayAlarmDragListener listener;
  private final View view;

  DragShadowRestoreRunnable( DisplayAlarmDragListener listener, View view )
  {
    this.listener = listener;
    this.view = view;
  }

  public final void run()
  {
    // Undoes the INVISIBLE set when the drag started.
    view.setVisibility( View.VISIBLE );
  }
}
