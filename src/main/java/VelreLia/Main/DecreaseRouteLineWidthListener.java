/*
 * Button listener that lowers the global route line width by one per click, never below 1, and
 * shows the new value on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class DecreaseRouteLineWidthListener implements View.OnClickListener {

	private cfg_routes routes;

	DecreaseRouteLineWidthListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {
		Globals.rlineWidth = Globals.rlineWidth - 1;
		// From 1 a click gives 0, which this puts back to 1.
		if(Globals.rlineWidth <= 0) Globals.rlineWidth = 1;
        routes.rlineWidthText.setText(Globals.intToString(Globals.rlineWidth));
	}

}
