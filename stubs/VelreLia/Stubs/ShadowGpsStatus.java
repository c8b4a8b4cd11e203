package VelreLia.Stubs;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the GPS status reports of the device. The program targets SDK 22, where a device
 * still takes GpsStatus listeners; Robolectric (SDK 35) refuses them. This shadow of
 * LocationManager accepts them and hands each simulated GNSS status on to them as
 * GPS_EVENT_SATELLITE_STATUS until they are removed, and getGpsStatus returns that status, as
 * such a device does. Everything else is Robolectric's ShadowLocationManager.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatus extends ShadowLocationManager {
    private final CopyOnWriteArrayList<GpsStatus.Listener> gpsListeners = new CopyOnWriteArrayList<GpsStatus.Listener>();
    private volatile GnssStatus lastStatus = new GnssStatus.Builder().build();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.addIfAbsent(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        super.simulateGnssStatus(status);
        lastStatus = status;
        for (GpsStatus.Listener listener : gpsListeners) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
