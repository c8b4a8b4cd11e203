package VelreLia.Main;

/**
 * One satellite of the GPS status: elevation, azimuth, signal-to-noise ratio and whether it is
 * used in the fix. Fields default to 0 and false.
 */
public final class SatelliteInfo
{
    float elevation;
    float azimuth;
    float snr;
    boolean usedInFix;
}
