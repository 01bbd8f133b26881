/*
 * Robolectric tests of the map screen's address search. A shadow of Geocoder answers the blocking
 * lookup from a static list and records the result count it was asked for. It can also throw
 * IOException to act like a lost connection. Each test opens AlarmMapActivity with a new Alarm,
 * types into the search box in the action bar and submits. It then checks the camera target, the
 * choice dialog and the toasts.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

/** The map's address search, with a geocoding service that answers from the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressSearchTest.TestGeocoder.class)
public class AddressSearchTest {

	/**
	 * Robolectric's own geocoder shadow leaves the blocking lookup unanswered; this one answers it
	 * from the addresses a test gives, or fails as a lost connection does.
	 */
	@Implements(Geocoder.class)
	public static class TestGeocoder {
		/**
		 * These fields are static so the shadow instance that Robolectric creates and the tests
		 * share them. setUp clears addresses and offline before each test.
		 */
		static List<Address> addresses = new ArrayList<Address>();
		static boolean offline;
		/**
		 * Not reset in setUp; every lookup overwrites it.
		 */
		static int asked;

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
			asked = maxResults;
			if (offline) {
				throw new IOException("no connection");
			}
			// Returns at most maxResults entries, so the limit the app asks for shows in what it
			// gets. For example, four addresses with a limit of 3 give the first three.
			return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
		}
	}

	private AlarmMapActivity activity;

	@Before
	public void setUp() {
		TestGeocoder.addresses.clear();
		TestGeocoder.offline = false;
		// The background part of each AsyncTask runs at once on the calling thread. The idle calls
		// then run what it posts to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(AlarmMapActivity.class,
				AlarmMapActivity.newIntent(RuntimeEnvironment.getApplication(), new Alarm())).setup().get();
		// Runs the main-looper work left over from creation before a test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Address address(String feature, String locality, String country, double latitude) {
		Address address = new Address(Locale.ENGLISH);
		address.setFeatureName(feature);
		address.setLocality(locality);
		address.setCountryName(country);
		address.setLatitude(latitude);
		// Every test address shares this longitude, and the tests compare latitudes only.
		address.setLongitude(-3.7);
		return address;
	}

	/**
	 * Depth-first walk of the view tree that returns the first SearchView it meets, or null if
	 * there is none.
	 */
	private static SearchView findSearchView(View view) {
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the search box of the action bar and submits the text, as a user does. */
	private void search(String text) {
		View decor = activity.getWindow().getDecorView();
		// Clicking the menu item expands its action view. The idle lets the expansion finish
		// before it is checked.
		decor.findViewById(R.id.menu_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isSearchViewOpen());
		// setQuery with submit set to true calls onQueryTextSubmit, as the keyboard's search key
		// does.
		findSearchView(decor).setQuery(text, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LatLng camera() {
		return activity.mapFragment.getMap().getCameraTarget();
	}

	@Test
	public void oneMatchMovesTheCameraThere() {
		TestGeocoder.addresses.add(address("Puerta del Sol", "Madrid", "Spain", 40.4168));
		search("Puerta del Sol");
		assertEquals(40.4168, camera().latitude, 0);
		// 5 is the count asked for when the search-count preference has never been set.
		assertEquals(5, TestGeocoder.asked);
		// A single match moves the camera without a dialog and collapses the search box.
		assertFalse(activity.isSearchViewOpen());
	}

	@Test
	public void severalMatchesAreChosenFromADialogAndMissesAreToldApart() {
		// Written to the same file and key as the settings screen, so the search asks for 3
		// results.
		activity.getSharedPreferences("Preference_gps_alarm", Context.MODE_PRIVATE).edit()
				.putInt(activity.getString(R.string.preference_search_number_key), 3).commit();
		// Four addresses with a limit of 3 give the first three, so the Lima entry is never
		// offered.
		TestGeocoder.addresses.addAll(Arrays.asList(address("Sol", "Madrid", "Spain", 40.1),
				address(null, "Toledo", null, 39.8), address(null, null, null, 38.0),
				address("Sol", "Lima", "Peru", -12.0)));
		search("Sol");
		assertEquals(3, TestGeocoder.asked);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		// Each part of a label drops out when it is null. With no feature and no country only ",
		// Toledo " is left, and with all three parts missing the row reads Unknown.
		assertEquals("Sol , Madrid | Spain", dialog.getListView().getAdapter().getItem(0).toString());
		assertEquals(", Toledo ", dialog.getListView().getAdapter().getItem(1).toString());
		assertEquals("Unknown", dialog.getListView().getAdapter().getItem(2).toString());
		// Choosing the second row moves the camera to Toledo's 39.8.
		shadowOf(dialog).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.8, camera().latitude, 0);

		TestGeocoder.addresses.clear();
		// An empty answer gives the search_error toast, which is kept apart from the
		// connection_error toast shown when IOException is thrown.
		search("Nowhere");
		assertEquals(activity.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());

		TestGeocoder.offline = true;
		search("Sol");
		assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		// A failed search leaves the camera where the last successful one put it.
		assertEquals(39.8, camera().latitude, 0);
	}
}
