package VelreLia.Main;

import android.content.DialogInterface;

/**
 * Dialog button handler that calls Globals.saveSettingsAndQuit; the button pressed is ignored.
 */
final class QuitYesListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Globals.saveSettingsAndQuit();
    }
}
