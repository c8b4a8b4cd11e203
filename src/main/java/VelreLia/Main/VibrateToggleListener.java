package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

/**
 * Copies the check box state into Globals.vibrateOnSelect on every click. The view must be a
 * CheckBox or the cast throws.
 */
final class VibrateToggleListener implements View.OnClickListener {
	private cfg_general generalSettings;

	VibrateToggleListener(cfg_general settings) {
		this.generalSettings = settings;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		if (checked)
			Globals.vibrateOnSelect = true;
		else
			Globals.vibrateOnSelect = false;
	}
}
