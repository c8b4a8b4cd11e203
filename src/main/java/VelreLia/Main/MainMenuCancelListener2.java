package VelreLia.Main;

import android.content.DialogInterface;

final class MainMenuCancelListener2 implements DialogInterface.OnClickListener {
    private MainMenus owner;
    MainMenuCancelListener2(MainMenus mainMenus) {
        owner = mainMenus;
    }
    /**
     * Closes the dialog with no other effect.
     */
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
