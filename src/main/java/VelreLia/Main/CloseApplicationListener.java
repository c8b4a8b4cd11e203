/*
 * Button listener for the datum entry screen: it cancels the dialog, sets result code 1 and
 * finishes the activity, closing that screen.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class CloseApplicationListener implements DialogInterface.OnClickListener {
	
	private datum_entry activity;
	
	CloseApplicationListener( datum_entry activity ) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.setResult(1);       
        activity.finish();
    }

}
