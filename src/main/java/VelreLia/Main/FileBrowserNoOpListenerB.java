/*
 * Dialog button handler for the file browser whose click returns at once, without taking any
 * action.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class FileBrowserNoOpListenerB implements DialogInterface.OnClickListener {

	private AndroidFileBrowser browser;

	FileBrowserNoOpListenerB(AndroidFileBrowser b) {
		browser = b;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		return;
	}
}
