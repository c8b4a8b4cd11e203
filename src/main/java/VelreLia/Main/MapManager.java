/*
 * Chooses and opens map files for a position through cLib and MapLoader, then recentres
 * Globals.mapX/mapY on the same point in the new map's coordinates. buildMapIndexes rebuilds the
 * index that the searches use. loadNextMap searches by mode and drives the loading flags and
 * redraw handshake with MainView. checkMapForPosition, moveToPosition and switchMapIfNeeded react
 * to a new position, and checkMapForPosition also tries a more detailed map at a set interval. An
 * empty path from cLib means no map was found.
 */
package VelreLia.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MapManager {
	private static List maps = new ArrayList();

	public static void buildMapIndexes() {
		// The directory is created and the old index deleted before cLib rebuilds it, so the
		// rebuild starts fresh.
		Globals.makeDir(Globals.appDir + "/System Files");
		Globals.deleteFile(Globals.appDir + "/System Files/map.idx1");
		cLib.CreateMapIndexes2(Globals.mapsDir);
	}

	public static void loadNextMap(int searchMode) {
		double lat;
		double localMapLat;
		double lon;
		double localMapLon;
		// The search point is the GPS position when tracking, else the view centre converted from
		// map to WGS84; a 0,0 result falls back to the view centre.
		if (Globals.gpsTracking) {
			lat = Globals.gpsLat;
			lon = Globals.gpsLon;
		} else {
			localMapLat = cLib.xy2Lat(Globals.mapX, Globals.mapY);
			localMapLon = cLib.xy2Lon(Globals.mapX, Globals.mapY);
			lat = cLib.latMap2WGS84(localMapLat, localMapLon);
			lon = cLib.lonMap2WGS84(localMapLat, localMapLon);
		}
		if ((lat == 0.0D) && (lon == 0.0D)) {
			localMapLat = cLib.xy2Lat(Globals.mapX, Globals.mapY);
			localMapLon = cLib.xy2Lon(Globals.mapX, Globals.mapY);
			lat = cLib.latMap2WGS84(localMapLat, localMapLon);
			lon = cLib.lonMap2WGS84(localMapLat, localMapLon);
		}
		String mapPath = cLib.SearchMaps(searchMode, lat, lon);
		if (mapPath.length() > 0) {
			MainView.setExitPaint(true);
			Globals.currentMapPath = mapPath;
			// The same choice is repeated to decide where to recentre after the new map opens.
			if (Globals.gpsTracking) {
				localMapLat = Globals.gpsLat;
				localMapLon = Globals.gpsLon;
			} else {
				lat = cLib.xy2Lat(Globals.mapX, Globals.mapY);
				lon = cLib.xy2Lon(Globals.mapX, Globals.mapY);
				localMapLat = cLib.latMap2WGS84(lat, lon);
				localMapLon = cLib.lonMap2WGS84(lat, lon);
			}
			if ((localMapLat == 0.0D) && (localMapLon == 0.0D)) {
				lat = cLib.xy2Lat(Globals.mapX, Globals.mapY);
				lon = cLib.xy2Lon(Globals.mapX, Globals.mapY);
				localMapLat = cLib.latMap2WGS84(lat, lon);
				localMapLon = cLib.lonMap2WGS84(lat, lon);
			}
			// loadingMap and switchingMap are raised, painting is stopped, the title message is
			// posted and MainView.waitUntilIdle is awaited before openMap replaces the map; the
			// flags and paint setting are reset afterwards.
			Globals.loadingMap = true;
			Globals.switchingMap = true;
			MainView.setExitPaint(true);
			Globals.title = ("Loading - " + new File(mapPath).getName() + " ...");
			Main.messageHandler.sendEmptyMessage(63);
			MainView.waitUntilIdle();
			Globals.lastMapPath = mapPath;
			MapLoader.openMap(mapPath);
			if (Globals.mapType > 0) {
				lat = cLib.latWGS842Map(localMapLat, localMapLon);
				lon = cLib.lonWGS842Map(localMapLat, localMapLon);
				Globals.mapX = cLib.LatLon2x(lat, lon);
				Globals.mapY = cLib.LatLon2y(lat, lon);
				Globals.mapLat = cLib.latWGS842Map(Globals.gpsLat, Globals.gpsLon);
				Globals.mapLon = cLib.lonWGS842Map(Globals.gpsLat, Globals.gpsLon);
			}
			MainView.setExitPaint(false);
			Globals.switchingMap = false;
			// Display mode is 1, or 3 when the loaded map has type 3.
			Globals.displayMode = 1;
			if (Globals.mapType == 3) {
				Globals.displayMode = 3;
			}
			MainView.switchStep = 0;
			MainView.requestRedraw();
			Globals.loadingMap = false;
			MainView.mapReady = true;
			MainView.lastSwitchMillis = System.currentTimeMillis();
			if (Globals.detailedMap)
				Globals.detailedMap = false;
		} else {
			Globals.resetMaps();
			Globals.showMessage("No more maps found");
		}
	}

	/**
	 * The second check runs only when detailedMap is set and at least bestMapIntervalSec seconds
	 * have passed, e.g. 30 s needs now - lastBestMapCheck >= 30000 ms. The timestamp is updated
	 * even when no better map is found.
	 */
	public static void checkMapForPosition(double lat, double lon) {
		String mapPath = cLib.mmCheck4NewMap(lat, lon, false);
		if (mapPath.length() > 0) {
			MapLoader.openMap(mapPath);
			if (Globals.mapType > 0) {
				double mapLat = cLib.latWGS842Map(lat, lon);
				double mapLon = cLib.lonWGS842Map(lat, lon);
				Globals.mapX = cLib.LatLon2x(mapLat, mapLon);
				Globals.mapY = cLib.LatLon2y(mapLat, mapLon);
			}
		}
		if (Globals.detailedMap) {
			long now = System.currentTimeMillis();
			if (now - Globals.lastBestMapCheck >= Globals.bestMapIntervalSec * 1000L) {
				String bestMapPath = cLib.mmCheck4BestMap(lat, lon);
				if (bestMapPath.length() > 0) {
					MapLoader.openMap(bestMapPath);
					if (Globals.mapType > 0) {
						double mapLat = cLib.latWGS842Map(lat, lon);
						double mapLon = cLib.lonWGS842Map(lat, lon);
						Globals.mapX = cLib.LatLon2x(mapLat, mapLon);
						Globals.mapY = cLib.LatLon2y(mapLat, mapLon);
					}
				}
				Globals.lastBestMapCheck = now;
			}
		}
	}

	/**
	 * Unlike switchMapIfNeeded, this recentres mapX/mapY even when no new map was opened.
	 */
	public static void moveToPosition(double mapLat, double mapLon) {
		double wgsLat = cLib.latMap2WGS84(mapLat, mapLon);
		double wgsLon = cLib.lonMap2WGS84(mapLat, mapLon);
		String mapPath = cLib.mmCheck4NewMap(wgsLat, wgsLon, true);
		if (mapPath.length() > 0)
			MapLoader.openMap(mapPath);
		double newMapLat = cLib.latWGS842Map(wgsLat, wgsLon);
		double newMapLon = cLib.lonWGS842Map(wgsLat, wgsLon);
		Globals.mapX = cLib.LatLon2x(newMapLat, newMapLon);
		Globals.mapY = cLib.LatLon2y(newMapLat, newMapLon);
	}

	/**
	 * Returns true only when a new map was opened and the view recentred on it.
	 */
	public static boolean switchMapIfNeeded(double mapLat, double mapLon) {
		boolean switched = true;
		double wgsLat = cLib.latMap2WGS84(mapLat, mapLon);
		double wgsLon = cLib.lonMap2WGS84(mapLat, mapLon);
		String mapPath = cLib.mmCheck4NewMap(wgsLat, wgsLon, true);
		if (mapPath.length() > 0) {
			MapLoader.openMap(mapPath);
			double newMapLat = cLib.latWGS842Map(wgsLat, wgsLon);
			double newMapLon = cLib.lonWGS842Map(wgsLat, wgsLon);
			Globals.mapX = cLib.LatLon2x(newMapLat, newMapLon);
			Globals.mapY = cLib.LatLon2y(newMapLat, newMapLon);
		} else {
			switched = false;
		}
		return switched;
	}
}
