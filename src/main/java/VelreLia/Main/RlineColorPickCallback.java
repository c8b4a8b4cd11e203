package VelreLia.Main;

/**
 * Stores the picked colour as rlineColor and paints the owner's rlineColorView with that colour.
 */
final class RlineColorPickCallback implements ColorCallback {
	private RlineColorClickListener panel;

	RlineColorPickCallback(RlineColorClickListener listener) {
		this.panel = listener;
	}

	@Override
	public final void onColorChanged(int color) {
		Globals.rlineColor = color;
		this.panel.owner.rlineColorView.setBackgroundColor(Globals.rlineColor);
	}
}
