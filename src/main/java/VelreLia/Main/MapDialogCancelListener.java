/*
 * Dialog button handler for the map view that only cancels the dialog and leaves all other state
 * unchanged.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class MapDialogCancelListener implements DialogInterface.OnClickListener {

	private MainView mapView;

	MapDialogCancelListener(MainView mapView) {
		this.mapView = mapView;
	}	

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.cancel();
	}
}
