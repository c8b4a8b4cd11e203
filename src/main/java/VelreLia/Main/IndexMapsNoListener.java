/*
 * Click listener that cancels the dialog it belongs to, whatever the button id.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class IndexMapsNoListener implements DialogInterface.OnClickListener {

 private MainMenus menus;

 IndexMapsNoListener( MainMenus a ) {
     this.menus = a;
 }

 @Override
 public final void onClick(DialogInterface dialog, int id) {
     dialog.cancel();
 }

}
