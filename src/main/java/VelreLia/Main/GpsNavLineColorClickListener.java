/*
 * A click opens a colour picker that starts from AppSettings.gpsNavLineColor.
 */
package VelreLia.Main;

import android.view.View;

final class GpsNavLineColorClickListener implements View.OnClickListener
{
	GpsNavLineColorClickListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	/**
	 * Not private because GpsNavLineColorPickCallback reads Owner's swatch view through it.
	 */
	final cfg_nav Owner;

	public final void onClick (View v)
	{
		ColorPickerDialog dlg = new ColorPickerDialog (Owner, AppSettings.gpsNavLineColor, new GpsNavLineColorPickCallback(this));
        dlg.show();
	}
}
