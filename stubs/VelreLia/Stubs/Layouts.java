package VelreLia.Stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the screen-layout reader of the native library "VelreLia" that cLib loads, which
 * can't be had. It reads a page layout (.pa1) in the plain text format below, which this project
 * defines (the library's own format can't be known), and answers cLib's layout getters from it.
 *
 * A .pa1 file is UTF-8 text, one record a line. Blank lines and lines starting with ';' or '#'
 * are skipped. Fields are separated by commas, so no field holds a comma.
 *
 *   design,<width>,<height>            the screen size the layout is drawn for (320,480)
 *   page,<number>,<name>[,<hasMap>]    a page, numbered from 1; hasMap 1 = it shows the map
 *   defaults,<key>=<value>,...         new defaults for the items that follow
 *   item,<page>,<type>,<code>,<x>,<y>,<w>,<h>[,<key>=<value>...]
 *
 * Items are numbered from 0 in file order; x, y, w, h are in design units. Types (what
 * PageEngine.drawPage draws): Map, Field, Button, Gauge, Compass, Satellites, SignalBars,
 * LevelBars, Waypoints, AltitudeProfile, SpeedProfile. Code: the field code of
 * InfoFormatter.formatField for Field and Gauge (the value the needle shows), the command code
 * of CommandDispatcher for Button (over 999 = main command), 0 for the others.
 *
 * Keys, with their defaults (colours are hex AARRGGBB, or RRGGBB for opaque):
 *   bw=1 border width          radius=0 corner radius      border=FF000000 border colour
 *   font=12 text size          fore=FF000000 text colour   back=FFFFFFFF background colour
 *   backstyle=0 (1 = gradient) just=Center (Left, Center, Right)
 *   title= title text (a Button's label)  titlefont=9  titlefore=FFFFFFFF  titleback=FF3A5F7F
 *   titlestyle=0 (1 = gradient)
 *   decimals=Auto (or a digit count)      units=1 (0 = no unit after the value)
 *   unit=OziCE (the app's own setting), or kph, mph, knots, mps, fps, mpm, fpm, meters, feet,
 *        kilometers, miles, nm - meters, nm - feet, true, magnetic
 *   Gauge: gmin=0 gmax=100 gtext= gmajor=5 gminor=25 gdec=0 gfont=9 gborder=0 (0 = radius/8)
 *          gcolor=FFFFFFFF gbordercolor=FF404040 gtextcolor=FF000000 gneedle=FFD02020
 *          gpin=FF303030
 */
public class Layouts {

    private static final String[] START = {
        "bw=1", "radius=0", "border=FF000000", "font=12", "fore=FF000000", "back=FFFFFFFF",
        "backstyle=0", "just=Center", "title=", "titlefont=9", "titlefore=FFFFFFFF",
        "titleback=FF3A5F7F", "titlestyle=0", "decimals=Auto", "units=1", "unit=OziCE",
        "gmin=0", "gmax=100", "gtext=", "gmajor=5", "gminor=25", "gdec=0", "gfont=9", "gborder=0",
        "gcolor=FFFFFFFF", "gbordercolor=FF404040", "gtextcolor=FF000000", "gneedle=FFD02020",
        "gpin=FF303030"
    };

    private static int designW = 320;
    private static int designH = 480;
    private static HashMap<Integer, String> pageNames = new HashMap<Integer, String>();
    private static HashMap<Integer, Integer> pageMaps = new HashMap<Integer, Integer>();
    private static int maxPages = 0;
    private static ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /** Reads the layout; keeps the old one and returns 0 when the file can't be read or has no items. */
    public static synchronized int LoadParameters(String ParametersFile, String SourcePath, boolean bUseSearchFolder) {
        File file = new File(ParametersFile);
        if (!file.isAbsolute() && SourcePath != null && SourcePath.length() > 0)
            file = new File(SourcePath, ParametersFile);
        int w = 320, h = 480, max = 0;
        HashMap<Integer, String> names = new HashMap<Integer, String>();
        HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> defaults = new HashMap<String, String>();
        putAll(defaults, START, 0);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
                    continue;
                String[] f = line.split(",", -1);
                for (int i = 0; i < f.length; i++)
                    f[i] = f[i].trim();
                if (f[0].equals("design") && f.length >= 3) {
                    w = Integer.parseInt(f[1]);
                    h = Integer.parseInt(f[2]);
                } else if (f[0].equals("page") && f.length >= 3) {
                    int n = Integer.parseInt(f[1]);
                    names.put(n, f[2]);
                    maps.put(n, f.length > 3 ? Integer.parseInt(f[3]) : 0);
                    if (n > max)
                        max = n;
                } else if (f[0].equals("defaults")) {
                    putAll(defaults, f, 1);
                } else if (f[0].equals("item") && f.length >= 8) {
                    HashMap<String, String> item = new HashMap<String, String>(defaults);
                    String[] keys = {"page", "type", "code", "x", "y", "w", "h"};
                    for (int i = 0; i < keys.length; i++)
                        item.put(keys[i], f[i + 1]);
                    putAll(item, f, 8);
                    list.add(item);
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        if (list.size() == 0)
            return 0;
        designW = w;
        designH = h;
        pageNames = names;
        pageMaps = maps;
        maxPages = max;
        items = list;
        return list.size();
    }

    private static void putAll(HashMap<String, String> map, String[] pairs, int from) {
        for (int i = from; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                map.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
        }
    }

    private static synchronized String get(int item, String key) {
        if (item < 0 || item >= items.size())
            return "";
        String value = items.get(item).get(key);
        return value == null ? "" : value;
    }

    private static int number(int item, String key) {
        try {
            return Integer.parseInt(get(item, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Hex AARRGGBB, or RRGGBB made opaque; black when unreadable. */
    private static long colour(int item, String key) {
        String s = get(item, key);
        try {
            long c = Long.parseLong(s, 16);
            return s.length() <= 6 ? c | 0xFF000000L : c & 0xFFFFFFFFL;
        } catch (NumberFormatException e) {
            return 0xFF000000L;
        }
    }

    public static synchronized int DesignW() { return designW; }
    public static synchronized int DesignH() { return designH; }
    public static synchronized int MaxPages() { return maxPages; }

    public static synchronized String PageName(int page) {
        String name = pageNames.get(page);
        return name == null ? "" : name;
    }

    public static synchronized int PageHasMap(int page) {
        Integer map = pageMaps.get(page);
        return map == null ? 0 : map;
    }

    public static int PageNo(int item) { return number(item, "page"); }
    public static String Type(int item) { return get(item, "type"); }
    public static String Code(int item) { return get(item, "code"); }
    public static String Decimals(int item) { return get(item, "decimals"); }
    public static int DisplayUnits(int item) { return number(item, "units"); }
    public static String Unit1(int item) { return get(item, "unit"); }
    public static String Justification(int item) { return get(item, "just"); }
    public static int x(int item) { return number(item, "x"); }
    public static int y(int item) { return number(item, "y"); }
    public static int w(int item) { return number(item, "w"); }
    public static int h(int item) { return number(item, "h"); }
    public static int bw(int item) { return number(item, "bw"); }
    public static long BorderColor(int item) { return colour(item, "border"); }
    public static int BorderRadius(int item) { return number(item, "radius"); }
    public static int ParFontSize(int item) { return number(item, "font"); }
    public static long ParForeColor(int item) { return colour(item, "fore"); }
    public static long ParBackColor(int item) { return colour(item, "back"); }
    public static int ParBackStyle(int item) { return number(item, "backstyle"); }
    public static String TitleText(int item) { return get(item, "title"); }
    public static int TitleFontSize(int item) { return number(item, "titlefont"); }
    public static long TitleForeColor(int item) { return colour(item, "titlefore"); }
    public static int TitleBackColor(int item) { return (int) colour(item, "titleback"); }
    public static int TitleBackStyle(int item) { return number(item, "titlestyle"); }

    public static String GaugeMin(int item) { return get(item, "gmin"); }
    public static String GaugeMax(int item) { return get(item, "gmax"); }
    public static String GaugeText(int item) { return get(item, "gtext"); }
    public static int GaugeMajorTicks(int item) { return number(item, "gmajor"); }
    public static int GaugeMinorTicks(int item) { return number(item, "gminor"); }
    public static int GaugeDecimals(int item) { return number(item, "gdec"); }
    public static int GaugeFontSize(int item) { return number(item, "gfont"); }
    public static int GaugeBorderWidth(int item) { return number(item, "gborder"); }
    public static int GaugeColor(int item) { return (int) colour(item, "gcolor"); }
    public static int GaugeBorderColor(int item) { return (int) colour(item, "gbordercolor"); }
    public static int GaugeTextColor(int item) { return (int) colour(item, "gtextcolor"); }
    public static int GaugeNeedleColor(int item) { return (int) colour(item, "gneedle"); }
    public static int GaugePinColor(int item) { return (int) colour(item, "gpin"); }
}
