/*
 * Deletes the selected waypoint set when clicked. On a native result of 1, that row's name becomes
 * a bracketed deleted marker and the list redraws; any other result leaves the list unchanged, and
 * the row stays in place either way.
 */
package VelreLia.Main;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

final class WpSetDeleteListener implements DialogInterface.OnClickListener {

	private wpSetList list;
	
	WpSetDeleteListener(wpSetList dialogA) {
		list = dialogA;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int button) {
		// Delete a set of waypoints
		if (cLib.wpDeleteWaypointSet(list.setNames[list.selectedPosition]) == 1) {
			list.setNames[list.selectedPosition] = "[" + AppStrings.deleted + "]";
			((BaseAdapter)list.getListAdapter()).notifyDataSetChanged();
		}
	}
}
