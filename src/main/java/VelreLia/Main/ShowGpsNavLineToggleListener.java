/*
 * Copies the check box state into AppSettings.showGpsNavLine after each click; the view must be a
 * CheckBox or the cast throws.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class ShowGpsNavLineToggleListener implements View.OnClickListener
{
	ShowGpsNavLineToggleListener (cfg_nav Parent)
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
