package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class CfgGeneralBeepCheckListener implements View.OnClickListener
{
	CfgGeneralBeepCheckListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onClick (View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked())
		{
			AppSettings.beepEnabled = true;
			Main.handler.sendEmptyMessage (330);
		}
		else
		{
			AppSettings.beepEnabled = false;
			Main.handler.sendEmptyMessage (331);
		}
	  	return;
	}
}
