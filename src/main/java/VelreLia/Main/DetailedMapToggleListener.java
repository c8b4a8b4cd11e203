/*
 * Checkbox click handler that copies the box's new checked state into the global detailed-map flag
 * and changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class DetailedMapToggleListener implements View.OnClickListener {
	private cfg_mm owner;
	
	DetailedMapToggleListener(cfg_mm configMenu) {
		super();
		owner = configMenu;
	}
	
	public final void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			Globals.detailedMap = true;
		} else {
			Globals.detailedMap = false;
		}
	}
}
