/*
 * Starts AlarmManagerService when the device finishes booting, unless the user has turned that
 * off. The receiver reads the private "Preference_gps_alarm" preferences file and calls
 * startService only when the boot flag allows it.
 */
package es.peldevan.is.gpsalarm.free.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

/**
 * This broadcast receiver must be executed when
 * the device boot finishes. It will check if
 * the preferences are set to start the main
 * service and starts it when the device boot
 * is completed.
 * 
 */
public class BootStarterBroadcast extends BroadcastReceiver {

    /** Class tag. */
    private static final String TAG = BootStarterBroadcast.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get the shared preferences variables
        SharedPreferences mPreferences =
            context.getSharedPreferences("Preference_gps_alarm",
                Context.MODE_PRIVATE);

        // The default of true means a missing value still starts the service at boot. Only an
        // explicit false stored under this key keeps it from starting.
        if (mPreferences.getBoolean(
            context.getString(R.string.preference_boot_key), true)) {

            // Starts the service
            context.
                startService(new Intent(context,
                    AlarmManagerService.class));
        }
    }
}
