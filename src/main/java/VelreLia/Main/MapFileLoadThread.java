/*
 * Opens the browser's selected map off the UI thread and warns when no map from that file
 * resulted. It then signals the browser's handler and sets loadDone.
 */
package VelreLia.Main;

final class MapFileLoadThread extends Thread {
	
	private AndroidFileBrowser browser;
	
	MapFileLoadThread(AndroidFileBrowser androidFileBrowser) {
		browser = androidFileBrowser;
	}
	
	@Override
	public final void run() {
		try {
			MapLoader.openMap(browser.selectedFile);
		} catch (Exception e) {
		}
		if (Globals.mapType <= 0 || !browser.selectedFile.equals(Globals.currentMapFile)) Globals.showMessage("Map NOT Loaded");

		browser.uiHandler.sendEmptyMessage(0);

		Globals.loadDone = true;
	}
}
