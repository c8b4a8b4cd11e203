package VelreLia.Stubs;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the waypoint
 * store. 10000 slots; an empty name is an empty slot, and deleting never renumbers the others.
 * Positions are kept in WGS 84 and pass this interface in the current map's datum. Waypoints
 * imported from an OziExplorer .wpt file form a set named after the file; created ones are in
 * no set. The app never asks for a save, so every change is written at once to
 * <appDir>/System Files/Waypoints.wpb (DataOutputStream: "VLWP", version 1, set count and names,
 * waypoint count, then per waypoint index, name, description, set, lat, lon, altitude (m, -777
 * none), colour (ARGB), date (days since 1899-12-30)).
 */
public class Waypoints {

    private static final int SLOTS = 10000;
    private static final char OZI_COMMA = (char) 209;

    private static String[] name = new String[SLOTS];
    private static String[] desc = new String[SLOTS];
    private static String[] set = new String[SLOTS];
    private static double[] lat = new double[SLOTS];
    private static double[] lon = new double[SLOTS];
    private static double[] alt = new double[SLOTS];
    private static int[] colour = new int[SLOTS];
    private static double[] date = new double[SLOTS];
    private static List<String> sets = new ArrayList<String>();

    private static int[] sortIndex = new int[0];
    private static double[] sortDistance = new double[0];
    private static double[] sortBearing = new double[0];
    private static int[] sortApproaching = new int[0];
    private static double[] lastDistance = new double[SLOTS];

    static {
        clear();
        Arrays.fill(lastDistance, Double.NaN);
    }

    private static void clear() {
        Arrays.fill(name, "");
        Arrays.fill(desc, "");
        Arrays.fill(set, "");
        sets.clear();
    }

    private static boolean live(int i) {
        return i >= 0 && i < SLOTS && name[i].length() > 0;
    }

