package VelreLia.Stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the active
 * route. Loaded from an OziExplorer route file (.rte: "R,number,name,..." records each followed
 * by their "W,route,position,number,name,lat,lon,..." lines) or a single-route .rt2 file
 * ("H1".."H3" header lines, H3 holding the name, then "W,name,lat,lon,..." lines). Positions are
 * kept in WGS 84 and pass this interface in the current map's datum.
 */
public class Routes {

    private static String routeName = "";
    private static List<String> names = new ArrayList<String>();
    private static List<double[]> points = new ArrayList<double[]>();

    /** Makes route number AddRoute (0 = the first R record) of the file the active route; its waypoint count, -1 on failure. */
    public static synchronized int rtLoadRouteFile(String FileName, int AddRoute) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(Sys.text(FileName)).toPath(), Sys.charset());
        } catch (Exception e) {
            return -1;
        }
        boolean rt2 = Sys.text(FileName).toLowerCase(Locale.ROOT).endsWith(".rt2");
        String name = "";
        List<String> wpNames = new ArrayList<String>();
        List<double[]> wpPoints = new ArrayList<double[]>();
        double[] datum = null;
        int route = -1;
        boolean found = false;
        for (int l = 0; l < lines.size(); l++) {
            String[] f = lines.get(l).split(",", -1);
            for (int i = 0; i < f.length; i++)
                f[i] = f[i].trim().replace((char) 209, ',');
            if (rt2) {
                if (f[0].equals("H2") && f.length > 1)
                    datum = Projection.datum(f[1]);
                else if (f[0].equals("H3") && f.length > 1)
                    name = f[1];
                else if (f[0].equals("W") && f.length > 3)
                    add(wpNames, wpPoints, f[1], f[2], f[3], datum);
                found |= f[0].equals("H1");
            } else {
                if (l == 1)
                    datum = Projection.datum(f[0]);
                if (f[0].equals("R")) {
                    route++;
                    if (route == AddRoute) {
                        found = true;
                        name = f.length > 2 ? f[2] : "";
                    }
                } else if (f[0].equals("W") && route == AddRoute && f.length > 6)
                    add(wpNames, wpPoints, f[4], f[5], f[6], datum);
            }
        }
        if (!found)
            return -1;
        routeName = name;
        names = wpNames;
        points = wpPoints;
        return names.size();
    }

    private static void add(List<String> wpNames, List<double[]> wpPoints, String name, String lat, String lon, double[] datum) {
        wpNames.add(name);
        wpPoints.add(Projection.toWgs84(MapFiles.num(lat), MapFiles.num(lon), datum));
    }

    public static synchronized void rtClearRoute() {
        routeName = "";
        names = new ArrayList<String>();
        points = new ArrayList<double[]>();
    }

    public static synchronized String rtGetRouteName() {
        return routeName;
    }

    public static synchronized int rtGetRouteNumWp() {
        return names.size();
    }

    /** Latitude in the current map's datum; 0 out of range. */
    public static synchronized double rtGetRouteWpLat(int wpIndex) {
        return wpIndex >= 0 && wpIndex < points.size() ? MapFiles.latWGS842Map(points.get(wpIndex)[0], points.get(wpIndex)[1]) : 0;
    }

    public static synchronized double rtGetRouteWpLon(int wpIndex) {
        return wpIndex >= 0 && wpIndex < points.size() ? MapFiles.lonWGS842Map(points.get(wpIndex)[0], points.get(wpIndex)[1]) : 0;
    }

    public static synchronized String rtGetWpName(int wpIndex) {
        return wpIndex >= 0 && wpIndex < names.size() ? names.get(wpIndex) : "";
    }

    /** Index of the last waypoint, -1 with no route. */
    public static synchronized int rtGetLastWpRoute() {
        return names.size() - 1;
    }

    /**
     * Callers pass (waypoint, reverse): metres along the route from that waypoint to its end in
     * the direction of travel (to the last waypoint, or back to the first when reversed).
     */
    public static synchronized double rtRouteDistance(int RouteIndex, boolean bAllTotal) {
        double sum = 0;
        int step = bAllTotal ? -1 : 1;
        for (int i = RouteIndex; i >= 0 && i < points.size() && i + step >= 0 && i + step < points.size(); i += step) {
            double[] a = points.get(i), b = points.get(i + step);
            sum += Geodesy.CircleDistanceMeters(a[0], a[1], b[0], b[1]);
        }
        return sum;
    }
}
