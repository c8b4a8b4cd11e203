/*
 * A click lowers the nav line width by one, never below 3, and shows the new value.
 */
package VelreLia.Main;

import android.view.View;

final class NavLineWidthDecListener implements View.OnClickListener
{
	NavLineWidthDecListener (cfg_nav Parent)
	{
		Owner = Parent;
	}

	private cfg_nav Owner;

	public final void onClick (View v)
	{
		AppSettings.navLineWidth --;

		// At 3 the decrement gives 2, which is raised back to 3.
		if (AppSettings.navLineWidth < 3)
			AppSettings.navLineWidth = 3;
		
		String LabelLineWidth = AppSettings.intToString(AppSettings.navLineWidth);
		Owner.navLineWidthText.setText (LabelLineWidth);

		return;
	}
}
