/*
 * Dialog button handler that deletes every waypoint through cLib and then shows "Waypoints
 * Deleted"; it ignores which button was pressed.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DeleteAllWaypointsListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        cLib.wpDeleteAllWaypoints();
        Globals.showMessage("Waypoints Deleted");
    }
}
