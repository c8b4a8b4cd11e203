/*
 * Opens a color picker over the routes screen, seeded with the current rlinehColor, with an
 * RlinehColorPickCallback built around this listener as its callback.
 */
package VelreLia.Main;

import android.view.View;

final class RlinehColorClickListener  implements View.OnClickListener {
    final cfg_routes owner;

    RlinehColorClickListener(cfg_routes config) {
        owner = config;
    }

    @Override
    public final void onClick(View view) {

        ColorPickerDialog dialog = new ColorPickerDialog(owner, Globals.rlinehColor, new RlinehColorPickCallback(this));
        dialog.show();

    }
}
