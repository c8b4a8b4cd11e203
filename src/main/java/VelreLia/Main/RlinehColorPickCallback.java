package VelreLia.Main;

final class RlinehColorPickCallback implements ColorCallback {
    private RlinehColorClickListener owner;
    
    RlinehColorPickCallback(RlinehColorClickListener listener) {
        owner = listener;
    }
    
    /**
     * Saves the colour as rlinehColor and paints rlinehColorView with it.
     */
    public final void onColorChanged(int color) {
        Globals.rlinehColor = color;
        owner.owner.rlinehColorView.setBackgroundColor(Globals.rlinehColor);
    }
}
