/*
 * Builds the settings screen from R.xml.preferences over a named preferences file. It hangs a
 * listener on each setting whose change must reach something outside this screen. Timeout,
 * acknowledgement distance and GPS-only share one refresh listener. The notification setting has
 * its own change listener, backup and restore use click listeners, and the language has a listener
 * given the activity. Change listeners see a new value before it is stored; click listeners only
 * see a tap.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import es.peldevan.is.gpsalarm.free.R;

/**
 * The settings, kept in the preferences file that the service and the search read.
 */
public class AlarmPreferenceActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the preferences are added, so that they are read from and stored in this file.
		getPreferenceManager().setSharedPreferencesName("Preference_gps_alarm");
		addPreferencesFromResource(R.xml.preferences);

		// One instance serves the three keys below.
		RefreshAlarmServicePreferenceListener refreshListener = new RefreshAlarmServicePreferenceListener(this);
		// findPreference gives null for a key that is not in R.xml.preferences, and then this call
		// would throw.
		findPreference(getString(R.string.preference_timeout_key)).setOnPreferenceChangeListener(refreshListener);
		findPreference(getString(R.string.preference_distance_ack_key)).setOnPreferenceChangeListener(refreshListener);
		findPreference(getString(R.string.preference_only_gps_key)).setOnPreferenceChangeListener(refreshListener);
		findPreference(getString(R.string.preference_remove_notification)).setOnPreferenceChangeListener(
				new StartAlarmServicePreferenceListener(this));
		findPreference(getString(R.string.preference_backup_key)).setOnPreferenceClickListener(
				new ExternalActionPreferenceClickListener());
		findPreference(getString(R.string.preference_restore_key)).setOnPreferenceClickListener(
				new ExternalActionAltPreferenceClickListener());
		findPreference(getString(R.string.preference_language_key)).setOnPreferenceChangeListener(
				new ActivityRestartPreferenceListener(this));
	}
}
