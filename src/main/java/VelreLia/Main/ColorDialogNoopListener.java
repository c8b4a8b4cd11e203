/*
 * Dialog button handler whose press is ignored, so choosing that button reports no colour to the
 * picker's caller.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ColorDialogNoopListener implements android.content.DialogInterface.OnClickListener {
	private ColorPickerDialog owner;

	ColorDialogNoopListener(ColorPickerDialog cpDialog) {
		owner = cpDialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Do nothing.
	}
}
