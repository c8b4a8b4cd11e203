package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class CfgNavCheckListener implements View.OnClickListener
{
	CfgNavCheckListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	private cfg_nav Owner;

	public final void onClick (View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked())
		{
			AppSettings.showGpsNavLine = true;
		}
		else
		{
			AppSettings.showGpsNavLine = false;
		}

		return;
	}
}
