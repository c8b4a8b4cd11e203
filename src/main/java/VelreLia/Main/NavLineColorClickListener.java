/*
 * A click opens a colour picker that starts from AppSettings.navLineColor.
 */
package VelreLia.Main;

import android.view.View;

final class NavLineColorClickListener implements View.OnClickListener
{
	NavLineColorClickListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	/**
	 * Not private because NavLineColorPickCallback reads Owner's swatch view through it.
	 */
	final cfg_nav Owner;

	public final void onClick (View v)
	{
		ColorPickerDialog dlg = new ColorPickerDialog (Owner, AppSettings.navLineColor, new NavLineColorPickCallback(this));
        dlg.show();
	}
}
