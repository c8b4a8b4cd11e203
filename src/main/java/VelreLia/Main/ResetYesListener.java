/*
 * Dialog button handler that resets settings through Globals.resetSettings, then shows a
 * confirmation message.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ResetYesListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    ResetYesListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        Globals.resetSettings();
        Globals.showMessage("Settings have been reset to defaults");
    }
}
