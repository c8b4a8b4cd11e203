/*
 * Orders list rows by their text after the first six characters, compared as plain strings; a row
 * shorter than six characters throws.
 */
package VelreLia.Main;

import java.util.Comparator;

final class WaypointNameComparator implements Comparator<String> {
    private wpList owner;
    WaypointNameComparator(wpList list) {
        owner = list;
    }
    public int compare(String item1, String item2) {
        String d1Str = item1.substring(6);
        String d2Str = item2.substring(6);
        return d1Str.compareTo(d2Str);
    }
}
