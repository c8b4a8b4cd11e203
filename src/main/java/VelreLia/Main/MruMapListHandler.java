/*
 * Handler for an MruMapList screen: every message, whatever its content, dismisses the loading
 * dialog and finishes the screen.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;

final class MruMapListHandler extends Handler {
    private MruMapList list;

    MruMapListHandler( MruMapList list ) {
        this.list = list;
    }

    @ Override
    public final void handleMessage( Message message ) {
        list.loadingDialog.dismiss();
        list.finish();
    }
}
