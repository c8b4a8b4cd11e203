/*
 * Dialog button handler for the waypoint set list that only cancels the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class WpSetListCancelListener implements DialogInterface.OnClickListener {

	private wpSetList list;
	
	WpSetListCancelListener(wpSetList dialogA) {
		list = dialogA;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.cancel();
	}
}
