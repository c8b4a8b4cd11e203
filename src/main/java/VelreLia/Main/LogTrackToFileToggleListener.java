/*
 * On each click, sets AppState.logTrackToFile to match the checkbox's checked state.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class LogTrackToFileToggleListener implements View.OnClickListener
{
	LogTrackToFileToggleListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		// The clicked view must be a CheckBox, or this cast fails.
		if (((CheckBox) v).isChecked())
		{
			AppState.logTrackToFile = true;
		}
		else
		{
			AppState.logTrackToFile = false;
		}
	}

	private cfg_tracks cfg;
}
