/*
 * Steps AppState.trackTailWidth down by one on each click, keeping it at least 1, and shows it in
 * the cfg_tracks width field.
 */
package VelreLia.Main;

import android.view.View;

final class TrackTailWidthDecListener implements View.OnClickListener
{

	TrackTailWidthDecListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		AppState.trackTailWidth -= 1;
		
		// Width 1 becomes 0 and is put back to 1.
		if (AppState.trackTailWidth <= 0)
		{
			AppState.trackTailWidth = 1;
		}
		
		cfg.trackTailWidthText.setText(AppState.intToString(AppState.trackTailWidth));
	}

	private cfg_tracks cfg;
}
