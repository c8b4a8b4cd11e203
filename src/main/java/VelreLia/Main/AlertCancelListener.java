/*
 * Dialog button handler that clears MainView's alert flag, switches GPS tracking off and cancels
 * the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener
{
	AlertCancelListener(MessageHandler a)
	{
	}

	public final void onClick(DialogInterface dialog,int id)
	{
		MainView.alertShowing = false;
		AppState.gpsTracking = false;
		dialog.cancel();
	}

}
