package VelreLia.Main;

import android.view.View;

final class PointerColorClickListener implements View.OnClickListener {
    private cfg_mm owner;
    PointerColorClickListener(cfg_mm pointerMenu) {
        owner = pointerMenu;
    }
    /**
     * Opens the picker on the current pointer colour; PointerColorPickCallback receives the result.
     */
    public final void onClick(View v) {
        new ColorPickerDialog(owner, Globals.pointerColor, new PointerColorPickCallback(this)).show();
    }
}
