/*
 * Dialog button handler that cancels the reset-settings prompt without changing any settings.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ResetNoListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    ResetNoListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
