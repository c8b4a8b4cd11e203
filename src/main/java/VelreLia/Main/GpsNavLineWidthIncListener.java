/*
 * A click raises the GPS nav line width by one, capped at 50, and shows the new value.
 */
package VelreLia.Main;

import android.view.View;

final class GpsNavLineWidthIncListener implements View.OnClickListener
{
	GpsNavLineWidthIncListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	private cfg_nav Owner;

	public final void onClick (View v)
	{
		AppSettings.gpsNavLineWidth ++;

		// From 50 the step gives 51, which is clamped back to 50.
		if (AppSettings.gpsNavLineWidth > 50)
			AppSettings.gpsNavLineWidth = 50;

		String LabelLineWidth = AppSettings.intToString(AppSettings.gpsNavLineWidth);
		Owner.gpsNavLineWidthText.setText (LabelLineWidth);

		return;
	}
}
