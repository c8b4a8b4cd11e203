/*
 * Runs the update download for the menu activity and then reports through its handler. It always
 * sends message 4, followed by 5 if downloadUpdate returned true or 6 if it did not.
 */
package VelreLia.Main;

final class UpdateDownloadRunnable implements Runnable {
	private MainMenus activity;

    UpdateDownloadRunnable( MainMenus activity ) {
    	this.activity = activity;
    }

	@Override
	public final void run() {
		String[] fileToDownload =  new String[] {
                AppStrings.downloadPath
            };
		// Any wait inside downloadUpdate happens on whatever thread runs this.
		boolean downloaded =  activity.downloadUpdate(fileToDownload);
		activity.updateHandler.sendEmptyMessage(4);
		if (downloaded)
			activity.updateHandler.sendEmptyMessage(5);
		else
			activity.updateHandler.sendEmptyMessage(6);
	}
}
