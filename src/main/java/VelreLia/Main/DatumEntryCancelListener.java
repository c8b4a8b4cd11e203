/*
 * Dialog button handler that cancels the dialog and marks the datum_entry activity's result as
 * cancelled. It finishes that activity only when finishOnCancel was set at construction.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.DialogInterface;

final class DatumEntryCancelListener implements DialogInterface.OnClickListener {

	private datum_entry entry;
	private boolean finishOnCancel;

	DatumEntryCancelListener(datum_entry datum_entry1, boolean finish) {
		entry = datum_entry1;

		finishOnCancel = finish;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.cancel();

		entry.setResult(Activity.RESULT_CANCELED);
		
		if (finishOnCancel == true) {
			entry.finish();
		}
	}
}
