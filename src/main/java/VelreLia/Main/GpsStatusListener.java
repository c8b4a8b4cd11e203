package VelreLia.Main;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener
{
	public final void onGpsStatusChanged(int event)
	{
		// The status is read once per event, before the switch, even for events that ignore it.
		GpsStatus status = Main.locationManager.getGpsStatus(null);
		
		switch (event)
		{
			case GpsStatus.GPS_EVENT_STARTED:
				break;
				
			case GpsStatus.GPS_EVENT_STOPPED:
				break;

			case GpsStatus.GPS_EVENT_FIRST_FIX:
				status.getTimeToFirstFix();
				break;
				
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:	

				Iterator<GpsSatellite> it = status.getSatellites().iterator();

				// recount the satellites used in the fix
				AppState.satellitesUsed = 0;
				while (it.hasNext()) 
				{	
					GpsSatellite oSat = it.next();

					if (oSat.usedInFix())
					{
						AppState.satellitesUsed++;
					}
					
					int prn = oSat.getPrn();
					
					// Only PRNs 0 to 99 fit the satellites array. Satellites outside that range
					// still count toward satellitesUsed but are not stored.
					if (prn >= 0 && prn < 100)
					{
						// Each update replaces the entry with a new object.
						SatellitePainter.satellites[prn] = new SatelliteInfo();
						SatellitePainter.satellites[prn].azimuth = oSat.getAzimuth();
						SatellitePainter.satellites[prn].snr = oSat.getSnr();
						SatellitePainter.satellites[prn].elevation = oSat.getElevation();
						SatellitePainter.satellites[prn].usedInFix = oSat.usedInFix();
					}
				}
				break;				
		}
	}
}
