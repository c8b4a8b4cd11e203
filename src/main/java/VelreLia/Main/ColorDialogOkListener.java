package VelreLia.Main;

import android.content.DialogInterface;

final class ColorDialogOkListener implements android.content.DialogInterface.OnClickListener {
	private ColorPickerDialog owner;

	ColorDialogOkListener(ColorPickerDialog cpDialog) {
		owner = cpDialog;
	}

	/**
	 * OK reports selectedColor, which the touch listeners overwrite as the user drags, and only
	 * when a listener was given.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.listener != null) {
			owner.listener.onColorChanged(owner.selectedColor);
		}
	}
}
