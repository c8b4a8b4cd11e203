/*
 * Button listener that raises the global route line width by one per click, capped at 50, and
 * shows the result on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class IncreaseRouteLineWidthListener implements View.OnClickListener {

	private cfg_routes routes;

	IncreaseRouteLineWidthListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {
		Globals.rlineWidth = Globals.rlineWidth + 1;
		// At 50 a click gives 51, which this puts back to 50.
		if(Globals.rlineWidth > 50) Globals.rlineWidth = 50;
        routes.rlineWidthText.setText(Globals.intToString(Globals.rlineWidth));
	}

}
