/*
 * On click, clears all tracks through cLib, shows a confirmation message and sets
 * AppSettings.tracksChanged.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class UnloadTracksYesListener implements DialogInterface.OnClickListener {

 private MainMenus menus;

 UnloadTracksYesListener( MainMenus a ) {
     this.menus = a;
 }

 @Override
 public final void onClick(DialogInterface dialog, int id) {

     cLib.trClearAllTracks();

     AppSettings.showMessage( "All User Tracks Unloaded" );
     AppSettings.tracksChanged = true;
 }

}
