package VelreLia.Stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the current
 * map and its projection. getTrack opens an OziExplorer map calibration file (.map, a public text
 * format): the image named on line 3, the datum on line 5, the "Map Projection" and
 * "Projection Setup" lines, the PointNN calibration points (or MMPXY/MMPLL corners when fewer
 * than two points are set), IWH (image size when the image header can't be read). Pixels and
 * projected coordinates are tied by a least-squares affine fit of the points: on lat/lon for
 * Latitude/Longitude maps (and for projections not listed here), on metres for UTM, Transverse
 * Mercator and Mercator maps. Lat/lon at this interface are in the map's datum.
 *
 * Only plain raster images (PNG, JPEG, GIF, BMP) can be drawn by the Java side, so those open as
 * type 4 with one zoom level; any other image (OZF) gives 0, nothing opened.
 */
public class MapFiles {

    /** One opened .map file: image, datum, projection and the pixel fit. */
    static class Calib {
        String path = "";
        int type = 0;
        int width = 0;
        int height = 0;
        double[] datum = null;      // null = WGS 84
        double[] ellipsoid = Projection.WGS84;
        int projection = 0;         // 0 lat/lon, 1 transverse mercator, 2 mercator
        double lat0 = 0, lon0 = 0, k0 = 1, fe = 0, fn = 0;
        // projected = c[0] + c[1] x + c[2] y, c[3] + c[4] x + c[5] y; inverse in d[]
        double[] c = new double[6];
        double[] d = new double[6];

        double[] project(double lat, double lon) {
            if (projection == 1)
                return Projection.tmForward(lat, lon, ellipsoid[0], ellipsoid[1], lat0, lon0, k0, fe, fn);
            if (projection == 2)
                return Projection.mercForward(lat, lon, ellipsoid[0], ellipsoid[1], lon0, k0, fe, fn);
            return new double[] {lon, lat};
        }

        double[] unproject(double e, double n) {
            if (projection == 1)
                return Projection.tmInverse(e, n, ellipsoid[0], ellipsoid[1], lat0, lon0, k0, fe, fn);
            if (projection == 2)
                return Projection.mercInverse(e, n, ellipsoid[0], ellipsoid[1], lon0, k0, fe, fn);
            return new double[] {n, e};
        }

        /** Map-datum lat/lon -> image pixel {x, y}, not clamped. */
        double[] toPixel(double lat, double lon) {
            double[] p = project(lat, lon);
            return new double[] {d[0] + d[1] * p[0] + d[2] * p[1], d[3] + d[4] * p[0] + d[5] * p[1]};
        }

        /** Image pixel -> map-datum {lat, lon}. */
        double[] toLatLon(double x, double y) {
            return unproject(c[0] + c[1] * x + c[2] * y, c[3] + c[4] * x + c[5] * y);
        }

        double[] toWgs84(double lat, double lon) {
            return Projection.toWgs84(lat, lon, datum);
        }

        double[] fromWgs84(double lat, double lon) {
            return Projection.fromWgs84(lat, lon, datum);
        }

        /** Metres per image pixel along x, at the image centre. */
        double metresPerPixel() {
            double[] a = toLatLon(width / 2.0, height / 2.0);
            double[] b = toLatLon(width / 2.0 + 100, height / 2.0);
            double m = Geodesy.CircleDistanceMeters(a[0], a[1], b[0], b[1]) / 100;
            return m > 0 ? m : 1;
        }

        /** WGS 84 {lat, lon} of the four image corners, clockwise from top left. */
        double[][] corners() {
            double[][] xy = {{0, 0}, {width, 0}, {width, height}, {0, height}};
            double[][] out = new double[4][];
            for (int i = 0; i < 4; i++) {
                double[] p = toLatLon(xy[i][0], xy[i][1]);
                out[i] = toWgs84(p[0], p[1]);
            }
            return out;
        }
    }

    private static Calib current = null;

    /** Opens a .map and makes it the current map: 4 for a plain raster image, 0 on failure. */
    public static synchronized int getTrack(String FileName) {
        Calib map = load(FileName);
        if (map == null)
            return 0;
        current = map;
        return map.type;
    }

    public static synchronized void CloseOZF() {
        current = null;
    }

    public static synchronized int GetImageWidth() {
        return current == null ? 0 : current.width;
    }

    public static synchronized int GetImageHeight() {
        return current == null ? 0 : current.height;
    }

    /**
     * Zoom levels of the image in percent of full size, largest first: f[0] = count - 1, then
     * the levels. A plain image has the one level 100.
     */
    public static synchronized int OzfGetScales(FloatBuffer scales) {
        if (current == null || scales.capacity() < 2)
            return 0;
        scales.put(0, 0f);
        scales.put(1, 100f);
        return 1;
    }

    /** The placeholder tile for map areas not drawn yet: the Java side draws plain images itself, so it is not needed. */
    public static void SetLoadTile(ShortBuffer tile) {
    }

    public static synchronized int LatLon2x(double Latitude, double Longitude) {
        return current == null ? 0 : (int) Math.round(current.toPixel(Latitude, Longitude)[0]);
    }

    public static synchronized int LatLon2y(double Latitude, double Longitude) {
        return current == null ? 0 : (int) Math.round(current.toPixel(Latitude, Longitude)[1]);
    }

    public static synchronized double xy2Lat(int x, int y) {
        return current == null ? 0 : current.toLatLon(x, y)[0];
    }

    public static synchronized double xy2Lon(int x, int y) {
        return current == null ? 0 : current.toLatLon(x, y)[1];
    }

    public static synchronized double latWGS842Map(double Lat, double Lon) {
        return current == null ? Lat : current.fromWgs84(Lat, Lon)[0];
    }

    public static synchronized double lonWGS842Map(double Lat, double Lon) {
        return current == null ? Lon : current.fromWgs84(Lat, Lon)[1];
    }

    /** Callers pass map-datum lat/lon (not Lambert x/y as the names say). */
    public static synchronized double latMap2WGS84(double LambertX, double LambertY) {
        return current == null ? LambertX : current.toWgs84(LambertX, LambertY)[0];
    }

    public static synchronized double lonMap2WGS84(double LambertX, double LambertY) {
        return current == null ? LambertY : current.toWgs84(LambertX, LambertY)[1];
    }

    /**
     * Callers pass (pixel x, pixel y, mode, display rotation). Returns the true bearing of the
     * map's up direction at that pixel, in (-180, 180]: 0 on a north-up map, so that a heading
     * minus this value is the direction on the map.
     */
    public static synchronized double GetMapVerticleAngle(int index, int mapWidth, int mapHeight, int mapNumber) {
        if (current == null)
            return 0;
        double[] here = current.toLatLon(index, mapWidth);
        double[] up = current.toLatLon(index, mapWidth - 50);
        double angle = Geodesy.CircleBearing(here[0], here[1], up[0], up[1]);
        return angle > 180 ? angle - 360 : angle;
    }

    /** Metres per image pixel along x of the current map (1 with no map). */
    public static synchronized double getMapScaleX() {
        return current == null ? 1 : current.metresPerPixel();
    }

    /** The current map's .map path, "" with none. */
    static synchronized String currentPath() {
        return current == null ? "" : current.path;
    }

    static synchronized Calib current() {
        return current;
    }

    /** Reads a .map file; null when it can't be used. */
    static Calib load(String mapPath) {
        File file = new File(Sys.text(mapPath));
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), Sys.charset());
        } catch (Exception e) {
            return null;
        }
        if (lines.size() < 5 || !lines.get(0).contains("Map Data File"))
            return null;
        Calib map = new Calib();
        map.path = file.getPath();
        File image = findImage(file, lines.get(2).trim());
        if (image == null)
            return null;
        int[] size = imageSize(image);
        if (size == null)
            return null;
        map.type = 4;
        map.width = size[0];
        map.height = size[1];
        map.datum = Projection.datum(lines.get(4).split(",")[0].trim());
        if (map.datum != null)
            map.ellipsoid = new double[] {map.datum[0], map.datum[1]};

        String projName = "";
        String[] setup = new String[0];
        List<String[]> points = new ArrayList<String[]>();
        List<double[]> mmpxy = new ArrayList<double[]>();
        List<double[]> mmpll = new ArrayList<double[]>();
        for (String line : lines) {
            String[] f = line.split(",", -1);
            for (int i = 0; i < f.length; i++)
                f[i] = f[i].trim();
            if (f[0].equals("Map Projection") && f.length > 1)
                projName = f[1];
            else if (f[0].equals("Projection Setup"))
                setup = f;
            else if (f[0].matches("Point\\d+") && f.length > 11 && f[2].length() > 0 && f[3].length() > 0)
                points.add(f);
            else if (f[0].equals("MMPXY") && f.length > 3)
                mmpxy.add(new double[] {num(f[2]), num(f[3])});
            else if (f[0].equals("MMPLL") && f.length > 3)
                mmpll.add(new double[] {num(f[3]), num(f[2])});
            else if (f[0].equals("IWH") && f.length > 3 && map.width <= 0) {
                map.width = (int) num(f[2]);
                map.height = (int) num(f[3]);
            }
        }

        String proj = projName.toLowerCase(Locale.ROOT);
        boolean utm = proj.contains("utm") || proj.contains("universal transverse");
        if (utm || proj.contains("transverse mercator"))
            map.projection = 1;
        else if (proj.contains("mercator"))
            map.projection = 2;
        if (map.projection != 0 && !utm) {
            map.lat0 = num(field(setup, 1));
            map.lon0 = num(field(setup, 2));
            map.k0 = field(setup, 3).length() > 0 ? num(field(setup, 3)) : 1;
            map.fe = num(field(setup, 4));
            map.fn = num(field(setup, 5));
        }

        // pixel and projected coordinates of each calibration point
        List<double[]> fit = new ArrayList<double[]>();
        for (String[] f : points) {
            double x = num(f[2]), y = num(f[3]);
            boolean hasLatLon = f[6].length() > 0 && f[9].length() > 0;
            double lat = (num(f[6]) + num(f[7]) / 60) * (f[8].equalsIgnoreCase("S") ? -1 : 1);
            double lon = (num(f[9]) + num(f[10]) / 60) * (f[11].equalsIgnoreCase("W") ? -1 : 1);
            boolean hasGrid = f.length > 15 && f[14].length() > 0 && f[15].length() > 0;
            if (utm && map.k0 == 1) {
                // the zone of the first point sets the grid of a UTM map
                int zone = hasGrid && f[13].length() > 0 ? (int) num(f[13]) : Projection.utmZone(lat, lon);
                boolean south = hasGrid && f.length > 16 ? f[16].equalsIgnoreCase("S") : lat < 0;
                map.lon0 = zone * 6 - 183;
                map.k0 = 0.9996;
                map.fe = 500000;
                map.fn = south ? 10000000 : 0;
            }
            if (hasLatLon) {
                double[] p = map.project(lat, lon);
                fit.add(new double[] {x, y, p[0], p[1]});
            } else if (hasGrid && map.projection != 0) {
                fit.add(new double[] {x, y, num(f[14]), num(f[15])});
            }
        }
        if (fit.size() < 2) {
            fit.clear();
            for (int i = 0; i < Math.min(mmpxy.size(), mmpll.size()); i++) {
                double[] p = map.project(mmpll.get(i)[0], mmpll.get(i)[1]);
                fit.add(new double[] {mmpxy.get(i)[0], mmpxy.get(i)[1], p[0], p[1]});
            }
        }
        if (map.width <= 0 || map.height <= 0 || !fitAffine(map, fit))
            return null;
        return map;
    }

    /**
     * Least-squares fit pixel -> projected (six terms) from three or more points not in a line;
     * from two points an axis-aligned fit. Also sets the inverse. False when it can't be made.
     */
    private static boolean fitAffine(Calib map, List<double[]> pts) {
        int n = pts.size();
        if (n < 2)
            return false;
        double mx = 0, my = 0, me = 0, mn = 0;
        for (double[] p : pts) {
            mx += p[0] / n; my += p[1] / n; me += p[2] / n; mn += p[3] / n;
        }
        double sxx = 0, sxy = 0, syy = 0, sxe = 0, sye = 0, sxn = 0, syn = 0;
        for (double[] p : pts) {
            double x = p[0] - mx, y = p[1] - my, e = p[2] - me, nn = p[3] - mn;
            sxx += x * x; sxy += x * y; syy += y * y;
            sxe += x * e; sye += y * e; sxn += x * nn; syn += y * nn;
        }
        double det = sxx * syy - sxy * sxy;
        double[] c = map.c;
        if (n >= 3 && Math.abs(det) > 1e-9 * Math.max(1, sxx * syy)) {
            c[1] = (sxe * syy - sye * sxy) / det;
            c[2] = (sye * sxx - sxe * sxy) / det;
            c[4] = (sxn * syy - syn * sxy) / det;
            c[5] = (syn * sxx - sxn * sxy) / det;
        } else {
            if (sxx == 0 || syy == 0)
                return false;
            c[1] = sxe / sxx;
            c[2] = 0;
            c[4] = 0;
            c[5] = syn / syy;
        }
        c[0] = me - c[1] * mx - c[2] * my;
        c[3] = mn - c[4] * mx - c[5] * my;
        double dd = c[1] * c[5] - c[2] * c[4];
        if (dd == 0 || Double.isNaN(dd))
            return false;
        double[] d = map.d;
        d[1] = c[5] / dd;
        d[2] = -c[2] / dd;
        d[4] = -c[4] / dd;
        d[5] = c[1] / dd;
        d[0] = -(d[1] * c[0] + d[2] * c[3]);
        d[3] = -(d[4] * c[0] + d[5] * c[3]);
        return true;
    }

    /** The image named in the .map: the path itself, else its base name beside the .map (any case). */
    private static File findImage(File mapFile, String name) {
        if (name.length() == 0)
            return null;
        File direct = new File(name);
        if (direct.isAbsolute() && direct.isFile())
            return direct;
        String base = name.substring(Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')) + 1);
        File dir = mapFile.getAbsoluteFile().getParentFile();
        File beside = new File(dir, base);
        if (beside.isFile())
            return beside;
        String[] names = dir == null ? null : dir.list();
        if (names != null)
            for (String n : names)
                if (n.equalsIgnoreCase(base))
                    return new File(dir, n);
        return null;
    }

    /** {width, height} from a PNG, JPEG, GIF or BMP header; null for any other file. */
    static int[] imageSize(File image) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(image))) {
            byte[] h = new byte[26];
            in.readFully(h);
            if ((h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G')
                return new int[] {be(h, 16), be(h, 20)};
            if (h[0] == 'G' && h[1] == 'I' && h[2] == 'F')
                return new int[] {le16(h, 6), le16(h, 8)};
            if (h[0] == 'B' && h[1] == 'M')
                return new int[] {be32le(h, 18), Math.abs(be32le(h, 22))};
            if ((h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8)
                return jpegSize(image);
        } catch (IOException e) {
            // unreadable: no size
        }
        return null;
    }

    private static int[] jpegSize(File image) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(image))) {
            in.skipBytes(2);
            while (true) {
                int b = in.readUnsignedByte();
                if (b != 0xFF)
                    continue;
                int marker = in.readUnsignedByte();
                while (marker == 0xFF)
                    marker = in.readUnsignedByte();
                if (marker == 0xD8 || (marker >= 0xD0 && marker <= 0xD7) || marker == 0x01)
                    continue;
                int len = in.readUnsignedShort();
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    in.readUnsignedByte();
                    int height = in.readUnsignedShort();
                    int width = in.readUnsignedShort();
                    return new int[] {width, height};
                }
                in.skipBytes(len - 2);
            }
        }
    }

    private static int be(byte[] b, int i) {
        return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8);
    }

    private static int be32le(byte[] b, int i) {
        return (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8) | ((b[i + 2] & 0xFF) << 16) | (b[i + 3] << 24);
    }

    private static String field(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
