package VelreLia.Main;

final class RlinehColorPickCallback implements ColorCallback {
    private RlinehColorClickListener owner;
    
    RlinehColorPickCallback(RlinehColorClickListener listener) {
        owner = listener;
    }
    
    /**
     * Saves the colour as rlinehColor and paints pointerColorView with it.
     */
    public final void onColorChanged(int color) {
        Globals.rlinehColor = color;
        owner.owner.pointerColorView.setBackgroundColor(Globals.rlinehColor);
    }
}
