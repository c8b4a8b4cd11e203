/*
 * Button listener that raises the global rwpSize by one per click, capped at 50, and shows the new
 * value on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class IncreaseRwpSizeListener implements View.OnClickListener {

	private cfg_routes routes;

	IncreaseRwpSizeListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {
		Globals.rwpSize = Globals.rwpSize + 1;
		if(Globals.rwpSize > 50) Globals.rwpSize = 50;
        routes.rwpSizeText.setText(Globals.intToString(Globals.rwpSize));
	}
}
