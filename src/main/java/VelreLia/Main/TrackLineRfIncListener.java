/*
 * Steps AppState.trackLineRf up by one on each click and shows the result in the cfg_tracks text
 * field.
 */
package VelreLia.Main;

import android.view.View;

final class TrackLineRfIncListener implements View.OnClickListener
{

	TrackLineRfIncListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		AppState.trackLineRf +=1;
		
		// From 50, the increment gives 51, which is capped back to 50.
		if (AppState.trackLineRf > 50)
		{
			AppState.trackLineRf = 50;
		}
		
		cfg.trackLineRfText.setText(AppState.intToString(AppState.trackLineRf));
	}

	private cfg_tracks cfg;
}
