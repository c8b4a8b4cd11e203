/*
 * Raises the shared route proximity width by 10 per click, capped at 5000, and shows the result in
 * the routes screen's rproxWidthText. Example: 4995 becomes 5005, which is clamped to 5000.
 */
package VelreLia.Main;

import android.view.View;

final class ProxWidthIncListener implements View.OnClickListener {

    private cfg_routes owner;

    ProxWidthIncListener(cfg_routes config) {
        owner = config;
    }

    @Override
    public final void onClick(View v) {

        Globals.rproxWidth += 10;
        if (Globals.rproxWidth > 5000) Globals.rproxWidth = 5000;
        owner.rproxWidthText.setText(Globals.intToString(Globals.rproxWidth));
    }

}
