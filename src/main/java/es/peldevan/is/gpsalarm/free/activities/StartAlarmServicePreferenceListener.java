/*
 * Starts AlarmManagerService whenever the preference changes. If the service is already running,
 * startService sends it a new start request. Returning true accepts the value.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

final class StartAlarmServicePreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
  private final Context context;

  StartAlarmServicePreferenceListener( Context context )
  {
    this.context = context;
  }

  public final boolean onPreferenceChange( Preference preference, Object obj )
  {
    Intent intent = new Intent( context, es.peldevan.is.gpsalarm.free.services.AlarmManagerService.class );
    context.startService( intent );
    return true;
  }
}
