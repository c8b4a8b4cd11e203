/*
 * Dialog button handler that cancels rather than dismisses, so any cancel listener registered on
 * the dialog also runs.
 */
package VelreLia.Main;

import android.content.DialogInterface;

/**
 * Cancels the dialog when clicked
 */
final class DismissCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
