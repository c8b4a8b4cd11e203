package VelreLia.Stubs;

import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the map
 * projections and datum shifts that MapFiles, Geodesy, Waypoints, Tracks and Routes share.
 * Transverse Mercator and Mercator on the ellipsoid (the series of Snyder, "Map Projections - A
 * Working Manual", USGS 1987) and the three-parameter Molodensky datum shift, with the shifts
 * to WGS 84 published in DMA TR 8350.2 for the datums listed below.
 */
final class Projection {

    /** a and f of WGS 84. */
    static final double[] WGS84 = {6378137.0, 1 / 298.257223563};

    private static final double[] GRS80 = {6378137.0, 1 / 298.257222101};
    private static final double[] CLARKE1866 = {6378206.4, 1 / 294.9786982};
    private static final double[] INTERNATIONAL = {6378388.0, 1 / 297.0};
    private static final double[] AIRY = {6377563.396, 1 / 299.3249646};
    private static final double[] AUSTRALIAN = {6378160.0, 1 / 298.25};
    private static final double[] BESSEL = {6377397.155, 1 / 299.1528128};
    private static final double[] KRASSOVSKY = {6378245.0, 1 / 298.3};
    private static final double[] WGS72 = {6378135.0, 1 / 298.26};

    /** Datum name (lower case, letters and digits only) -> {a, f, dX, dY, dZ} to WGS 84. */
    private static final HashMap<String, double[]> DATUMS = new HashMap<String, double[]>();

    static {
        datum(WGS84, 0, 0, 0, "WGS 84", "WGS84");
        datum(GRS80, 0, 0, 0, "NAD83", "NAD 83", "GDA94", "GDA 94", "Geodetic Datum of Australia 1994", "ETRS89", "ETRF89", "NZGD2000");
        datum(WGS72, 0, 0, 4.5, "WGS 72", "WGS72");
        datum(CLARKE1866, -8, 160, 176, "NAD27 CONUS", "NAD27", "NAD 27");
        datum(INTERNATIONAL, -87, -98, -121, "European 1950", "ED50");
        datum(INTERNATIONAL, -86, -98, -119, "European 1979");
        datum(INTERNATIONAL, 84, -22, 209, "Geodetic Datum 1949", "NZGD49");
        datum(AIRY, 375, -111, 431, "Ord Srvy Grt Britn", "Ordnance Survey Great Britain 1936", "OSGB36", "OSGB 36");
        datum(AUSTRALIAN, -133, -48, 148, "Australian Geodetic 1966", "AGD66");
        datum(AUSTRALIAN, -134, -48, 149, "Australian Geodetic 1984", "AGD84");
        datum(BESSEL, -148, 507, 685, "Tokyo");
        datum(BESSEL, 674, 15, 405, "CH-1903", "CH1903");
        datum(KRASSOVSKY, 28, -130, -95, "Pulkovo 1942", "S-42");
    }

    private static void datum(double[] ellipsoid, double dx, double dy, double dz, String... names) {
        for (String name : names)
            DATUMS.put(key(name), new double[] {ellipsoid[0], ellipsoid[1], dx, dy, dz});
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /** {a, f, dX, dY, dZ} of a datum by name; null when the name is not known. */
    static double[] datum(String name) {
        return name == null ? null : DATUMS.get(key(name));
    }

    static boolean isWgs84(double[] datum) {
        return datum == null || (datum[0] == WGS84[0] && datum[1] == WGS84[1] && datum[2] == 0 && datum[3] == 0 && datum[4] == 0);
    }

    /** Lat/lon on the datum -> WGS 84 (a null datum is WGS 84). */
    static double[] toWgs84(double lat, double lon, double[] datum) {
        if (isWgs84(datum))
            return new double[] {lat, lon};
        return molodensky(lat, lon, datum[0], datum[1], WGS84[0] - datum[0], WGS84[1] - datum[1], datum[2], datum[3], datum[4]);
    }

    /** WGS 84 -> lat/lon on the datum: the shift back, refined once so that toWgs84 gives the start again. */
    static double[] fromWgs84(double lat, double lon, double[] datum) {
        if (isWgs84(datum))
            return new double[] {lat, lon};
        double[] p = molodensky(lat, lon, WGS84[0], WGS84[1], datum[0] - WGS84[0], datum[1] - WGS84[1], -datum[2], -datum[3], -datum[4]);
        double[] back = toWgs84(p[0], p[1], datum);
        return new double[] {p[0] + lat - back[0], p[1] + lon - back[1]};
    }

    private static double[] molodensky(double lat, double lon, double a, double f, double da, double df, double dx, double dy, double dz) {
        double phi = Math.toRadians(lat), lam = Math.toRadians(lon);
        double sp = Math.sin(phi), cp = Math.cos(phi), sl = Math.sin(lam), cl = Math.cos(lam);
        double e2 = f * (2 - f);
        double b = a * (1 - f);
        double w = 1 - e2 * sp * sp;
        double rn = a / Math.sqrt(w);
        double rm = a * (1 - e2) / Math.pow(w, 1.5);
        double dphi = (-dx * sp * cl - dy * sp * sl + dz * cp + da * (rn * e2 * sp * cp) / a
                + df * (rm * a / b + rn * b / a) * sp * cp) / rm;
        double dlam = (-dx * sl + dy * cl) / (rn * cp);
        return new double[] {lat + Math.toDegrees(dphi), lon + Math.toDegrees(dlam)};
    }

    private static double meridian(double phi, double a, double e2) {
        double e4 = e2 * e2, e6 = e4 * e2;
        return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    /** Transverse Mercator: lat/lon (degrees) -> {easting, northing} in metres. */
    static double[] tmForward(double lat, double lon, double a, double f, double lat0, double lon0, double k0, double fe, double fn) {
        double e2 = f * (2 - f), ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(lat);
        double sp = Math.sin(phi), cp = Math.cos(phi), tp = Math.tan(phi);
        double n = a / Math.sqrt(1 - e2 * sp * sp);
        double t = tp * tp, c = ep2 * cp * cp;
        double dl = Math.toRadians(lon - lon0);
        dl = Math.atan2(Math.sin(dl), Math.cos(dl));
        double aa = dl * cp;
        double m = meridian(phi, a, e2), m0 = meridian(Math.toRadians(lat0), a, e2);
        double x = k0 * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120) + fe;
        double y = k0 * (m - m0 + n * tp * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720)) + fn;
        return new double[] {x, y};
    }

    /** Transverse Mercator: {easting, northing} -> {lat, lon} in degrees. */
    static double[] tmInverse(double x, double y, double a, double f, double lat0, double lon0, double k0, double fe, double fn) {
        double e2 = f * (2 - f), ep2 = e2 / (1 - e2);
        double e4 = e2 * e2, e6 = e4 * e2;
        double m = meridian(Math.toRadians(lat0), a, e2) + (y - fn) / k0;
        double mu = m / (a * (1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sp = Math.sin(phi1), cp = Math.cos(phi1), tp = Math.tan(phi1);
        double c1 = ep2 * cp * cp, t1 = tp * tp;
        double n1 = a / Math.sqrt(1 - e2 * sp * sp);
        double r1 = a * (1 - e2) / Math.pow(1 - e2 * sp * sp, 1.5);
        double d = (x - fe) / (n1 * k0);
        double phi = phi1 - (n1 * tp / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lam = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cp;
        return new double[] {Math.toDegrees(phi), lon0 + Math.toDegrees(lam)};
    }

    /** Mercator: lat/lon (degrees) -> {x, y} in metres. */
    static double[] mercForward(double lat, double lon, double a, double f, double lon0, double k0, double fe, double fn) {
        double e = Math.sqrt(f * (2 - f));
        double phi = Math.toRadians(Math.max(-89.9, Math.min(89.9, lat)));
        double es = e * Math.sin(phi);
        double y = a * k0 * Math.log(Math.tan(Math.PI / 4 + phi / 2) * Math.pow((1 - es) / (1 + es), e / 2));
        return new double[] {a * k0 * Math.toRadians(lon - lon0) + fe, y + fn};
    }

    /** Mercator: {x, y} -> {lat, lon} in degrees. */
    static double[] mercInverse(double x, double y, double a, double f, double lon0, double k0, double fe, double fn) {
        double e = Math.sqrt(f * (2 - f));
        double t = Math.exp(-(y - fn) / (a * k0));
        double phi = Math.PI / 2 - 2 * Math.atan(t);
        for (int i = 0; i < 10; i++) {
            double es = e * Math.sin(phi);
            phi = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - es) / (1 + es), e / 2));
        }
        return new double[] {Math.toDegrees(phi), lon0 + Math.toDegrees((x - fe) / (a * k0))};
    }

    /** UTM zone 1..60 of a position, with the Norway and Svalbard exceptions. */
    static int utmZone(double lat, double lon) {
        double l = lon - 360 * Math.floor((lon + 180) / 360);
        int zone = (int) Math.floor((l + 180) / 6) + 1;
        if (zone > 60)
            zone = 60;
        if (lat >= 56 && lat < 64 && l >= 3 && l < 12)
            zone = 32;
        if (lat >= 72 && lat < 84) {
            if (l >= 0 && l < 9) zone = 31;
            else if (l >= 9 && l < 21) zone = 33;
            else if (l >= 21 && l < 33) zone = 35;
            else if (l >= 33 && l < 42) zone = 37;
        }
        return zone;
    }

    /** {easting, northing} of WGS 84 lat/lon in UTM zone; southern hemisphere with 10 000 km false northing. */
    static double[] utmForward(double lat, double lon, int zone, boolean south, double[] ellipsoid) {
        return tmForward(lat, lon, ellipsoid[0], ellipsoid[1], 0, zone * 6 - 183, 0.9996, 500000, south ? 10000000 : 0);
    }
}
