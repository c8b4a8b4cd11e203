package VelreLia.Main;

final class NavLineColorPickCallback implements ColorCallback {

	private NavLineColorClickListener holder;

	NavLineColorPickCallback(NavLineColorClickListener am1) {
		holder = am1;
	}

	@Override
	public final void onColorChanged(int color) {
		Globals.navLineColor = color;

		// Stores the nav line colour and previews it on navLineColorView.
		holder.Owner.navLineColorView.setBackgroundColor(Globals.navLineColor);
	}
}