    /** Loads the store kept by the stand-in; returns the waypoint count. */
    public static synchronized int wpLoadBinaryWaypoints() {
        File file = Sys.systemFile("Waypoints.wpb");
        if (file == null || !file.isFile())
            return wpNumWaypoints();
        clear();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!new String(magic, "US-ASCII").equals("VLWP") || in.readInt() != 1)
                return 0;
            int n = in.readInt();
            for (int i = 0; i < n; i++)
                sets.add(in.readUTF());
            n = in.readInt();
            for (int k = 0; k < n; k++) {
                int i = in.readInt();
                String nm = in.readUTF(), ds = in.readUTF(), st = in.readUTF();
                double la = in.readDouble(), lo = in.readDouble(), al = in.readDouble();
                int co = in.readInt();
                double dt = in.readDouble();
                if (i >= 0 && i < SLOTS) {
                    name[i] = nm; desc[i] = ds; set[i] = st;
                    lat[i] = la; lon[i] = lo; alt[i] = al; colour[i] = co; date[i] = dt;
                }
            }
        } catch (IOException e) {
            // what was read stays
        }
        return wpNumWaypoints();
    }

    private static void save() {
        File file = Sys.systemFile("Waypoints.wpb");
        if (file == null)
            return;
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeBytes("VLWP");
            out.writeInt(1);
            out.writeInt(sets.size());
            for (String s : sets)
                out.writeUTF(s);
            out.writeInt(wpNumWaypoints());
            for (int i = 0; i < SLOTS; i++) {
                if (!live(i))
                    continue;
                out.writeInt(i);
                out.writeUTF(name[i]);
                out.writeUTF(desc[i]);
                out.writeUTF(set[i]);
                out.writeDouble(lat[i]);
                out.writeDouble(lon[i]);
                out.writeDouble(alt[i]);
                out.writeInt(colour[i]);
                out.writeDouble(date[i]);
            }
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        file.delete();
        tmp.renameTo(file);
    }

    /**
     * Adds the waypoints of an OziExplorer .wpt file as the set named after the file (replacing
     * a set of that name). 0 when loaded, 99 when the store filled up (what fit is kept), -1 when
     * the file can't be read.
     */
    public static synchronized int wpImportWpFile(String fileName) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(Sys.text(fileName)).toPath(), Sys.charset());
        } catch (Exception e) {
            return -1;
        }
        if (lines.size() < 4 || !lines.get(0).contains("Waypoint File"))
            return -1;
        double[] datum = Projection.datum(lines.get(1).split(",")[0].trim());
        String setName = new File(fileName).getName().replaceFirst("\\.[^.]*$", "");
        removeSet(setName);
        sets.add(setName);
        int result = 0;
        for (int l = 4; l < lines.size(); l++) {
            String[] f = lines.get(l).split(",", -1);
            if (f.length < 4 || f[1].trim().length() == 0)
                continue;
            int i = freeSlot();
            if (i < 0) {
                result = 99;
                break;
            }
            double[] p = Projection.toWgs84(MapFiles.num(f[2]), MapFiles.num(f[3]), datum);
            name[i] = text(f[1]);
            desc[i] = f.length > 10 ? text(f[10]) : "";
            set[i] = setName;
            lat[i] = p[0];
            lon[i] = p[1];
            double feet = f.length > 14 && f[14].trim().length() > 0 ? MapFiles.num(f[14]) : -777;
            alt[i] = feet == -777 ? -777 : feet * 0.3048;
            colour[i] = f.length > 9 && f[9].trim().length() > 0 ? Tracks.argb((int) MapFiles.num(f[9])) : 0xFF00FFFF;
            date[i] = f.length > 4 ? MapFiles.num(f[4]) : 0;
        }
        save();
        return result;
    }

    private static String text(String field) {
        return field.trim().replace(OZI_COMMA, ',');
    }

    /** Writes every waypoint to an OziExplorer .wpt file (WGS 84). */
    public static synchronized void wpExportWaypoints(String fileName) {
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Sys.text(fileName)), Sys.charset()))) {
            out.write("OziExplorer Waypoint File Version 1.1\r\nWGS 84\r\nReserved 2\r\nReserved 3\r\n");
            int n = 0;
            for (int i = 0; i < SLOTS; i++) {
                if (!live(i))
                    continue;
                n++;
                out.write(String.format(Locale.US, "%d,%s,%.6f,%.6f,%.5f,0,1,3,0,%d,%s,0,0,0,%d,6,0,17\r\n", n,
                        name[i].replace(',', OZI_COMMA), lat[i], lon[i], date[i], Tracks.colorRef(colour[i]),
                        desc[i].replace(',', OZI_COMMA), alt[i] == -777 ? -777 : Math.round(alt[i] / 0.3048)));
            }
        } catch (IOException e) {
            // nothing written
        }
    }

    public static synchronized int wpNumWaypoints() {
        int n = 0;
        for (int i = 0; i < SLOTS; i++)
            if (live(i))
                n++;
        return n;
    }

    public static synchronized int wpNumWaypointSets() {
        return sets.size();
    }

    public static synchronized String wpGetSetName(int setindex) {
        return setindex >= 0 && setindex < sets.size() ? sets.get(setindex) : "";
    }

    /** Deletes a set and its waypoints: 1, or 0 when there is no such set. */
    public static synchronized int wpDeleteWaypointSet(String setName) {
        if (!removeSet(Sys.text(setName)))
            return 0;
        save();
        return 1;
    }

    private static boolean removeSet(String setName) {
        if (!sets.remove(setName))
            return false;
        for (int i = 0; i < SLOTS; i++)
            if (set[i].equals(setName))
                name[i] = desc[i] = set[i] = "";
        return true;
    }

    public static synchronized String wpGetName(int wpIndex) {
        return live(wpIndex) ? name[wpIndex] : "";
    }

    public static synchronized String wpGetDescription(int wpIndex) {
        return live(wpIndex) ? desc[wpIndex] : "";
    }

    /** Latitude in the current map's datum; 0 for an empty slot. */
    public static synchronized double wpGetLat(int wpIndex) {
        return live(wpIndex) ? MapFiles.latWGS842Map(lat[wpIndex], lon[wpIndex]) : 0;
    }

    public static synchronized double wpGetLon(int wpIndex) {
        return live(wpIndex) ? MapFiles.lonWGS842Map(lat[wpIndex], lon[wpIndex]) : 0;
    }

    public static synchronized int wpGetWpNumberFromName(String WpName) {
        for (int i = 0; i < SLOTS; i++)
            if (live(i) && name[i].equals(WpName))
                return i;
        return -1;
    }

    /**
     * New waypoint at a map-datum position, named WPnnn (the first free number), colour picNo
     * (callers pass an ARGB colour). Its index, -1 when all slots are used.
     */
    public static synchronized int createWaypoint(double mlat, double mlon, double altitude, int picNo) {
        int i = freeSlot();
        if (i < 0)
            return -1;
        int n = 1;
        while (wpGetWpNumberFromName(String.format(Locale.US, "WP%03d", n)) >= 0)
            n++;
        name[i] = String.format(Locale.US, "WP%03d", n);
        desc[i] = "";
        set[i] = "";
        lat[i] = MapFiles.latMap2WGS84(mlat, mlon);
        lon[i] = MapFiles.lonMap2WGS84(mlat, mlon);
        alt[i] = altitude;
        colour[i] = picNo;
        date[i] = System.currentTimeMillis() / 86400000.0 + 25569;
        save();
        return i;
    }

    private static int freeSlot() {
        for (int i = 0; i < SLOTS; i++)
            if (!live(i))
                return i;
        return -1;
    }

    /** A name of only blanks would empty the slot, so it is not taken. */
    public static synchronized void wpSetWaypointName(int index, String text) {
        if (live(index) && Sys.text(text).trim().length() > 0) {
            name[index] = Sys.text(text);
            save();
        }
    }

    public static synchronized void wpSetWaypointDescription(int index, String text) {
        if (live(index)) {
            desc[index] = Sys.text(text);
            save();
        }
    }

    public static synchronized void wpSetWaypointLatLon(int index, double la, double lo) {
        if (live(index)) {
            lat[index] = MapFiles.latMap2WGS84(la, lo);
            lon[index] = MapFiles.lonMap2WGS84(la, lo);
            save();
        }
    }

    public static synchronized void wpDeleteWaypoint(int wp) {
        if (live(wp)) {
            name[wp] = desc[wp] = set[wp] = "";
            save();
        }
    }

    /** Empties the store; returns how many waypoints went. */
    public static synchronized int wpDeleteAllWaypoints() {
        int n = wpNumWaypoints();
        clear();
        save();
        return n;
    }

    /**
     * Sorts the waypoints by distance from a map-datum position, nearest first, and notes for
     * each whether it came nearer since the last sort. All waypoints are sorted, whatever set.
     */
    public static synchronized void wpCalcWpNearest(double Lat, double Lon, int SetWanted) {
        double la = MapFiles.latMap2WGS84(Lat, Lon), lo = MapFiles.lonMap2WGS84(Lat, Lon);
        List<double[]> rows = new ArrayList<double[]>();
        for (int i = 0; i < SLOTS; i++)
            if (live(i))
                rows.add(new double[] {i, Geodesy.CircleDistanceMeters(la, lo, lat[i], lon[i]), Geodesy.CircleBearing(la, lo, lat[i], lon[i])});
        rows.sort((a, b) -> Double.compare(a[1], b[1]));
        int n = rows.size();
        sortIndex = new int[n];
        sortDistance = new double[n];
        sortBearing = new double[n];
        sortApproaching = new int[n];
        for (int r = 0; r < n; r++) {
            int i = (int) rows.get(r)[0];
            sortIndex[r] = i;
            sortDistance[r] = rows.get(r)[1];
            sortBearing[r] = rows.get(r)[2];
            sortApproaching[r] = sortDistance[r] < lastDistance[i] ? 1 : 0;
            lastDistance[i] = sortDistance[r];
        }
    }

    public static synchronized int wpGetDistSortArrayIndex(int wpno) {
        return wpno >= 0 && wpno < sortIndex.length ? sortIndex[wpno] : -1;
    }

    public static synchronized double wpGetDistSortArrayDistance(int wpno) {
        return wpno >= 0 && wpno < sortDistance.length ? sortDistance[wpno] : 0;
    }

    public static synchronized double wpGetDistSortArrayBearing(int wpno) {
        return wpno >= 0 && wpno < sortBearing.length ? sortBearing[wpno] : 0;
    }

    public static synchronized int wpGetDistSortArrayApproaching(int wpno) {
        return wpno >= 0 && wpno < sortApproaching.length ? sortApproaching[wpno] : 0;
    }

    /**
     * Callers pass (ids, screen width, screen height, map pixel x and y at the view centre, zoom
     * scale, rotation, map scale, flag). Fills ids with the waypoints whose map pixel lies within
     * max(width, height) * zoom of the view centre (room for any rotation), never past the
     * array; returns how many.
     */
    public static synchronized int wpScreenWps(int wpIndex[], int minx, int miny, int maxx, int maxy, double MapHeight, int setwanted, double Bearing, boolean bNorthAndZoom) {
        double reach = Math.max(minx, miny) * (MapHeight > 0 ? MapHeight : 1);
        int n = 0;
        for (int i = 0; i < SLOTS && n < wpIndex.length && !Sys.exitPaint(); i++) {
            if (!live(i))
                continue;
            double la = MapFiles.latWGS842Map(lat[i], lon[i]), lo = MapFiles.lonWGS842Map(lat[i], lon[i]);
            int x = MapFiles.LatLon2x(la, lo), y = MapFiles.LatLon2y(la, lo);
            if (Math.abs(x - maxx) <= reach && Math.abs(y - maxy) <= reach)
                wpIndex[n++] = i;
        }
        return n;
    }
}
