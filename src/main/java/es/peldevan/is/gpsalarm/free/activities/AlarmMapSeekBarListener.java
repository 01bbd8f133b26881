/*
 * Turns the seek bar's progress into the alarm distance with a fixed offset of 100, so progress 0
 * gives 100 and progress 400 gives 500. The circle is redrawn on every change, whether or not the
 * user made it.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.widget.SeekBar;

final class AlarmMapSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
  final AlarmMapActivity activity;

  AlarmMapSeekBarListener( AlarmMapActivity activity )
  {
    this.activity = activity;
  }

  public final void onStopTrackingTouch( SeekBar seekbar )
  {
  }

  public final void onStartTrackingTouch( SeekBar seekbar )
  {
  }

  public final void onProgressChanged( SeekBar seekbar, int progress, boolean fromUser )
  {
    // The offset keeps the distance at 100 or more even at progress 0.
    activity.mapFragment.getAlarm().setDistance( progress + 100 );
    activity.mapFragment.updateCircle();
  }
}
