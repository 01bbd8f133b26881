package es.peldevan.is.gpsalarm.free.activities;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import es.peldevan.is.gpsalarm.free.AlarmPreferences;

final class ActivityRestartPreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
  private final Activity activity;

  ActivityRestartPreferenceListener( Activity activity )
  {
    this.activity = activity;
  }

  /**
   * Android calls this before the new value is saved, so the value is applied from newValue and not
   * read back from storage.
   */
  public final boolean onPreferenceChange( Preference preference, Object newValue )
  {
    AlarmPreferences.applyPreference( activity, ( String )newValue );
    // Reopens the list activity above the existing stack and passes the EXIT extra.
    Intent intent = new Intent( activity, es.peldevan.is.gpsalarm.free.activities.AlarmListActivity.class );
    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
    intent.putExtra( "EXIT", true );
    activity.startActivity( intent );
    // Returning true lets the preference store the new value.
    return true;
  }
}
