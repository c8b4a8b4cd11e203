/*
 * Records a checkbox's checked state in the shared AppState.generalOptionEnabled flag each time
 * the checkbox is clicked.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

final class FlagToggleListener implements View.OnClickListener {
	private cfg_general activity;

	FlagToggleListener(cfg_general settingsActivity) {
		this.activity = settingsActivity;
	}

	public final void onClick(View view) {
		if (((CheckBox) view).isChecked()) {
			AppState.generalOptionEnabled = true;
			return;
		}
		AppState.generalOptionEnabled = false;
	}
}
