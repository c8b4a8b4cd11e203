/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button id fired.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private Main activity;

    CancelClickListener( Main activity ) {
        this.activity = activity;
    }

    @ Override
    public final void onClick( DialogInterface dialog, int id ) {
        dialog.cancel();
    }
}
