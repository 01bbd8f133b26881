/*
 * Asks AlarmManagerService to reload its GPS options whenever the preference changes. The new
 * value is ignored, and true lets Android store it.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Context;
import android.preference.Preference;

final class RefreshAlarmServicePreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
  private final Context context;

  RefreshAlarmServicePreferenceListener( Context context )
  {
    this.context = context;
  }

  /**
   * Android calls this before the new value is stored.
   */
  public final boolean onPreferenceChange( Preference preference, Object obj )
  {
    es.peldevan.is.gpsalarm.free.services.AlarmManagerService.reloadGpsOptions( context );
    return true;
  }
}
