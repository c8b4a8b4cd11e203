/*
 * Dialog button handler that saves the settings and quits, through Globals.saveSettingsAndQuit,
 * when clicked.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class MapDialogConfirmListener implements DialogInterface.OnClickListener {

	private MainView mapView;
	MapDialogConfirmListener(MainView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		Globals.saveSettingsAndQuit();
	}
}
