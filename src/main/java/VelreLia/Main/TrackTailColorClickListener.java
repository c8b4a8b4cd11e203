package VelreLia.Main;

import android.view.View;

final class TrackTailColorClickListener implements View.OnClickListener
{

	TrackTailColorClickListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		// Opens the picker at the current colour; choices reach trackTailColor through
		// TrackTailColorPickCallback.
		new ColorPickerDialog(cfg, AppState.trackTailColor, new TrackTailColorPickCallback(this)).show();
	}
	
	private cfg_tracks cfg;
}
