/*
 * Dialog button listener whose click only cancels the dialog that was clicked, changing no other
 * state.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private MessageHandler handler;

	CancelDialogListener( MessageHandler handler ) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
