package VelreLia.Main;

import android.view.View;

final class ProjLineColorClickListener implements View.OnClickListener {
	final cfg_mm owner;

	ProjLineColorClickListener(cfg_mm configMenu) {
		super();
		owner = configMenu;
	}

	/**
	 * Opens the picker on the current projection line colour; ProjLineColorPickCallback receives the
	 * result.
	 */
	public final void onClick(View v) {
		new ColorPickerDialog(owner, Globals.projLineColor, new ProjLineColorPickCallback(this)).show();
	}
}
