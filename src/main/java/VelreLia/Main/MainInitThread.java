/*
 * Background thread that runs activity.loadData() and then sends empty message 40 to
 * Main.messageHandler.
 */
package VelreLia.Main;

final class MainInitThread extends Thread {
    private Main activity;

    MainInitThread( Main activity ) {
        this.activity = activity;
    }

    @ Override
    public final void run() {
        activity.loadData();
        Main.messageHandler.sendEmptyMessage( 40 );
    }
}
