/*
 * Handles any message sent to it, whatever its contents, by dismissing the browser's loading
 * dialog and then finishing the browser activity.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;

final class BrowserDismissHandler extends Handler {

    private AndroidFileBrowser browser;

    BrowserDismissHandler( AndroidFileBrowser browser ) {
        this.browser = browser;
    }

    @Override
    public final void handleMessage( Message msg ) {
        browser.loadingDialog.dismiss();
        browser.finish();
    }
}
