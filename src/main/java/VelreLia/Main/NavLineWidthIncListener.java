/*
 * A click raises the nav line width by one, capped at 50, and shows the new value.
 */
package VelreLia.Main;

import android.view.View;

final class NavLineWidthIncListener implements View.OnClickListener
{
	NavLineWidthIncListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	private cfg_nav Owner;

	public final void onClick (View v)
	{
		AppSettings.navLineWidth ++;

		// From 50 the step gives 51, which is clamped back to 50.
		if (AppSettings.navLineWidth > 50)
			AppSettings.navLineWidth = 50;

		String LabelLineWidth = AppSettings.intToString(AppSettings.navLineWidth);
		Owner.navLineWidthText.setText (LabelLineWidth);

		return;
	}
}
