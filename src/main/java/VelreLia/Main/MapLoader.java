/*
 * Opens a map file through the native library and rebuilds the shared AppState view settings
 * around it. openMap gets the map type from cLib, updates the recent-map list and the last-map
 * path, then for types 1, 3 and 4 calls loadScales and reads the image size before centring the
 * view. loadScales fills AppState.scales for the type and uses findScaleIndex to pick the entry
 * for 1.0 and the entry matching holdscale, so the zoom factor carries over to the new map where
 * the table has it.
 */
package VelreLia.Main;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class MapLoader {

	/**
	 * Zoom factor in use before the current openMap call; loadScales looks it up in the rebuilt
	 * table to keep the same zoom.
	 */
	private static double holdscale = 1.0;

	public static int openMap(String fp_map) {
		if (AppState.fileExists(fp_map)) {
			// Read before getTrack and loadScales replace the type and the table, so zoomIndex
			// still points into the old map's scales.
			holdscale = AppState.scales[AppState.zoomIndex];
			// The previous map is closed even when the new one then yields a type of zero or
			// below.
			cLib.CloseOZF();
			AppState.mapType = cLib.getTrack(fp_map);
			AppState.requestedMap = fp_map;
			// Only a positive type counts as an opened map; otherwise the recent list, the last
			// map and the view position stay as they were.
			if (AppState.mapType > 0) {
				// move the opened map to the top of the recent maps list
				String fp_array[] = new String[32];
				int fp_i = 0;
				for (int i = 0; i < 32; i++) {
					fp_array[i] = "";
				}
				// Copies every other entry in order; for example, [A, B, C] opening B gives
				// fp_array [A, C, "", ...], and a new map D gives [A, B, C, ...].
				for (int i = 0; i < 32; i++) {
					if (!fp_map.equals(AppState.recentMaps[i])) {
						fp_array[fp_i++] = AppState.recentMaps[i];
					}
				}
				// Shifts the kept entries down one slot under the new head, so [A, C, ...] becomes
				// [B, A, C, ...] and a 32nd kept entry is dropped; recentMaps must hold at least
				// 32 slots.
				for (int i = 0; i < 31; i++) {
					AppState.recentMaps[i + 1] = fp_array[i];
				}
				AppState.recentMaps[0] = fp_map;
				ConfigFileIO.writeMruMapList();
				// the next start opens this map again
				AppState.lastMapPath = fp_map;
				ConfigFileIO.writeLastMap();
			}

			if (AppState.mapType == 9) {
				// Type 9 gets no scale table in this call; these indexes refer to whatever scales
				// are already loaded, and zoomIndex is left at 3.
				AppState.defaultScaleIndex = findScaleIndex(1.0);
				AppState.zoomIndex = findScaleIndex(holdscale);
				AppState.zoomIndex = 3;
			}
			// Mode 1 unless type 3 below sets 3; this is assigned even when the map did not open.
			AppState.displayMode = 1;
			if (AppState.mapType == 1) {
				loadScales();
				AppState.imageWidth = cLib.GetImageWidth();
				AppState.imageHeight = cLib.GetImageHeight();
			}
			if (AppState.mapType == 3) {
				loadScales();
				AppState.imageWidth = cLib.GetImageWidth();
				AppState.imageHeight = cLib.GetImageHeight();
				AppState.displayMode = 3;
			}
			if (AppState.mapType == 4) {
				loadScales();
				AppState.imageWidth = cLib.GetImageWidth();
				AppState.imageHeight = cLib.GetImageHeight();
			}
			// Centres on the image; for type 9 the size is not read in this call, so imageWidth
			// and imageHeight are the values left by an earlier map.
			if (AppState.mapType > 0) {
				AppState.currentMapFile = fp_map;
				AppState.mapX = AppState.imageWidth / 2;
				AppState.mapY = AppState.imageHeight / 2;
				// A zero sum of the GPS coordinates sets the map coordinates to 0, 0 without
				// calling the converter.
				if ((AppState.gpsLat + AppState.gpsLon) == 0) {
					AppState.mapLat = 0;
					AppState.mapLon = 0;
				} else {
					AppState.mapLat = cLib.latWGS842Map(AppState.gpsLat, AppState.gpsLon);
					AppState.mapLon = cLib.lonWGS842Map(AppState.gpsLat, AppState.gpsLon);
				}
				if (AppState.mapType == 9) {
					// Type 9 starts three quarters of the way across: a width of 800 gives mapX
					// 400 + 200 = 600.
					AppState.mapX = ((AppState.imageWidth / 2) + (AppState.imageWidth / 4));
					AppState.mapY = AppState.imageHeight / 2;
				}
			}

		} // end file exists
		// Returns 0 in every case; callers learn the outcome from AppState.mapType.
		return 0;
	}

	/**
	 * Linear search over the first scaleCount entries of AppState.scales; it falls back to the
	 * current defaultScaleIndex when nothing matches.
	 */
	private static int findScaleIndex(double scalewanted) {
		int trialindex;
		int mapscale;
		for (trialindex = 0; trialindex < AppState.scaleCount; trialindex++) {
			// Matches after multiplying by 10 and truncating: 1.33333333 becomes 13 and 1.0
			// becomes 10, so two factors that truncate alike resolve to the first index.
			mapscale = (int) (AppState.scales[trialindex] * (double) 10);
			if (mapscale == (int) (scalewanted * (double) 10)) {
				return trialindex;
			}
		}
		return AppState.defaultScaleIndex;
	}

	// builds the zoom scale table for the currently opened map type
	private static void loadScales() {
		if (AppState.mapType == 0) {
			return;
		}
		if (AppState.mapType == 1) {
			// 100 bytes hold 25 floats in the platform's byte order, the order native code writes
			// them in.
			FloatBuffer bb = ByteBuffer.allocateDirect(100).order(
					ByteOrder.nativeOrder()).asFloatBuffer();
			cLib.OzfGetScales(bb);
			bb.rewind();
			// Element 0 is a count; the loop reads elements count+1 down to 1, so a count of 2
			// reads elements 3, 2 and 1, and only recognised values add a scale.
			int count = (int) bb.get(0);
			int index = -1;
			while (count >= 0) {
				float val = bb.get(1 + count);
				// Each recognised value v maps to 100 / v, so 2.5 becomes 40 and 25 becomes 4.
				if (val == 1) {
					index += 1;
					AppState.scales[index] = 100;
				}
				if (val == 2.5) {
					index += 1;
					AppState.scales[index] = 40;
				}
				if (val == 5) {
					index += 1;
					AppState.scales[index] = 20;
				}
				if (val == 10) {
					index += 1;
					AppState.scales[index] = 10;
				}
				if (val == 20) {
					index += 1;
					AppState.scales[index] = 5;
				}
				if (val == 25) {
					index += 1;
					AppState.scales[index] = 4;
				}
				// Compared after truncating to int, so any value from 33 up to just below 34 gives
				// scale 3.
				if ((int) val == 33) {
					index += 1;
					AppState.scales[index] = 3;
				}
				--count;
			}
			// Seven fixed scales always follow, from 2 down to 0.2; if no value above is
			// recognised, the count is 7.
			index += 1;
			AppState.scales[index] = 2;
			index += 1;
			AppState.scales[index] = 1.33333333;
			index += 1;
			AppState.scales[index] = 1;
			index += 1;
			AppState.scales[index] = 0.66666667;
			index += 1;
			AppState.scales[index] = 0.5;
			index += 1;
			AppState.scales[index] = 0.4;
			index += 1;
			AppState.scales[index] = 0.2;
			int acquired = index + 1;
			AppState.scaleCount = acquired;
			// The default is set first because findScaleIndex falls back to defaultScaleIndex when
			// holdscale has no match.
			AppState.defaultScaleIndex = findScaleIndex(1.0);
			AppState.zoomIndex = findScaleIndex(holdscale);
		}
		if (AppState.mapType == 3) {
			AppState.scales[0] = 100;
			AppState.scales[1] = 20;
			AppState.scales[2] = 10;
			AppState.scales[3] = 4;
			AppState.scales[4] = 2;
			AppState.scales[5] = 1.333333333;
			AppState.scales[6] = 1;
			AppState.scales[7] = 0.66666667;
			AppState.scales[8] = 0.5;
			AppState.scales[9] = 0.4;
			AppState.scales[10] = 0.2;
			AppState.scaleCount = 11;
			AppState.defaultScaleIndex = findScaleIndex(1.0);
			AppState.zoomIndex = findScaleIndex(holdscale);
		}
		if (AppState.mapType == 4) {
			AppState.scales[0] = 2;
			AppState.scales[1] = 1.333333333;
			AppState.scales[2] = 1;
			AppState.scales[3] = 0.66666667;
			AppState.scales[4] = 0.5;
			AppState.scales[5] = 0.4;
			AppState.scales[6] = 0.2;
			AppState.scaleCount = 7;
			AppState.defaultScaleIndex = findScaleIndex(1.0);
			AppState.zoomIndex = findScaleIndex(holdscale);
		}
	}

}
