/*
 * Click handler that closes the owning menus' about popup when its close control is tapped.
 */
package VelreLia.Main;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
    private MainMenus owner;
    AboutCloseListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    public final void onClick(View v) {
        owner.aboutPopup.dismiss();
    }
}
