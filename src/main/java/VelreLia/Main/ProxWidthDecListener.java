/*
 * Lowers the shared route proximity width by 10 per click, never below 10, and shows the result in
 * the routes screen's rproxWidthText. Example: 15 becomes 5, which is clamped to 10.
 */
package VelreLia.Main;

import android.view.View;

final class ProxWidthDecListener implements View.OnClickListener {

    private cfg_routes owner;

    ProxWidthDecListener(cfg_routes config) {
        owner = config;
    }

    @Override
    public final void onClick(View v) {

        Globals.rproxWidth -= 10;
        if (Globals.rproxWidth < 10) Globals.rproxWidth = 10;
        owner.rproxWidthText.setText(Globals.intToString(Globals.rproxWidth));
    }

}
