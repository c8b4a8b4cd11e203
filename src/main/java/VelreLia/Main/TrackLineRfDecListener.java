/*
 * Steps AppState.trackLineRf down by one on each click and shows the result in the cfg_tracks text
 * field.
 */
package VelreLia.Main;

import android.view.View;

final class TrackLineRfDecListener implements View.OnClickListener
{

	TrackLineRfDecListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		AppState.trackLineRf -=1;
		
		// From 1, the decrement gives 0, which is reset to 1.
		if (AppState.trackLineRf <= 0)
		{
			AppState.trackLineRf = 1;
		}
		
		cfg.trackLineRfText.setText(AppState.intToString(AppState.trackLineRf));
	}

	private cfg_tracks cfg;
}
