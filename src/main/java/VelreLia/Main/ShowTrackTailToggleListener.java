/*
 * Sets AppState.showTrackTail to the checkbox's checked state on every click.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class ShowTrackTailToggleListener implements View.OnClickListener
{
	ShowTrackTailToggleListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		// The cast works only while this listener is attached to a CheckBox.
		if (((CheckBox) v).isChecked())
		{
			AppState.showTrackTail = true;
		}
		else
		{
			AppState.showTrackTail = false;
		}
	}

	private cfg_tracks cfg;
}
