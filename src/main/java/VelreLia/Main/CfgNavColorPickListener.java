package VelreLia.Main;

import android.view.View;

final class CfgNavColorPickListener implements View.OnClickListener
{
	CfgNavColorPickListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	final cfg_nav Owner;

	public final void onClick (View v)
	{
		ColorPickerDialog dlg = new ColorPickerDialog (Owner, AppSettings.navLineColor, new ThirdColorListener(this));
        dlg.show();
	}
}
