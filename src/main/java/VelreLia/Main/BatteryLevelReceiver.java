/*
 * Receives broadcasts and copies the intent's "level" extra into the shared AppState.batteryLevel
 * field.
 */
package VelreLia.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryLevelReceiver extends BroadcastReceiver {
    private Main activity;

    BatteryLevelReceiver( Main activity ) {
        this.activity = activity;
    }

    @ Override
    public final void onReceive( Context context, Intent intent ) {
        // A broadcast without a "level" extra stores 0.
        AppState.batteryLevel = intent.getIntExtra( "level", 0 );
    }
}
