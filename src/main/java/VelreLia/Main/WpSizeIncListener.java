/*
 * Grows the shared waypoint marker radius by one per click, never above 50, and shows it in
 * wpSizeText; drawWaypoints still uses 6 or 4 when many are drawn.
 */
package VelreLia.Main;

import android.view.View;

final class WpSizeIncListener implements View.OnClickListener {

        private cfg_wp owner;

        WpSizeIncListener(cfg_wp config) {
            owner = config;
        }

        @Override
        public final void onClick(View v) {

            Globals.wpSize++;
            if (Globals.wpSize > 50) Globals.wpSize = 50;
            owner.wpSizeText.setText(Globals.intToString(Globals.wpSize));
        }

    }
