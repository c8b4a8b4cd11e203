/*
 * Opens a color picker over the waypoint settings screen, seeded with the current waypoint color,
 * with a WpColorPickCallback built around this listener as its callback.
 */
package VelreLia.Main;

import android.view.View;

final class WpColorClickListener implements View.OnClickListener {
        final cfg_wp owner;

        WpColorClickListener(cfg_wp config) {
            owner = config;
        }

        @Override
        public final void onClick(View v) {

            ColorPickerDialog dialog = new ColorPickerDialog(owner, Globals.wpColor, new WpColorPickCallback(this));
            dialog.show();

        }
    }
