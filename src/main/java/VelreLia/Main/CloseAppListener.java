package VelreLia.Main;

import android.content.DialogInterface;

/**
 * Button of the "SD Card is not mounted" dialog: closes the application.
 */
final class CloseAppListener implements DialogInterface.OnClickListener {
	
	private Main activity;
	
	CloseAppListener( Main activity ) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();
    }

}
