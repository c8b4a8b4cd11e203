package VelreLia.Main;

final class BackgroundColorListener implements ColorCallback {
    private WpColorClickListener owner;
    BackgroundColorListener(WpColorClickListener listener) {
        owner = listener;
    }
    /**
     * Saves the picked colour as the waypoint colour and paints the projLineColorView swatch with
     * it.
     */
    public final void onColorChanged(int color) {
        Globals.wpColor = color;
        owner.owner.projLineColorView.setBackgroundColor(Globals.wpColor);
    }
}
