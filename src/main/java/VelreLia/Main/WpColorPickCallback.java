package VelreLia.Main;

final class WpColorPickCallback implements ColorCallback {
    private WpColorClickListener owner;
    WpColorPickCallback(WpColorClickListener listener) {
        owner = listener;
    }
    /**
     * Saves the picked colour as the waypoint colour and paints the wpColorView swatch with
     * it.
     */
    public final void onColorChanged(int color) {
        Globals.wpColor = color;
        owner.owner.wpColorView.setBackgroundColor(Globals.wpColor);
    }
}
