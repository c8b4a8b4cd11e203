/*
 * Copies the checkbox's checked state into AppState.showGpsInfo on each click.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class GeoidFixToggleListener implements View.OnClickListener
{
	GeoidFixToggleListener(cfg_gps c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		// The view must be a CheckBox, or this cast throws ClassCastException.
		if (((CheckBox) v).isChecked())
		{
			AppState.showGpsInfo = true;
		}
		else
		{
			AppState.showGpsInfo = false;
		}
	}

	private cfg_gps cfg;
}
