/*
 * Click listener that cancels the dialog it belongs to, whatever the button id.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class UnloadTracksNoListener implements DialogInterface.OnClickListener {

 private MainMenus menus;

 UnloadTracksNoListener( MainMenus a ) {
     this.menus = a;
 }

 @Override
 public final void onClick(DialogInterface dialog, int id) {
     dialog.cancel();
 }

}
