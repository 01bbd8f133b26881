package es.peldevan.is.gpsalarm.free.activities;

import android.content.DialogInterface;
import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Handles a tap in the address choice dialog.
 */
final class AddressChoiceListener implements android.content.DialogInterface.OnClickListener
{
  final AddressSearchTask task;
  private final List addresses;

  AddressChoiceListener( AddressSearchTask task, List addresses )
  {
    this.task = task;
    this.addresses = addresses;
  }

  /**
   * which is the tapped item's index. It matches the address list because the labels were built in
   * the same order.
   */
  public final void onClick( DialogInterface dialog, int which )
  {
    LatLng latlng = new LatLng( ( ( Address )addresses.get( which ) ).getLatitude(), ( ( Address )addresses.get( which ) ).getLongitude() );
    task.showLocation( latlng );
  }
}
