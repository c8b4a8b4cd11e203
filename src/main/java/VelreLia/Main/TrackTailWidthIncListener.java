/*
 * Steps AppState.trackTailWidth up by one on each click, keeping it at most 50, and shows it in
 * the cfg_tracks width field.
 */
package VelreLia.Main;

import android.view.View;

final class TrackTailWidthIncListener implements View.OnClickListener
{

	TrackTailWidthIncListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		AppState.trackTailWidth += 1;
		
		// Width 50 becomes 51 and is held at 50.
		if (AppState.trackTailWidth > 50)
		{
			AppState.trackTailWidth = 50;
		}
		
		cfg.trackTailWidthText.setText(AppState.intToString(AppState.trackTailWidth));
	}

	private cfg_tracks cfg;
}
