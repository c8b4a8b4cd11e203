package VelreLia.Main;

import android.view.View;

//*****************************************************************************
// Opens the colour picker for the route waypoint colour
//*****************************************************************************
final class RwpColorClickListener implements View.OnClickListener {

	final cfg_routes routes;

    RwpColorClickListener( cfg_routes routes ) {
		this.routes = routes;
	}

	@Override
	public final void onClick(View v) {

		// The dialog starts from Globals.rwpColor; RwpColorPickCallback receives the choice
		// along with this listener.
		new ColorPickerDialog(  routes, Globals.rwpColor, new RwpColorPickCallback(this) ).show();

	}

}
