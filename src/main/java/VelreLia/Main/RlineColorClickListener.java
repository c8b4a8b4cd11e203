/*
 * Opens a color picker over the routes screen, seeded with the current route line color, with an
 * RlineColorPickCallback built around this listener as its callback.
 */
package VelreLia.Main;

import android.view.View;

final class RlineColorClickListener  implements View.OnClickListener {
    final cfg_routes owner;

    RlineColorClickListener(cfg_routes config) {
        owner = config;
    }

    @Override
    public final void onClick(View view) {

        ColorPickerDialog dialog = new ColorPickerDialog(owner, Globals.rlineColor, new RlineColorPickCallback(this));
        dialog.show();

    }
}
