package VelreLia.Main;

/**
 * Builds the map indexes on its own thread. The owner's menu handler gets message 0 afterwards,
 * even if the build threw.
 */
final class MapIndexThread extends Thread {
	private IndexMapsYesListener owner;

	MapIndexThread(IndexMapsYesListener listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		try {
			MapManager.buildMapIndexes();
		} catch (Exception e) {
			// no index: the menu is notified, and "Maps Indexed" is not shown
			this.owner.menus.updateHandler.sendEmptyMessage(0);
			return;
		}
		this.owner.menus.updateHandler.sendEmptyMessage(0);
		Globals.showMessage("Maps Indexed");
	}
}
