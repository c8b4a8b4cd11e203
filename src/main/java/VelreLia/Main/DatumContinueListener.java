/*
 * Continue-button listener: it marks the datum as accepted in shared global state, cancels the
 * dialog, then finishes the entry activity with result 0.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DatumContinueListener implements DialogInterface.OnClickListener {
    
	private datum_entry activity;
	
	DatumContinueListener( datum_entry activity ) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {   	
    	Globals.datumAccepted = true;
        dialog.cancel();
        activity.setResult(0);
        activity.finish();
    }
}
