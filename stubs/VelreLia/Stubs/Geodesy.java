package VelreLia.Stubs;

import android.hardware.GeomagneticField;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: distances,
 * bearings, position texts, magnetic variation, geoid, sunrise and sunset, SRTM elevation.
 *
 * Position formats (cfgLatFormat, the index into Globals.unitNames): 0 Deg, 1 Deg Min Sec,
 * 2 Deg Min, 3 UTM, 4 MGRS. Positions are WGS 84; the datum argument is not used.
 */
public class Geodesy {

    private static final double EARTH_RADIUS = 6371008.8;
    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWXX";
    private static String srtmName = "";

    /** Great-circle distance in metres. */
    public static double CircleDistanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial true bearing from point 1 to point 2, degrees in [0, 360). */
    public static double CircleBearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        double b = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return b >= 360 ? 0 : b;
    }

    /** The whole position in the format: "S33°51.407' E151°12.900'", "56H 334368E 6251846N", "56H LH 34368 51846". */
    public static String GetPosition(double x, double y, int cfgLatFormat, int datumIndex) {
        if (cfgLatFormat == 3) {
            String[] g = utm(x, y);
            return g == null ? "" : g[0] + " " + g[1] + "E " + g[2] + "N";
        }
        if (cfgLatFormat == 4) {
            String[] g = mgrs(x, y, 5);
            return g == null ? "" : g[0] + " " + g[1] + " " + g[2] + " " + g[3];
        }
        return angle(x, "N", "S", cfgLatFormat) + " " + angle(y, "E", "W", cfgLatFormat);
    }

    /** Latitude text in a lat/lon format (Deg Min for the grid formats). */
    public static String GetPositionLat(double x, double y, int cfgLatFormat, int datumIndex) {
        return angle(x, "N", "S", cfgLatFormat);
    }

    public static String GetPositionLon(double x, double y, int cfgLatFormat, int datumIndex) {
        return angle(y, "E", "W", cfgLatFormat);
    }

    /** Zone of the grid format: MGRS zone and square for MGRS, UTM zone and band otherwise. */
    public static String GetPositionZone(double x, double y, int cfgLatFormat, int datumIndex) {
        if (cfgLatFormat == 4) {
            String[] g = mgrs(x, y, 5);
            return g == null ? "" : g[0] + " " + g[1];
        }
        String[] g = utm(x, y);
        return g == null ? "" : g[0];
    }

    public static String GetPositionEasting(double x, double y, int cfgLatFormat, int datumIndex) {
        String[] g = cfgLatFormat == 4 ? mgrs(x, y, 5) : utm(x, y);
        return g == null ? "" : cfgLatFormat == 4 ? g[2] : g[1];
    }

    public static String GetPositionNorthing(double x, double y, int cfgLatFormat, int datumIndex) {
        String[] g = cfgLatFormat == 4 ? mgrs(x, y, 5) : utm(x, y);
        return g == null ? "" : cfgLatFormat == 4 ? g[3] : g[2];
    }

    /** Grid reference to 100 m: MGRS zone, square and three digits each way. */
    public static String GetPosition100m(double Lat, double Lon) {
        String[] g = mgrs(Lat, Lon, 3);
        return g == null ? "" : g[0] + " " + g[1] + " " + g[2] + " " + g[3];
    }

    /** The three-digit easting and northing of the 100 m grid reference. */
    public static String GetPosition3digits(double Lat, double Lon) {
        String[] g = mgrs(Lat, Lon, 3);
        return g == null ? "" : g[2] + " " + g[3];
    }

    private static String angle(double value, String pos, String neg, int format) {
        String hemi = value < 0 ? neg : pos;
        double a = Math.abs(value);
        if (format == 0)
            return String.format(Locale.US, "%s%.5f°", hemi, a);
        if (format == 1) {
            long tenths = Math.round(a * 36000);
            return String.format(Locale.US, "%s%d°%02d'%04.1f\"", hemi, tenths / 36000, tenths / 600 % 60, (tenths % 600) / 10.0);
        }
        long thousandths = Math.round(a * 60000);
        return String.format(Locale.US, "%s%d°%06.3f'", hemi, thousandths / 60000, (thousandths % 60000) / 1000.0);
    }

    /** {zone and band, easting, northing} in UTM, or null beyond 80S/84N. */
    private static String[] utm(double lat, double lon) {
        if (lat < -80 || lat > 84 || Double.isNaN(lat) || Double.isNaN(lon))
            return null;
        int zone = Projection.utmZone(lat, lon);
        double[] en = Projection.utmForward(lat, lon, zone, lat < 0, Projection.WGS84);
        return new String[] {zone + band(lat), String.valueOf((long) Math.floor(en[0])), String.valueOf((long) Math.floor(en[1]))};
    }

    /** {zone and band, 100 km square, easting, northing} in MGRS with digits each way, or null. */
    private static String[] mgrs(double lat, double lon, int digits) {
        if (lat < -80 || lat > 84 || Double.isNaN(lat) || Double.isNaN(lon))
            return null;
        int zone = Projection.utmZone(lat, lon);
        double[] en = Projection.utmForward(lat, lon, zone, lat < 0, Projection.WGS84);
        String[] columns = {"STUVWXYZ", "ABCDEFGH", "JKLMNPQR"};
        String rows = "ABCDEFGHJKLMNPQRSTUV";
        int col = (int) Math.floor(en[0] / 100000);
        int row = (int) (Math.floor(en[1] / 100000) % 20);
        String square = "" + columns[zone % 3].charAt(Math.max(0, Math.min(7, col - 1))) + rows.charAt((row + (zone % 2 == 0 ? 5 : 0)) % 20);
        long div = (long) Math.pow(10, 5 - digits);
        long e = (long) Math.floor(en[0] % 100000) / div, n = (long) Math.floor(en[1] % 100000) / div;
        String f = "%0" + digits + "d";
        return new String[] {zone + band(lat), square, String.format(Locale.US, f, e), String.format(Locale.US, f, n)};
    }

    private static String band(double lat) {
        return String.valueOf(BANDS.charAt(Math.max(0, Math.min(20, (int) Math.floor((lat + 80) / 8)))));
    }

    /** Magnetic declination, degrees east positive, at sea level on that date (month 1-12); -777 unknown. */
    public static double getMagVar(int year, int month, int day, double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90)
            return -777;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day, 12, 0, 0);
        return new GeomagneticField((float) lat, (float) lon, 0f, c.getTimeInMillis()).getDeclination();
    }

    /** EGM96 geoid height above the WGS 84 ellipsoid, metres. */
    public static double getGeoidValue(double Lat, double Lon) {
        return Egm96Grid.value(Lat, Lon);
    }

    public static String getSunRise(int year, int month, int day, double latitude, double longitude, int timeZoneOffset) {
        return sun(year, month, day, latitude, longitude, timeZoneOffset, -1);
    }

    public static String getSunSet(int year, int month, int day, double latitude, double longitude, int timeZoneOffset) {
        return sun(year, month, day, latitude, longitude, timeZoneOffset, 1);
    }

    /**
     * Sunrise (side -1) or sunset (side 1) in UTC by the NOAA solar equations, for the date plus
     * dayOffset days (the callers' last argument): "flag,yyyy,m,d,h,mi,s", flag 0; 1 when the sun
     * stays above the horizon all day, -1 when it stays below.
     */
    private static String sun(int year, int month, int day, double lat, double lon, int dayOffset, int side) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        double jd = c.getTimeInMillis() / 86400000.0 + 2440587.5;
        double minutes = 720;
        for (int i = 0; i < 3; i++) {
            double t = (jd + minutes / 1440 - 2451545.0) / 36525;
            double[] sun = sunPosition(t);
            double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(sun[0]))
                    - Math.tan(Math.toRadians(lat)) * Math.tan(sun[0]);
            if (cosH < -1 || cosH > 1) {
                return (cosH < -1 ? 1 : -1) + "," + c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DAY_OF_MONTH) + ",0,0,0";
            }
            double hourAngle = Math.toDegrees(Math.acos(cosH));
            minutes = 720 - 4 * lon - sun[1] + side * 4 * hourAngle;
        }
        c.add(Calendar.SECOND, (int) Math.round(minutes * 60));
        return "0," + c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DAY_OF_MONTH) + ","
                + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE) + "," + c.get(Calendar.SECOND);
    }

    /** {declination (radians), equation of time (minutes)} at t Julian centuries from J2000. */
    private static double[] sunPosition(double t) {
        double l0 = Math.toRadians((280.46646 + t * (36000.76983 + 0.0003032 * t)) % 360);
        double m = Math.toRadians(357.52911 + t * (35999.05029 - 0.0001537 * t));
        double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        double center = Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t))
                + Math.sin(2 * m) * (0.019993 - 0.000101 * t) + Math.sin(3 * m) * 0.000289;
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = Math.toRadians(Math.toDegrees(l0) + center - 0.00569 - 0.00478 * Math.sin(omega));
        double eps0 = 23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60;
        double eps = Math.toRadians(eps0 + 0.00256 * Math.cos(omega));
        double dec = Math.asin(Math.sin(eps) * Math.sin(lambda));
        double y = Math.tan(eps / 2) * Math.tan(eps / 2);
        double eqTime = 4 * Math.toDegrees(y * Math.sin(2 * l0) - 2 * e * Math.sin(m) + 4 * e * y * Math.sin(m) * Math.cos(2 * l0)
                - 0.5 * y * y * Math.sin(4 * l0) - 1.25 * e * e * Math.sin(2 * m));
        return new double[] {dec, eqTime};
    }

    /**
     * Terrain height in metres from the SRTM tile (N27E153.hgt: 1201 or 3601 rows of big-endian
     * 16-bit heights, north row first) in the data folder; -9999 with no tile or a void,
     * -9998 before the data folder is known.
     */
    public static synchronized double srtmGetElevation(double SRTMLatitude, double SRTMLongitude) {
        String dir = Sys.dataDir();
        if (dir.length() == 0)
            return -9998;
        int tLat = (int) Math.floor(SRTMLatitude), tLon = (int) Math.floor(SRTMLongitude);
        String name = String.format(Locale.US, "%s%02d%s%03d.hgt", tLat < 0 ? "S" : "N", Math.abs(tLat), tLon < 0 ? "W" : "E", Math.abs(tLon));
        File tile = new File(dir, name);
        if (!tile.isFile())
            tile = new File(dir, name.toLowerCase(Locale.ROOT));
        if (!tile.isFile())
            return -9999;
        try (RandomAccessFile in = new RandomAccessFile(tile, "r")) {
            int n = (int) Math.round(Math.sqrt(in.length() / 2.0));
            if (n < 2 || (long) n * n * 2 != in.length())
                return -9999;
            srtmName = tile.getName();
            double r = (tLat + 1 - SRTMLatitude) * (n - 1), c = (SRTMLongitude - tLon) * (n - 1);
            int r0 = Math.min((int) r, n - 2), c0 = Math.min((int) c, n - 2);
            double fr = r - r0, fc = c - c0;
            double[] h = new double[4];
            for (int i = 0; i < 4; i++) {
                in.seek(2L * ((long) (r0 + i / 2) * n + c0 + i % 2));
                h[i] = in.readShort();
                if (h[i] == -32768)
                    return -9999;
            }
            return (1 - fr) * ((1 - fc) * h[0] + fc * h[1]) + fr * ((1 - fc) * h[2] + fc * h[3]);
        } catch (Exception e) {
            return -9999;
        }
    }

    /** Name of the tile read last, "" if none. */
    public static synchronized String srtmFileName() {
        return srtmName;
    }
}
