/*
 * When the ad finishes loading, gives the stop-alarm container a 52 dp bottom margin and the
 * scroll view a 140 dp one, leaving room at the bottom of the screen. Before a load nothing
 * changes.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;

import es.peldevan.is.gpsalarm.free.R;

final class DisplayAlarmLayoutTask extends AdListener
{
  final DisplayAlarmActivity activity;

  DisplayAlarmLayoutTask( DisplayAlarmActivity activity )
  {
    this.activity = activity;
  }

  public final void onAdLoaded()
  {
    ScrollView scrollview = ( ScrollView )activity.findViewById( R.id.display_alarm_scroll );
    LinearLayout linearlayout = ( LinearLayout )activity.findViewById( R.id.stop_alarm_container );
    RelativeLayout.LayoutParams layoutparams = ( RelativeLayout.LayoutParams )linearlayout.getLayoutParams();
    RelativeLayout.LayoutParams layoutparams1 = ( RelativeLayout.LayoutParams )scrollview.getLayoutParams();
    // setMargins also sets the left, top and right margins to 0.
    layoutparams.setMargins( 0, 0, 0, activity.dpToPx( 52 ) );
    layoutparams1.setMargins( 0, 0, 0, activity.dpToPx( 140 ) );
    // Setting the params again makes the views apply the new margins on the next layout.
    linearlayout.setLayoutParams( layoutparams );
    scrollview.setLayoutParams( layoutparams1 );
  }
}
