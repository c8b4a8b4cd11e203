/*
 * Confirms a waypoint delete: it removes the waypoint at selectedIndex in the native library, then
 * replaces the row at selectedPosition with a deleted marker and refreshes the list.
 */
package VelreLia.Main;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

final class WaypointDeleteListener implements DialogInterface.OnClickListener {
    private wpList owner;
    WaypointDeleteListener(wpList list) {
        owner = list;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        cLib.wpDeleteWaypoint(owner.selectedIndex);
        owner.items[owner.selectedPosition] = "      ["
                + AppStrings.deleted + "]";
        ((BaseAdapter) owner.getListAdapter())
                .notifyDataSetChanged();
    }
}
