/*
 * Steps the waypoint name size up by one per click and shows the new value in the owning screen's
 * text.
 */
package VelreLia.Main;

import android.view.View;
import android.view.View.OnClickListener;

final class WpNameSizeIncListener implements OnClickListener {

	private cfg_wp creator;
	
	WpNameSizeIncListener(cfg_wp x) {
		creator = x;
	}

	public final void onClick(View v) {
		AppState.wpNameSize++;
		// Upper bound is 50. WpNameSizeDecListener holds the lower bound of 3.
		if (AppState.wpNameSize > 50) {
			// For example, 50 steps to 51 and is reset to 50.
			AppState.wpNameSize = 50;
		}
		creator.wpNameSizeText.setText(AppState.intToString(AppState.wpNameSize));
	}
}
