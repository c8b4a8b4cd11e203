/*
 * Main-thread handler for the main menus: codes 0 and 4 close the loading and download dialogs, 1
 * refreshes the list, 3 sets download progress from downloadProgress, and 5 and 6 report download
 * success or failure.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

    final class MenuHandler extends Handler {
    private MainMenus owner;
    MenuHandler(MainMenus mainMenus) {
      super();
      owner = mainMenus;
    }
    
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.loadingDialog.dismiss();
        }
        if (msg.what == 1) {
            ((BaseAdapter) owner.getListAdapter())
                    .notifyDataSetChanged();
        }
        if (msg.what == 3) {
            owner.downloadDialog
                    .setProgress(MainMenus.downloadProgress);
        }
        if (msg.what == 4) {
            owner.downloadDialog.dismiss();
        }
        if (msg.what == 5) {
            Globals.showMessage("Downloaded to sdcard");
        }
        if (msg.what == 6) {
            Globals.showMessage("Download Failed");
        }
        // Every code, known or not, is also passed to the base handler.
        super.handleMessage(msg);
    }
}
