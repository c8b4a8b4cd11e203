package VelreLia.Main;

import android.app.ProgressDialog;

final class FileLoadThread extends Thread {
	private ProgressDialog progressDialog = null;
    private AndroidFileBrowser browser;
    FileLoadThread( AndroidFileBrowser browser ) {
        this.browser = browser;
    }

    /**
     * Shows a progress dialog while the selected map opens, then sends message 0 to the browser's
     * uiHandler.
     */
    @Override
    public final void run() {
        progressDialog = ProgressDialog.show( this.browser, "Title", "Message", true ); 
        MapLoader.openMap( browser.selectedFile );
        progressDialog.dismiss();
        this.browser.uiHandler.sendEmptyMessage(0);
    }
}
