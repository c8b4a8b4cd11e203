/*
 * Main-thread handler that, on any message, dismisses the map finder's loading dialog and then
 * finishes the MapFind screen.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;

final class FindDismissHandler extends Handler {
    private MapFind owner;
    
    FindDismissHandler(MapFind mapFind) {
      super();
      owner = mapFind;
    }
    public final void handleMessage(Message msg) {
        owner.loadingDialog.dismiss();
        owner.finish();
    }
}
