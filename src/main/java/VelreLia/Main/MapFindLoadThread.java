/*
 * Worker thread that opens the map chosen in MapFind and reports failure when no map type is set
 * or another file is current, then signals the handler.
 */
package VelreLia.Main;

final class MapFindLoadThread extends Thread {
    private MapFind owner;
    
    MapFindLoadThread(MapFind mapFind) {
        super();
        owner = mapFind;
    }
    public final void run() {
        try {
            MapLoader.openMap(owner.selectedMapPath);
        } catch (Exception e) {
        }
        if (Globals.mapType <= 0 || !owner.selectedMapPath.equals(Globals.currentMapFile)) Globals.showMessage("Map NOT Loaded");
        owner.handler.sendEmptyMessage(0);
  }
}
