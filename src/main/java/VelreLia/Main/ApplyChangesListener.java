package VelreLia.Main;

import android.content.DialogInterface;

/**
 * Dialog button handler that calls Globals.applyChanges; the button pressed is ignored.
 */
final class ApplyChangesListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Globals.applyChanges();
    }
}
