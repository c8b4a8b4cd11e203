/*
 * Checkbox listener that copies the box's checked state into the global showRwpNames flag on each
 * click. The clicked view must be a CheckBox.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class ToggleRwpNamesListener implements View.OnClickListener {

	private cfg_routes routes;

	ToggleRwpNamesListener( cfg_routes routes ) {
		this.routes = routes;
	}

    @Override
    public final void onClick(View v) {
    	CheckBox cb = (CheckBox) v;
    	if(cb.isChecked()) {
    		Globals.showRwpNames = true;
    	} else {
    		Globals.showRwpNames = false;
    	}
    }

}
