/*
 * Dialog button handler that opens the system location-source settings screen through the
 * activity, with request code 0 for onActivityResult.
 */
package VelreLia.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    private Main activity;

    /**
     * Keeps the activity so the settings screen can be launched from it.
     */
    LocationSettingsClickListener( Main activity ) {
        this.activity = activity;
    }

    @ Override
    public final void onClick( DialogInterface dialog, int which ) {
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        activity.startActivityForResult( myIntent, 0 );
    }
}
