/*
 * Button listener that lowers the global rwpSize by one per click, never below 3, and shows the
 * new value on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class DecreaseRwpSizeListener implements View.OnClickListener {

	private cfg_routes routes;

	DecreaseRwpSizeListener( cfg_routes routes ) {
		this.routes = routes;
	}

    @Override
    public final void onClick(View v) {
		Globals.rwpSize = Globals.rwpSize - 1;
		if(Globals.rwpSize < 3) Globals.rwpSize = 3;
        routes.rwpSizeText.setText(Globals.intToString(Globals.rwpSize));
    }

}
