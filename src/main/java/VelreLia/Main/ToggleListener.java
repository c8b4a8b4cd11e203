package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

/**
 * Copies the check box state into Globals.checkBoxEnabled on every click. The view must be a
 * CheckBox or the cast throws.
 */
final class ToggleListener implements View.OnClickListener {
	private cfg_general generalSettings;

	ToggleListener(cfg_general settings) {
		this.generalSettings = settings;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		if (checked)
			Globals.checkBoxEnabled = true;
		else
			Globals.checkBoxEnabled = false;
	}
}
