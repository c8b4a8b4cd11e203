/*
 * Dialog button handler that cancels its dialog and does nothing else to the owning menus.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    SettingsCancelListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
