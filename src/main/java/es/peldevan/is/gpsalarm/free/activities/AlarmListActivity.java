/*
 * Sets up the alarm list screen. It puts the list fragment in as the whole content and turns the
 * three menu entries into launches of the editor, the settings and the help screens.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.fragments.AlarmListFragment;

/**
 * Main screen: the list of saved alarms, with actions for a new alarm, the settings and the help.
 */
public class AlarmListActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a re-creation the fragment manager brings the list back by itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new AlarmListFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the menu show; its items are handled in onOptionsItemSelected.
		getSupportMenuInflater().inflate(R.menu.alarm_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Each known item starts its screen and returns true so that nothing else handles the same
		// tap.
		case R.id.menu_new_alarm:
			// A null alarm makes the editor create a new one.
			startActivity(AlarmOptionsActivity.newIntent(this, null));
			return true;
		case R.id.menu_settings:
			startActivity(new Intent(this, AlarmPreferenceActivity.class));
			return true;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		default:
			// Any other item is passed to the base class.
			return super.onOptionsItemSelected(item);
		}
	}
}
