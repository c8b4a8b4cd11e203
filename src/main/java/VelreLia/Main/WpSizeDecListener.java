/*
 * Shrinks the shared waypoint marker radius by one per click, never below 3, and shows the new
 * value in the waypoint screen's wpSizeText.
 */
package VelreLia.Main;

import android.view.View;

final class WpSizeDecListener implements View.OnClickListener {

        private cfg_wp owner;

        WpSizeDecListener(cfg_wp config) {
            owner = config;
        }

        @Override
        public final void onClick(View v) {

            Globals.wpSize--;
            if (Globals.wpSize < 3) Globals.wpSize = 3;
            owner.wpSizeText.setText(Globals.intToString(Globals.wpSize));
        }

    }
