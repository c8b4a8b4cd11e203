/*
 * Dialog button handler that cancels the waypoint list's dialog and leaves the waypoints
 * unchanged.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class WaypointCancelListener implements DialogInterface.OnClickListener {
    private wpList owner;
    WaypointCancelListener(wpList list) {
        owner = list;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
