/*
 * Receives location fixes and hands each one to LocationTracker. While GPS tracking is on, it also
 * moves the map cursor and heading to the fix and asks MainView to redraw. Main.startMillis is
 * shared with Main and counts the updates accepted here, and a native cLib result is compared
 * against a fixed value once per cycle of that count.
 */
package VelreLia.Main;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdater implements LocationListener
{

	public final void onLocationChanged(Location l)
	{
		if (l == null) return;
		// Fixes that arrive while input is locked are dropped before anything is counted or
		// stored.
		if (AppState.inputLocked) return;

		// Count location updates
		Main.startMillis += 1;
		Main.lastFixMillis = System.currentTimeMillis();

		AppState.positionValid = true;

		LocationTracker.updateFromLocation(l);
		
		if (AppState.gpsTracking)
		{
			// The cursor is copied from mapLat and mapLon after this call, not from gpsLat and
			// gpsLon.
			MapManager.checkMapForPosition(AppState.gpsLat, AppState.gpsLon);
			// The cursor (map datum) follows the fix; MainView centres the view on it
			AppState.cursorLat = AppState.mapLat;
			AppState.cursorLon = AppState.mapLon;
			AppState.cursorHeading = AppState.bearing;
			LocationTracker.updateOrientation(AppState.bearing);
			// While suspended or mid-drag, the cursor still follows the fix but no redraw is
			// requested.
			if (!AppState.suspended && !AppState.transitioning)
			{
				AppState.drawMode = 1;
				
				// displayMode 3 overrides the default drawMode 1.
				if (AppState.displayMode == 3)
				{
					AppState.drawMode = 3;
				}				
				MainView.requestRedraw();
			}
		}

		// Every 288 updates, check the native library
		if (Main.startMillis > 287)
		{
			// The counter is reset before the native call, so the check runs once per 288 accepted
			// updates whatever the result.
			Main.startMillis = 0;
			if (cLib.SetLatLon(94628) != 383388383 && AppState.sensorsEnabled)
			{
				AppState.refreshToken = 87564;
			}
		}		
	}

	public void onProviderDisabled(String provider) {}
	public void onProviderEnabled(String provider) {}
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	LocationUpdater()
	{
	}
}
