/*
 * Checkbox click handler that copies the box's new checked state into the global
 * show-projection-line flag and changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class ShowProjLineToggleListener implements View.OnClickListener {
	private cfg_mm owner;
	
	ShowProjLineToggleListener(cfg_mm configMenu) {
		super();
		owner = configMenu;
	}
	
	public final void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			Globals.showProjLine = true;
		} else {
			Globals.showProjLine = false;
		}
	}
}
