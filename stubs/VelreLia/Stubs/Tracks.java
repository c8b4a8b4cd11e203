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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: tracks.
 * OziExplorer track files (.plt) load into slots 1..25, 30000 points in all, kept in WGS 84.
 * Fixes are logged to "<dataDir>/Track Log yyyy-MM-dd.plt". The track tail is kept in
 * <appDir>/System Files/TrackTail.ttb (DataOutputStream: "VLTT", slot count, then per slot flag,
 * lat, lon, altitude, speed).
 *
 * Drawing hands out line segments x1,y1,x2,y2 in map-bitmap pixels, at most as many as the
 * caller's array holds, adding 50000 to the count while more follow. Callers pass, after the
 * arrays, (view centre map pixel x, y, bitmap width, height, zoom scale, bitmap centre x, y,
 * flag): x = centreX + (mapPixelX - viewX) / zoom, as the Java side draws.
 */
public class Tracks {

    private static final int MAX_POINTS = 30000;

    /** Points of each slot: {lat, lon, 1 when a new segment starts there}. */
    @SuppressWarnings("unchecked")
    private static List<double[]>[] tracks = new List[26];
    private static int[] width = new int[26];
    private static int[] colour = new int[26];

    private static float[] pendingUser = new float[0];
    private static int sentUser = 0;
    private static float[] pendingTail = new float[0];
    private static int sentTail = 0;
    private static boolean logStarted = false;

