package VelreLia.Main;

final class PickerValueListener implements ColorCallback
{
	PickerValueListener(PickerClickListener p)
	{
		picker = p;
	}

	/**
	 * Every colour change is applied straight to the track tail colour.
	 */
	public final void onColorChanged(int color)
	{
		AppState.trackTailColor = color;
	}
	
	private PickerClickListener picker;	
}
