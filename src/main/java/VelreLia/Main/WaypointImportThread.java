/*
 * Imports the browser's selected waypoint file through the native library off the UI thread, then
 * signals the browser's handler.
 */
package VelreLia.Main;

final class WaypointImportThread extends Thread {
	
	private AndroidFileBrowser browser;
	
	WaypointImportThread(AndroidFileBrowser androidFileBrowser) {
		browser = androidFileBrowser;
	}
	
	@Override
	public final void run() {
		int wpFileResult = 0;
		
		try {
			wpFileResult = cLib.wpImportWpFile(browser.selectedFile);
		} catch (Exception e) {
			wpFileResult = -1;
		}

		browser.uiHandler.sendEmptyMessage(0);

		// Code 99 reports too many waypoints and 0 to 98 reports success. The -1 set when the call
		// throws, and any other negative, shows nothing.
		if (wpFileResult == 99) {
			Globals.showMessage("Number Waypoints Exceeded");
		}
		
		if (wpFileResult >= 0 && wpFileResult < 99) {
			Globals.showMessage("Waypoint File Loaded");
		}
	}
}
