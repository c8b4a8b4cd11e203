/*
 * A click copies the checkbox's new checked state into AppSettings.indexMapsOnStart.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class IndexMapsToggleListener implements View.OnClickListener
{
	IndexMapsToggleListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onClick (View v)
	{
		// The cast needs this listener to be on a CheckBox; any other view throws
		// ClassCastException.
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked())
		{
			AppSettings.indexMapsOnStart = true;
		}
		else
		{
			AppSettings.indexMapsOnStart = false;
		}
	  	return;
	}
}
