/*
 * Checkbox listener that copies the box's checked state into the global route90Check flag on each
 * click. The clicked view must be a CheckBox.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class Route90ToggleListener implements View.OnClickListener {

	private cfg_routes routes;

	Route90ToggleListener( cfg_routes routes ) {
		this.routes = routes;
	}

    @Override
    public final void onClick(View v) {
    	CheckBox cb = (CheckBox) v;
    	if(cb.isChecked()) {
    		Globals.route90Check = true;
    	} else {
    		Globals.route90Check = false;
    	}
    }

}
