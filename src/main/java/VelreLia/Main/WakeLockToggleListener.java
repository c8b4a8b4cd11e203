/*
 * Copies the check box state into AppSettings.wakeLockEnabled, then sends Main.messageHandler
 * message 330 when checked or 331 when unchecked; the flag is set first.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class WakeLockToggleListener implements View.OnClickListener
{
	WakeLockToggleListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onClick (View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked())
		{
			AppSettings.wakeLockEnabled = true;
			Main.messageHandler.sendEmptyMessage (330);
		}
		else
		{
			AppSettings.wakeLockEnabled = false;
			Main.messageHandler.sendEmptyMessage (331);
		}
	  	return;
	}
}
