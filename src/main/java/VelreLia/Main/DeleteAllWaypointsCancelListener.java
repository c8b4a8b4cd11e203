/*
 * Dialog button handler that only dismisses the dialog and leaves every waypoint in place.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DeleteAllWaypointsCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
