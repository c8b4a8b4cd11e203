/*
 * Keeps AppState.showWpDesc in step with the checkbox each time it is clicked.
 */
package VelreLia.Main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class ShowWpDescToggleListener implements OnClickListener {

	private cfg_wp creator;
	
	ShowWpDescToggleListener(cfg_wp x) {
		creator = x;
	}

	public final void onClick(View v) {
		// Any view other than a CheckBox would throw ClassCastException here.
		CheckBox ck = (CheckBox) v;
		if (ck.isChecked()) {
			AppState.showWpDesc = true;
		} else {
			AppState.showWpDesc = false;
		}

	}
}
