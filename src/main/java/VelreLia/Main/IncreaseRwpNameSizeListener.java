/*
 * Button listener that raises the global rwpNameSize by one per click, capped at 50, and shows the
 * value on the routes screen.
 */
package VelreLia.Main;

import android.view.View;

final class IncreaseRwpNameSizeListener implements View.OnClickListener {

	private cfg_routes routes;

	IncreaseRwpNameSizeListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {
		Globals.rwpNameSize = Globals.rwpNameSize + 1;
		if(Globals.rwpNameSize > 50) Globals.rwpNameSize = 50;
        routes.rwpNameSizeText.setText(Globals.intToString(Globals.rwpNameSize));
	}
}