    /** Loads a .plt into the next free slot: 0, 99 when the point limit was hit (what fit is kept), -1 when all slots are used, -2 when unreadable. */
    public static synchronized int trLoadTrackFile(String FileName) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(Sys.text(FileName)).toPath(), Sys.charset());
        } catch (Exception e) {
            return -2;
        }
        if (lines.size() < 6 || !lines.get(0).contains("Track Point File"))
            return -2;
        int slot = 1;
        while (slot <= 25 && tracks[slot] != null)
            slot++;
        if (slot > 25)
            return -1;
        double[] datum = Projection.datum(lines.get(1).split(",")[0].trim());
        String[] head = lines.get(4).split(",", -1);
        List<double[]> points = new ArrayList<double[]>();
        int total = trNumTrackPointsLoaded();
        int result = 0;
        for (int l = 6; l < lines.size(); l++) {
            String[] f = lines.get(l).split(",", -1);
            if (f.length < 2 || f[0].trim().length() == 0)
                continue;
            if (total + points.size() >= MAX_POINTS) {
                result = 99;
                break;
            }
            double[] p = Projection.toWgs84(MapFiles.num(f[0]), MapFiles.num(f[1]), datum);
            boolean newSegment = points.isEmpty() || (f.length > 2 && MapFiles.num(f[2]) == 1);
            points.add(new double[] {p[0], p[1], newSegment ? 1 : 0});
        }
        tracks[slot] = points;
        width[slot] = head.length > 1 && head[1].trim().length() > 0 ? (int) MapFiles.num(head[1]) : 2;
        colour[slot] = argb(head.length > 2 && head[2].trim().length() > 0 ? (int) MapFiles.num(head[2]) : 255);
        return result;
    }

    /** Unloads every track; returns how many there were. */
    public static synchronized int trClearAllTracks() {
        int n = 0;
        for (int z = 1; z <= 25; z++) {
            if (tracks[z] != null)
                n++;
            tracks[z] = null;
            width[z] = colour[z] = 0;
        }
        return n;
    }

    public static synchronized int trNumTrackPointsLoaded() {
        int n = 0;
        for (int z = 1; z <= 25; z++)
            if (tracks[z] != null)
                n += tracks[z].size();
        return n;
    }

    public static synchronized int trGetTrackWidth(int index) {
        return index >= 1 && index <= 25 && tracks[index] != null ? width[index] : 0;
    }

    public static synchronized int trGetTrackColor(int index) {
        return index >= 1 && index <= 25 && tracks[index] != null ? colour[index] : 0;
    }

    /** Windows COLORREF (0x00BBGGRR, as Ozi files store it) -> opaque Android ARGB. */
    static int argb(int colorRef) {
        return 0xFF000000 | ((colorRef & 0xFF) << 16) | (colorRef & 0xFF00) | ((colorRef >> 16) & 0xFF);
    }

    static int colorRef(int argb) {
        return ((argb & 0xFF) << 16) | (argb & 0xFF00) | ((argb >> 16) & 0xFF);
    }

    /** Segments of track z (see the class comment for the arguments). */
    public static synchronized int trGetUserTrackPoints(boolean partialInc, int TrackIndex, float[] truePixels, int startx, int endx, int y, int MapWidth, double MapHeight, int MapNumber, double Bearing, boolean doNothing) {
        if (partialInc) {
            List<double[]> pts = TrackIndex >= 1 && TrackIndex <= 25 && tracks[TrackIndex] != null ? tracks[TrackIndex] : new ArrayList<double[]>();
            pendingUser = segments(pts, startx, endx, y, MapWidth, MapHeight, MapNumber, Bearing);
            sentUser = 0;
        }
        int n = Math.min(pendingUser.length - sentUser, truePixels.length / 4 * 4);
        if (Sys.exitPaint() || n <= 0)
            return 0;
        System.arraycopy(pendingUser, sentUser, truePixels, 0, n);
        sentUser += n;
        return sentUser < pendingUser.length ? n + 50000 : n;
    }

    /** Segments of the track tail held in the caller's arrays: WGS 84, 0,0 empty, flag 1 starts a new track. */
    public static synchronized int trGetTrackTailPoints(boolean ReInit, int[] ids, double[] lats, double[] lons, float[] points, int MaxPoints, int MapWidth, int MapHeight, int MapNumber, double MapMx, int trackIndex, double MapRotation, boolean bUseNorthingOffset) {
        if (ReInit) {
            List<double[]> pts = new ArrayList<double[]>();
            boolean gap = true;
            for (int i = 0; i < Math.min(ids.length, Math.min(lats.length, lons.length)); i++) {
                if (lats[i] == 0 && lons[i] == 0) {
                    gap = true;
                    continue;
                }
                pts.add(new double[] {lats[i], lons[i], gap || ids[i] == 1 ? 1 : 0});
                gap = false;
            }
            pendingTail = segments(pts, MaxPoints, MapWidth, MapHeight, MapNumber, MapMx, trackIndex, MapRotation);
            sentTail = 0;
        }
        int n = Math.min(pendingTail.length - sentTail, points.length / 4 * 4);
        if (Sys.exitPaint() || n <= 0)
            return 0;
        System.arraycopy(pendingTail, sentTail, points, 0, n);
        sentTail += n;
        return sentTail < pendingTail.length ? n + 50000 : n;
    }

    /** Line segments in bitmap pixels between following points, skipping those wholly off one side. */
    private static float[] segments(List<double[]> pts, int viewX, int viewY, int bitmapW, int bitmapH, double zoom, int centreX, double centreY) {
        MapFiles.Calib map = MapFiles.current();
        if (map == null)
            return new float[0];
        double z = zoom > 0 ? zoom : 1;
        float[] out = new float[Math.max(0, pts.size() - 1) * 4];
        int n = 0;
        double px = 0, py = 0;
        for (int i = 0; i < pts.size(); i++) {
            double[] p = pts.get(i);
            double[] m = map.fromWgs84(p[0], p[1]);
            double[] xy = map.toPixel(m[0], m[1]);
            double sx = centreX + (xy[0] - viewX) / z, sy = centreY + (xy[1] - viewY) / z;
            if (i > 0 && p[2] != 1 && !(px == sx && py == sy)) {
                boolean off = bitmapW > 0 && bitmapH > 0
                        && ((px < 0 && sx < 0) || (py < 0 && sy < 0) || (px > bitmapW && sx > bitmapW) || (py > bitmapH && sy > bitmapH));
                if (!off) {
                    out[n++] = (float) px;
                    out[n++] = (float) py;
                    out[n++] = (float) sx;
                    out[n++] = (float) sy;
                }
            }
            px = sx;
            py = sy;
        }
        return java.util.Arrays.copyOf(out, n);
    }

    /**
     * Appends a fix to the day's log in the data folder. Callers pass (lat, lon, altitude m,
     * speed, bearing, speed digits, speed units, logging mode, distance from the last point,
     * year, month, day, weekday); the file is named from the date parts.
     */
    public static synchronized void trLogTrack2File(double Lat, double Lon, double Altitude, double accuracy, int Fixtype, double Speed_m_sec, int SatelliteCount, int SatellitesUsed, double Hdop, String GMTdatetime, String ExtraElements, String FullPath, String StartText) {
        String dir = Sys.dataDir();
        if (dir.length() == 0)
            return;
        String title = "Track Log " + Sys.text(GMTdatetime) + "-" + Sys.text(ExtraElements) + "-" + Sys.text(FullPath);
        File file = new File(dir, title + ".plt");
        boolean fresh = !file.isFile();
        Date now = new Date();
        double days = (now.getTime() + TimeZone.getDefault().getOffset(now.getTime())) / 86400000.0 + 25569;
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), Sys.charset()))) {
            if (fresh)
                out.write("OziExplorer Track Point File Version 2.1\r\nWGS 84\r\nAltitude is in Feet\r\nReserved 3\r\n0,2,255,"
                        + title + ",0,0,2,8421376\r\n0\r\n");
            out.write(String.format(Locale.US, "%11.6f,%11.6f,%d,%.1f,%.7f,%s,%s\r\n", Lat, Lon, fresh || !logStarted ? 1 : 0,
                    Altitude == -777 ? -777 : Altitude / 0.3048, days,
                    new SimpleDateFormat("dd-MMM-yy", Locale.US).format(now), new SimpleDateFormat("HH:mm:ss", Locale.US).format(now)));
            logStarted = true;
        } catch (IOException e) {
            // fix not logged
        }
    }

    /** Keeps the tail arrays (flags, lat, lon, altitude, speed); returns the points kept. */
    public static synchronized int trSaveTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]) {
        File file = Sys.systemFile("TrackTail.ttb");
        if (file == null)
            return 0;
        int n = Math.min(Math.min(tailID.length, tailLati.length), Math.min(tailLong.length, Math.min(tailAltit.length, tailTime.length)));
        int kept = 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("VLTT");
            out.writeInt(n);
            for (int i = 0; i < n; i++) {
                out.writeInt(tailID[i]);
                out.writeDouble(tailLati[i]);
                out.writeDouble(tailLong[i]);
                out.writeDouble(tailAltit[i]);
                out.writeDouble(tailTime[i]);
                if (tailLati[i] != 0 || tailLong[i] != 0)
                    kept++;
            }
        } catch (IOException e) {
            return 0;
        }
        return kept;
    }

    /** Fills the caller's arrays from the kept tail; leaves them as they are when there is none. Returns the points read. */
    public static synchronized int trLoadTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]) {
        File file = Sys.systemFile("TrackTail.ttb");
        if (file == null || !file.isFile())
            return 0;
        int kept = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!new String(magic, "US-ASCII").equals("VLTT"))
                return 0;
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                int id = in.readInt();
                double la = in.readDouble(), lo = in.readDouble(), al = in.readDouble(), sp = in.readDouble();
                if (i < tailID.length && i < tailLati.length && i < tailLong.length && i < tailAltit.length && i < tailTime.length) {
                    tailID[i] = id;
                    tailLati[i] = la;
                    tailLong[i] = lo;
                    tailAltit[i] = al;
                    tailTime[i] = sp;
                    if (la != 0 || lo != 0)
                        kept++;
                }
            }
        } catch (IOException e) {
            // what was read stays
        }
        return kept;
    }
}
