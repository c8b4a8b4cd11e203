/*
 * Self-repeating once-a-second UI task: while the timer runs, it requests a redraw unless one
 * happened recently or drawing is blocked, and it sets the activity title to the current map
 * file's name when that changes.
 */
package VelreLia.Main;

import java.io.File;

final class TitleUpdater implements Runnable {
    public final void run() {
        if ( !AppState.timerStopped ) {
            if ( AppState.recentlyDrawn ) {
                if ( System.currentTimeMillis() - Main.lastFixMillis > 2500 ) {
                    AppState.recentlyDrawn = false;
                }
            } else if ( !AppState.redrawSuspended && !AppState.drawing ) {
                AppState.redrawMode = 1;
                if ( AppState.displayMode == 3 ) AppState.redrawMode = 3;
                MainView.requestRedraw();
            }
            if ( !AppState.shownMapFile.equals( AppState.currentMapFile ) ) {
                String title = new File( AppState.currentMapFile ).getName();
                ( (Main) AppState.contentView.getContext() ).setTitle( title );
                AppState.shownMapFile = AppState.currentMapFile;
            }
            // Reschedules only while timerStopped is false; once it is set, the chain ends.
            Main.uiHandler.postDelayed( this, 1000 );
        }
    }
}
