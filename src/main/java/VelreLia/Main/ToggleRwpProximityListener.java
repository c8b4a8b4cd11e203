/*
 * Checkbox listener that copies the box's checked state into the global showRwpProximity flag on
 * each click. The clicked view must be a CheckBox.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class ToggleRwpProximityListener implements View.OnClickListener {

	private cfg_routes routes;

	ToggleRwpProximityListener( cfg_routes routes ) {
		this.routes = routes;
	}

    @Override
    public final void onClick(View v) {
    	CheckBox cb = (CheckBox) v;
    	if(cb.isChecked()) {
    		Globals.showRwpProximity = true;
    	} else {
    		Globals.showRwpProximity = false;
    	}
    }

}
