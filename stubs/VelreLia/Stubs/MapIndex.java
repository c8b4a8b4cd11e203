package VelreLia.Stubs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the map index
 * and the search for maps that cover a position. CreateMapIndexes2 reads every .map under the
 * maps folder and writes <appDir>/System Files/map.idx1, a UTF-8 text file of one map a line,
 * tab separated: path, metres per pixel, image width, image height, then the WGS 84 latitude
 * and longitude of the four image corners (top left, top right, bottom right, bottom left).
 * The searches read it; positions are WGS 84.
 */
public class MapIndex {

    /** One line of the index. */
    private static class Entry {
        String path;
        double mpp;
        double[][] corners = new double[4][2];
    }

    private static List<Entry> entries = new ArrayList<Entry>();
    private static long loadedStamp = -1;
    private static List<String> found = new ArrayList<String>();

    /** Walks Path for .map files and writes the index; true when it was written. */
    public static synchronized boolean CreateMapIndexes2(String Path) {
        File index = Sys.systemFile("map.idx1");
        if (index == null)
            return false;
        List<File> maps = new ArrayList<File>();
        walk(new File(Sys.text(Path)), maps, 0);
        try (BufferedWriter out = Files.newBufferedWriter(index.toPath(), StandardCharsets.UTF_8)) {
            for (File f : maps) {
                MapFiles.Calib map = MapFiles.load(f.getPath());
                if (map == null)
                    continue;
                StringBuilder line = new StringBuilder(f.getAbsolutePath());
                line.append('\t').append(map.metresPerPixel()).append('\t').append(map.width).append('\t').append(map.height);
                for (double[] c : map.corners())
                    line.append('\t').append(c[0]).append('\t').append(c[1]);
                out.write(line.toString());
                out.newLine();
            }
        } catch (IOException e) {
            return false;
        }
        loadedStamp = -1;
        return true;
    }

    private static void walk(File dir, List<File> maps, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 20)
            return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory())
                walk(f, maps, depth + 1);
            else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".map"))
                maps.add(f);
        }
    }

    /**
     * The next map covering the position: index 4 the next more detailed one (smaller metres per
     * pixel) than the current map, 5 the next less detailed one. "" when there is none.
     */
    public static synchronized String SearchMaps(int index, double Lat, double Lon) {
        double cur = currentMpp();
        String current = MapFiles.currentPath();
        Entry best = null;
        for (Entry e : covering(Lat, Lon)) {
            if (same(e.path, current))
                continue;
            if (index == 4 && e.mpp < cur * 0.999 && (best == null || e.mpp > best.mpp))
                best = e;
            if (index == 5 && e.mpp > cur * 1.001 && (best == null || e.mpp < best.mpp))
                best = e;
        }
        return best == null ? "" : best.path;
    }

    /** Lists the indexed maps that cover the position, most detailed first; returns how many. */
    public static synchronized int FindMaps(double Lat, double Lon) {
        found.clear();
        List<Entry> list = covering(Lat, Lon);
        list.sort((a, b) -> Double.compare(a.mpp, b.mpp));
        for (Entry e : list)
            found.add(e.path + "," + String.format(Locale.US, "%.2f", e.mpp));
        return found.size();
    }

    /** "path,metres per pixel" of a listed map, "" out of range. */
    public static synchronized String getFindMaps(int mapnumber) {
        return mapnumber >= 0 && mapnumber < found.size() ? found.get(mapnumber) : "";
    }

    public static synchronized int freeFindMaps() {
        int n = found.size();
        found.clear();
        return n;
    }

    /**
     * "" while the current map covers the position; else the indexed map covering it whose
     * scale is closest to the current map's (the most detailed one with no map open), "" if none.
     */
    public static synchronized String mmCheck4NewMap(double Lat, double Lon, boolean force) {
        MapFiles.Calib map = MapFiles.current();
        if (map != null && inside(map.corners(), Lat, Lon))
            return "";
        double cur = map == null ? 0 : map.metresPerPixel();
        Entry best = null;
        double bestScore = 0;
        for (Entry e : covering(Lat, Lon)) {
            double score = cur > 0 ? Math.abs(Math.log(e.mpp / cur)) : e.mpp;
            if (best == null || score < bestScore) {
                best = e;
                bestScore = score;
            }
        }
        return best == null ? "" : best.path;
    }

    /** The most detailed indexed map covering the position if it is more detailed than the current one, else "". */
    public static synchronized String mmCheck4BestMap(double Lat, double Lon) {
        double cur = currentMpp();
        String current = MapFiles.currentPath();
        Entry best = null;
        for (Entry e : covering(Lat, Lon))
            if (!same(e.path, current) && e.mpp < cur * 0.999 && (best == null || e.mpp < best.mpp))
                best = e;
        return best == null ? "" : best.path;
    }

    private static double currentMpp() {
        MapFiles.Calib map = MapFiles.current();
        return map == null ? Double.MAX_VALUE / 2 : map.metresPerPixel();
    }

    private static boolean same(String a, String b) {
        return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
    }

    private static List<Entry> covering(double lat, double lon) {
        load();
        List<Entry> list = new ArrayList<Entry>();
        for (Entry e : entries)
            if (inside(e.corners, lat, lon))
                list.add(e);
        return list;
    }

    /** Point in the quadrilateral of corners (even-odd rule on lat/lon). */
    static boolean inside(double[][] corners, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            double yi = corners[i][0], xi = corners[i][1], yj = corners[j][0], xj = corners[j][1];
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi)
                in = !in;
        }
        return in;
    }

    /** Reads map.idx1 when it changed since the last read. */
    private static void load() {
        File index = Sys.systemFile("map.idx1");
        long stamp = index == null || !index.isFile() ? 0 : index.lastModified() ^ index.length();
        if (stamp == loadedStamp)
            return;
        loadedStamp = stamp;
        entries = new ArrayList<Entry>();
        if (stamp == 0)
            return;
        try {
            for (String line : Files.readAllLines(index.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length < 12)
                    continue;
                Entry e = new Entry();
                e.path = f[0];
                e.mpp = MapFiles.num(f[1]);
                for (int i = 0; i < 4; i++) {
                    e.corners[i][0] = MapFiles.num(f[4 + 2 * i]);
                    e.corners[i][1] = MapFiles.num(f[5 + 2 * i]);
                }
                if (e.mpp > 0)
                    entries.add(e);
            }
        } catch (IOException e) {
            // no index: no maps
        }
    }
}
