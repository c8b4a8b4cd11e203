/*
 * Stores each colour the picker reports as AppState.trackTailColor; nothing is redrawn here.
 */
package VelreLia.Main;

final class TrackTailColorPickCallback implements ColorCallback
{
	TrackTailColorPickCallback(TrackTailColorClickListener p)
	{
		picker = p;
	}

	public final void onColorChanged(int color)
	{
		AppState.trackTailColor = color;
	}
	
	private TrackTailColorClickListener picker;	
}
