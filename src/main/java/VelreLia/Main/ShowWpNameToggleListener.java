/*
 * Copies the check box state into AppState.showWpName on each click; the view passed to onClick
 * must be a CheckBox or the cast throws.
 */
package VelreLia.Main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class ShowWpNameToggleListener implements OnClickListener {

	private cfg_wp creator;
	
	ShowWpNameToggleListener(cfg_wp x) {
		creator = x;
	}

	public final void onClick(View v) {
		CheckBox ck = (CheckBox) v;
		if (ck.isChecked()) {
			AppState.showWpName = true;
		} else {
			AppState.showWpName = false;
		}

	}
}
