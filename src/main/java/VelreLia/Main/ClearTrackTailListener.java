package VelreLia.Main;

import android.content.DialogInterface;

final class ClearTrackTailListener implements DialogInterface.OnClickListener {
    private MainMenus owner;
    ClearTrackTailListener(MainMenus mainMenus) {
        owner = mainMenus;
    }
    /**
     * Deletes the saved tail file, if there is one, then resets the in-memory tail. A failed
     * delete leaves both as they were.
     */
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (Globals.fileExists(Globals.trackDir + "/TrackTail.ttb")) {
            // On a failed delete it returns early, leaving both the file and the tail in memory.
            if (!Globals.deleteFile(Globals.trackDir + "/TrackTail.ttb")) {
                Globals.showMessage("Track Tail could not be Cleared");
                return;
            }
        }
        TrackData.resetTrackTail();
        Globals.showMessage("Track Tail Cleared");
    }
}
