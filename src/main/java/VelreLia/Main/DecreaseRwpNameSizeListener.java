/*
 * Button listener that lowers the global rwpNameSize by one per click, holding it at 3 or more,
 * and shows the value on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class DecreaseRwpNameSizeListener implements View.OnClickListener {

	private cfg_routes routes;

	DecreaseRwpNameSizeListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {
		Globals.rwpNameSize = Globals.rwpNameSize - 1;
		// From 3 a click gives 2, which this puts back to 3.
		if(Globals.rwpNameSize < 3) Globals.rwpNameSize = 3;
        routes.rwpNameSizeText.setText(Globals.intToString(Globals.rwpNameSize));

	}

}
