/*
 * Lists the waypoint sets reported by cLib, and on a row tap or long press offers a context menu
 * whose only action asks for confirmation before deleting the whole set. The row position stored
 * when the menu opens is used later to look up the set name for the dialog.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class wpSetList extends ListActivity implements View.OnCreateContextMenuListener {

	private int setCount = 0;
	String[] setNames;


	int selectedPosition = -1;

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// count waypoint sets and fill list with set names

		setCount = cLib.wpNumWaypointSets();
		// Row i shows the name of set i, so list positions and set indexes match.
		setNames = new String[setCount];

		for (int i = 0; i < setCount; i++) {
			setNames[i] = cLib.wpGetSetName(i);
		}

		getListView().setOnCreateContextMenuListener(this);

		setListAdapter(new WpSetListAdapter(this, this, setNames));
		
	
		
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// A plain tap opens the same context menu as a long press.
		v.showContextMenu();

	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info;

		info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// The position is kept because onMenuItemSelected has no other way to know which row was
		// chosen.
		selectedPosition = info.position;

		menu.setHeaderTitle("Waypoint Set Options");
		menu.add(0, 1, 2, "Delete Waypoint Set");
		
	

	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		String wpSetName;

		AlertDialog.Builder builder;
		AlertDialog alert;

		// Item 1 only opens a confirmation dialog that cannot be cancelled by tapping outside it;
		// the set is deleted only by the "Yes" listener.
		switch (item.getItemId()) {
		case 1:
			// Delete Whole Waypoint Set

			wpSetName = setNames[selectedPosition];

			
           	builder = new AlertDialog.Builder(getListView().getContext());
            builder.setMessage("Are you sure you want to Delete Waypoint Set ["+wpSetName+"] ?")
                   .setCancelable(false)
                   .setPositiveButton("Yes", new WpSetDeleteListener(this))
                   .setNegativeButton("No", new WpSetListCancelListener(this));
            alert = builder.create();
            alert.show();


			return true;

			
			
		}
		// Ids other than 1 are passed on to onOptionsItemSelected.
		return super.onOptionsItemSelected(item);
	}

	
	
}
