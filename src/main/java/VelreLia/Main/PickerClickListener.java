package VelreLia.Main;

import android.view.View;

final class PickerClickListener implements View.OnClickListener
{

	PickerClickListener(cfg_tracks c)
	{
		cfg = c;
	}

	public final void onClick(View v)
	{
		// Opens the picker at the current colour; choices reach trackTailColor through
		// PickerValueListener.
		new ColorPickerDialog(cfg, AppState.trackTailColor, new PickerValueListener(this)).show();
	}
	
	private cfg_tracks cfg;
}
