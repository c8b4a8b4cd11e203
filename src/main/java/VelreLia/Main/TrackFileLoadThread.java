/*
 * Loads the browser's selected track file through the native library off the UI thread. It then
 * signals the browser's handler, shows a message chosen by the result code and sets loadDone.
 */
package VelreLia.Main;

final class TrackFileLoadThread extends Thread {
	
	private AndroidFileBrowser browser;
	
	TrackFileLoadThread(AndroidFileBrowser androidFileBrowser) {
		browser = androidFileBrowser;
	}
	
	@Override
	public final void run() {
		int trFileResult = 0;
		
		try {
			trFileResult = cLib.trLoadTrackFile(browser.selectedFile);
		} catch (Exception e) {
			trFileResult = -2;
		}

		browser.uiHandler.sendEmptyMessage(0);

		// Code 99 means too many track points, 0 to 98 a successful load and -1 too many tracks.
		// The -2 set when the call throws, and any other negative, shows no message.
		if (trFileResult == 99) {
			Globals.showMessage("Number Track Points Exceeded");
		}

		if (trFileResult >= 0 && trFileResult < 99) {
			Globals.showMessage("Track File Loaded");
		}

		if (trFileResult == -1) {
			Globals.showMessage("Track NOT Loaded - Number Tracks Exceeded");
		}

		Globals.loadDone = true;
	}
}
