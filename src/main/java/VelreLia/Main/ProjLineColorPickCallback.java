/*
 * Colour picker callback: saves the colour to Globals.projLineColor, then shows it as the
 * background of projLineColorView.
 */
package VelreLia.Main;

final class ProjLineColorPickCallback implements ColorCallback {

	private ProjLineColorClickListener holder;

	ProjLineColorPickCallback(ProjLineColorClickListener fc1) {
		holder = fc1;
	}

	@Override
	public final void onColorChanged(int color) {
		Globals.projLineColor = color;

		holder.owner.projLineColorView.setBackgroundColor(Globals.projLineColor);
	}
}
