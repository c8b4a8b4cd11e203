/*
 * Reacts to messages on its thread by their what code: 2 shows an "Indexing Maps" toast, 3 builds
 * the map indexes through MapManager, and 4 shows "Maps Indexed".
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MapIndexHandler extends Handler {
	private cfg_general activity;

	MapIndexHandler(cfg_general settingsActivity) {
		this.activity = settingsActivity;
	}

	public final void handleMessage(Message message) {

		if (message.what == 2) {
			Toast.makeText(this.activity, "Indexing Maps", 0).show();
		}

		if (message.what == 3) {
			// The index build runs on the thread of this handler's looper, so the call blocks
			// message handling until it returns.
			MapManager.buildMapIndexes();
		}

		if (message.what == 4) {
			Toast.makeText(this.activity, "Maps Indexed", 0).show();
		}

		super.handleMessage(message);
	}

}
