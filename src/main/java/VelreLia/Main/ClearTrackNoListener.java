/*
 * Dialog click handler, built with a MainMenus, whose click cancels the dialog whatever button
 * index arrives.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ClearTrackNoListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    ClearTrackNoListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    /**
     * Closes the dialog with no other effect.
     */
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
