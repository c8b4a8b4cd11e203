package VelreLia.Main;

import android.app.ProgressDialog;

final class FileLoadThread extends Thread {
	private ProgressDialog progressDialog = null;
    private AndroidFileBrowser browser;
    FileLoadThread( AndroidFileBrowser browser ) {
        this.browser = browser;
    }

    /**
     * Shows a progress dialog, on the UI thread, while the selected map opens, then sends message 0
     * to the browser's uiHandler, also when opening threw.
     */
    @Override
    public final void run() {
        browser.runOnUiThread(() -> progressDialog = ProgressDialog.show( this.browser, "Title", "Message", true ));
        try {
            MapLoader.openMap( browser.selectedFile );
        } catch (Exception e) {
        }
        browser.runOnUiThread(() -> progressDialog.dismiss());
        this.browser.uiHandler.sendEmptyMessage(0);
    }
}
