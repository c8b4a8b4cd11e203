/*
 * Colour picker callback: stores the chosen colour in Globals.gpsNavLineColor and previews it on
 * the owning panel's swatch.
 */
package VelreLia.Main;

final class GpsNavLineColorPickCallback implements ColorCallback {

	private GpsNavLineColorClickListener holder;

	GpsNavLineColorPickCallback(GpsNavLineColorClickListener ap1) {
		holder = ap1;
	}

	@Override
	public final void onColorChanged(int color) {
		Globals.gpsNavLineColor = color;

		holder.Owner.gpsNavLineColorView.setBackgroundColor(Globals.gpsNavLineColor);
	}
}
