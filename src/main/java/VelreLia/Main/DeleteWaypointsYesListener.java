/*
 * Confirm button of a delete dialog: it clears all waypoints through cLib and then reports the
 * deletion.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DeleteWaypointsYesListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    DeleteWaypointsYesListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The deletion runs before the message, so the message appears only after the waypoints
        // are gone.
        cLib.wpDeleteAllWaypoints();
        Globals.showMessage("Waypoints Deleted");
    }
}
