package VelreLia.Stubs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the name
 * search database. The format is this stand-in's own:
 *
 *   <name>.names  UTF-8 text, one place a line: name,latitude,longitude,type code
 *                 (WGS 84 decimal degrees, south and west negative). Empty lines and lines
 *                 starting with ';' are no records; records are numbered from 0 in file order.
 *   <name>.types  beside it, UTF-8 text, one type a line: code,label (e.g. "1,Capital").
 *
 * The app ships "world cities.names" (in the raw resource world_cities_zip) and its types
 * table (world_cities_types, installed as "world cities.types").
 */
public class NameSearch {

    private static List<String> names = new ArrayList<String>();
    private static List<double[]> positions = new ArrayList<double[]>();
    private static List<String> types = new ArrayList<String>();
    private static List<Integer> matches = new ArrayList<Integer>();
    private static int record = -1;

    /** Opens a .names file; returns the record count, -1 when it can't be read. */
    public static synchronized int nsOpenDatabase(String databasePath) {
        nsCloseDatabase();
        File file = new File(Sys.text(databasePath));
        HashMap<String, String> labels = new HashMap<String, String>();
        try {
            File typeFile = new File(file.getParentFile(), file.getName().replaceFirst("\\.[^.]*$", "") + ".types");
            if (typeFile.isFile())
                for (String line : Files.readAllLines(typeFile.toPath(), StandardCharsets.UTF_8)) {
                    int comma = line.indexOf(',');
                    if (comma > 0 && !line.startsWith(";"))
                        labels.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
                }
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.trim().length() == 0 || line.startsWith(";") || f.length < 3)
                    continue;
                String code = f.length > 3 ? f[3].trim() : "";
                names.add(f[0].trim());
                positions.add(new double[] {MapFiles.num(f[1]), MapFiles.num(f[2])});
                types.add(labels.containsKey(code) ? labels.get(code) : code);
            }
        } catch (Exception e) {
            nsCloseDatabase();
            return -1;
        }
        return names.size();
    }

    public static synchronized void nsCloseDatabase() {
        names = new ArrayList<String>();
        positions = new ArrayList<double[]>();
        types = new ArrayList<String>();
        matches = new ArrayList<Integer>();
        record = -1;
    }

    /** Makes record number `record` (file order) current. */
    public static synchronized void nsLoadRecord(int rec) {
        record = rec >= 0 && rec < names.size() ? rec : -1;
    }

    /**
     * Finds the records whose name holds the text, ignoring case: at the start of the name when
     * bNsLeft is set (and bNsSearchBothWays not), anywhere in it otherwise. Returns the count.
     */
    public static synchronized int nsSearch(String searchText, boolean bNsSearchBothWays, boolean bNsLeft) {
        String text = Sys.text(searchText).trim().toLowerCase(Locale.ROOT);
        matches = new ArrayList<Integer>();
        for (int i = 0; i < names.size(); i++) {
            String n = names.get(i).toLowerCase(Locale.ROOT);
            if (bNsLeft && !bNsSearchBothWays ? n.startsWith(text) : n.contains(text))
                matches.add(i);
        }
        return matches.size();
    }

    /** Makes the i-th match of the last search current. */
    public static synchronized void nsLoadSearchRecord(int rec) {
        record = rec >= 0 && rec < matches.size() ? matches.get(rec) : -1;
    }

    public static synchronized String nsGetName() {
        return record >= 0 ? names.get(record) : "";
    }

    /** WGS 84 latitude of the current record. */
    public static synchronized double nsGetLat() {
        return record >= 0 ? positions.get(record)[0] : 0;
    }

    public static synchronized double nsGetLon() {
        return record >= 0 ? positions.get(record)[1] : 0;
    }

    /** Type label from the types table (the code itself when it has none). */
    public static synchronized String nsGetType() {
        return record >= 0 ? types.get(record) : "";
    }
}
