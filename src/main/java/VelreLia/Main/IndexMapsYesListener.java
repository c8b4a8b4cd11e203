/*
 * On click, shows an indeterminate, non-cancellable progress dialog over menus, keeps it in
 * menus.loadingDialog, then starts a MapIndexThread built with this listener.
 */
package VelreLia.Main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class IndexMapsYesListener implements DialogInterface.OnClickListener {

 final MainMenus menus;

 IndexMapsYesListener( MainMenus a ) {
     this.menus = a;
 }

 @Override
 public final void onClick(DialogInterface dialog, int id) {

     menus.loadingDialog = ProgressDialog.show(this.menus, "Indexing Maps", "Please Wait ...", true);

     Thread th = new MapIndexThread( this );
     th.start();

 }

}
