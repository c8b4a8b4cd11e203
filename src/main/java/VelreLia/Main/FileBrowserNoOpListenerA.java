/*
 * Dialog button handler for the file browser whose click returns at once, without taking any
 * action.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class FileBrowserNoOpListenerA implements DialogInterface.OnClickListener {

	private AndroidFileBrowser browser;

	FileBrowserNoOpListenerA(AndroidFileBrowser b) {
		browser = b;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		return;
	}
}
