/*
 * View click handler that closes the datum_entry activity by calling finish, without setting a
 * result.
 */
package VelreLia.Main;

import android.view.View;

final class DatumEntryFinishListener implements View.OnClickListener {

	private datum_entry entry;

	DatumEntryFinishListener(datum_entry datum_entry1) {
		entry = datum_entry1;
	}

	@Override
	public final void onClick(View v) {
		entry.finish();
	}
}
