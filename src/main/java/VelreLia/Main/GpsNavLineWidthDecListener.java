/*
 * A click lowers the GPS nav line width by one, never below 3, and shows the new value.
 */
package VelreLia.Main;

import android.view.View;

final class GpsNavLineWidthDecListener implements View.OnClickListener
{
	GpsNavLineWidthDecListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	private cfg_nav Owner;

	public final void onClick (View v)
	{
		AppSettings.gpsNavLineWidth --;

		// At 3 the decrement gives 2, which is raised back to 3.
		if (AppSettings.gpsNavLineWidth < 3)
			AppSettings.gpsNavLineWidth = 3;
		
		String LabelLineWidth = AppSettings.intToString(AppSettings.gpsNavLineWidth);
		Owner.gpsNavLineWidthText.setText (LabelLineWidth);

		return;
	}
}
