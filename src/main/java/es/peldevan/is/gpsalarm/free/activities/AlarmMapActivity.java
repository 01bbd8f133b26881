/*
 * Hosts the map fragment on which an alarm is placed, plus a radius seek bar, three buttons and a
 * search box in the action bar. The alarm arrives in the launching intent and lives in the
 * retained fragment while the screen is open. It goes back to the caller through finish, so every
 * way of leaving returns it with RESULT_OK. A submitted search text starts an AddressSearchTask,
 * and the package-private helpers let that task and the listeners close the search box and hide
 * the keyboard.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.fragments.AlarmMapFragment;

/**
 * Places an alarm on the map and sets its radius; leaving the screen returns the alarm as it
 * stands to the editor.
 */
public class AlarmMapActivity extends SherlockFragmentActivity implements
		SearchView.OnQueryTextListener {

	/**
	 * This key matches the one AlarmOptionsActivity uses for its extra and the one the map result
	 * is read under.
	 */
	private static final String EXTRA_ALARM = "alarm_bundle";

	/**
	 * The field is package-private, so the tests in this package reach the fragment and its map
	 * through it.
	 */
	AlarmMapFragment mapFragment;

	private MenuItem searchItem;

	private SearchView searchView;

	public static Intent newIntent(Context context, Alarm alarm) {
		Intent intent = new Intent(context, AlarmMapActivity.class);
		intent.putExtra(EXTRA_ALARM, alarm);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_map_activity);

		if (savedInstanceState == null) {
			mapFragment = AlarmMapFragment.newInstance(
					(Alarm) getIntent().getParcelableExtra(EXTRA_ALARM), true);
			// Retained, so that the alarm being placed outlives a re-creation.
			mapFragment.setRetainInstance(true);
			getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
			// Runs the add at once so the fragment has been created before getAlarm is called on
			// it below.
			getSupportFragmentManager().executePendingTransactions();
		} else {
			// After a re-creation the retained fragment is already attached to R.id.map, so it is
			// looked up instead of being built again.
			mapFragment = (AlarmMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		}

		SeekBar seekBar = (SeekBar) findViewById(R.id.map_radius_seekbar);
		// The bar's zero stands for 100 metres, so progress is the distance minus 100. For
		// example, a 250 m alarm gives progress 150.
		seekBar.setProgress(mapFragment.getAlarm().getDistance() - 100);
		seekBar.setOnSeekBarChangeListener(new AlarmMapSeekBarListener(this));

		findViewById(R.id.map_clear_button).setOnClickListener(new AlarmMapClearListener(this));
		findViewById(R.id.map_mode_button).setOnClickListener(new AlarmMapModeToggleListener(this));
		findViewById(R.id.map_finish_button).setOnClickListener(new AlarmMapFinishListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.alarm_map_menu, menu);
		// The item is kept so that isSearchViewOpen and closeSearchView can work on it. It is
		// still null before the menu is created.
		searchItem = menu.findItem(R.id.menu_search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		// The lookup runs in an AsyncTask. Returning true tells the SearchView that the submit has
		// been handled.
		new AddressSearchTask(this, text).execute();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		// Returning false leaves typing to the SearchView; nothing is searched until the text is
		// submitted.
		return false;
	}

	boolean isSearchViewOpen() {
		// Also returns false while the menu has not been created yet.
		return searchItem != null && searchItem.isActionViewExpanded();
	}

	void closeSearchView() {
		// Needs the menu to exist, because searchItem is null before onCreateOptionsMenu runs.
		searchItem.collapseActionView();
	}

	void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the search view's window token, so the menu must have been created first.
		manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	/**
	 * Returns the alarm under the key the editor reads, whether the screen is left by its button
	 * or by back.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra(EXTRA_ALARM, mapFragment.getAlarm());
		setResult(RESULT_OK, data);
		super.finish();
	}
}
