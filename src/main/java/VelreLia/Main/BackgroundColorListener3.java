package VelreLia.Main;

/**
 * Stores the picked colour as rlineColor and paints the owner's rlineColorView with that colour.
 */
final class BackgroundColorListener3 implements ColorCallback {
	private RlineColorClickListener panel;

	BackgroundColorListener3(RlineColorClickListener listener) {
		this.panel = listener;
	}

	@Override
	public final void onColorChanged(int color) {
		Globals.rlineColor = color;
		this.panel.owner.rlineColorView.setBackgroundColor(Globals.rlineColor);
	}
}
