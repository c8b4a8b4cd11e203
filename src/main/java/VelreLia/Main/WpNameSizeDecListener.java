/*
 * Steps the waypoint name size down by one per click and shows the new value in the owning
 * screen's text.
 */
package VelreLia.Main;

import android.view.View;
import android.view.View.OnClickListener;

final class WpNameSizeDecListener implements OnClickListener {

	private cfg_wp creator;
	
	WpNameSizeDecListener(cfg_wp x) {
		creator = x;
	}

	public final void onClick(View v) {
		AppState.wpNameSize--;
		// Lower bound is 3. WpNameSizeIncListener holds the upper bound of 50.
		if (AppState.wpNameSize < 3) {
			// For example, 3 steps to 2 and is reset to 3.
			AppState.wpNameSize = 3;
		}
		creator.wpNameSizeText.setText(AppState.intToString(AppState.wpNameSize));
	}
}
