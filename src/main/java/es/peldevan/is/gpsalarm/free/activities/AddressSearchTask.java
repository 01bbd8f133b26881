/*
 * Geocodes a typed search text off the UI thread and moves the map to the result. onPreExecute
 * shows a non-cancelable progress dialog and closes the search view. doInBackground asks the
 * Geocoder for up to the stored maximum number of matches. onPostExecute dismisses the dialog and
 * then acts on the result: one match moves the map camera straight away, several open a chooser
 * whose AddressChoiceListener calls back into showLocation, an empty list shows a search error
 * toast, and null shows a connection error toast.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.fragments.AlarmMapFragment;

import java.io.IOException;
import java.util.List;

final class AddressSearchTask extends AsyncTask
{
  /**
   * Package-visible so the chooser listener can reach the activity through this task.
   */
  final AlarmMapActivity activity;
  private String searchText;
  private Geocoder geocoder;
  /**
   * Created in onPreExecute and dismissed in onPostExecute, which AsyncTask runs on the UI thread
   * before and after the background work.
   */
  private ProgressDialog progressDialog;

  protected final Object doInBackground( Object params[] )
  {
    return searchAddresses();
  }

  protected final void onPostExecute( Object result )
  {
    List list = ( List )result;
    // The check skips a dismiss when the dialog is no longer showing.
    if ( progressDialog.isShowing() )
      progressDialog.dismiss();
    // null comes only from a failed lookup in searchAddresses, so it is treated as a connection
    // problem rather than as "no results".
    if ( list != null )
    {
      if ( list.size() > 0 )
        if ( list.size() == 1 )
          showLocation( new LatLng( ( ( Address )list.get( 0 ) ).getLatitude(), ( ( Address )list.get( 0 ) ).getLongitude() ) );
        else
        {
          AlertDialog.Builder builder = new android.app.AlertDialog.Builder( activity );
          builder.setTitle( activity.getString( es.peldevan.is.gpsalarm.free.R.string.select_location_search_dialog ) );
          // Labels and addresses share indexes, so the tapped index selects the matching Address.
          builder.setItems( buildAddressLabels( list ), new AddressChoiceListener( this, list ) );
          builder.create().show();
        }
      else
        Toast.makeText( activity.getApplicationContext(), activity.getText( es.peldevan.is.gpsalarm.free.R.string.search_error ), Toast.LENGTH_SHORT ).show();
    } else
    {
      Toast.makeText( activity.getApplicationContext(), activity.getText( es.peldevan.is.gpsalarm.free.R.string.connection_error ), Toast.LENGTH_SHORT ).show();
    }
  }

  public AddressSearchTask( final AlarmMapActivity activity, String searchText )
  {
    this.activity = activity;
    this.searchText = searchText;
    // Built once here, in the constructor, and then used by the background query.
    geocoder = new Geocoder( activity.getBaseContext() );
  }

  protected final void onPreExecute()
  {
    progressDialog = ProgressDialog.show( activity, "", activity.getString( es.peldevan.is.gpsalarm.free.R.string.map_location_search_loading ), true );
    progressDialog.setCancelable( false );
    if ( activity.isSearchViewOpen() )
    {
      activity.hideKeyboard();
      activity.closeSearchView();
    }
  }

  private List searchAddresses()
  {
    try
    {
      SharedPreferences sharedpreferences = activity.getSharedPreferences( "Preference_gps_alarm", Context.MODE_PRIVATE );
      // Uses 5 results when the search-number preference has never been saved.
      int maxResults = sharedpreferences.getInt( activity.getString( es.peldevan.is.gpsalarm.free.R.string.preference_search_number_key ), 5 );
      return geocoder.getFromLocationName( searchText, maxResults );
    }
    catch ( IOException ioexception )
    {
      // Returning null instead of an empty list lets onPostExecute tell an I/O failure apart from
      // a search with no matches.
      return null;
    }
  }

  /**
   * Joins the feature, locality and country names, skipping any that are null. For example,
   * "Plaza", "Madrid" and "Spain" give "Plaza , Madrid | Spain", and a missing locality gives
   * "Plaza | Spain".
   */
  private static CharSequence[] buildAddressLabels( List list )
  {
    CharSequence labels[] = new CharSequence[list.size()];
    for ( int i = 0; i < labels.length; i++ )
    {
      Address address = ( Address )list.get( i );
      String label = "";
      if ( address.getFeatureName() != null )
        label += address.getFeatureName() + " ";
      if ( address.getLocality() != null )
        label += ", " + address.getLocality() + " ";
      if ( address.getCountryName() != null )
        label += "| " + address.getCountryName();
      // label is reassigned only when a field is appended, so an address with none of the three
      // names is shown as Unknown.
      if ( label == "" )
        label = "Unknown";
      labels[i] = label;
    }

    return labels;
  }

  /**
   * Package-visible because AddressChoiceListener calls it. It assumes the fragment with the map
   * id is an AlarmMapFragment.
   */
  void showLocation(LatLng coords) {
    ((AlarmMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).moveCameraTo(coords);
  }
}
