/*
 * Robolectric tests of nsList, the name search list. They open it from a menu entry or directly,
 * type a search and press its button, and read each row's name and its type, position, distance
 * and bearing line. Choosing a row opens a context menu whose entries show the place on the map,
 * make a waypoint, navigate to it or cancel navigation, and every choice closes the list. Another
 * test loads a .names database through AndroidFileBrowser and checks the 500-result limit and that
 * the choice is kept over a restart.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static VelreLia.Main.Ui.field;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode lets the list rows measure and lay out with real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NamesTest {
    @After
    public void stop() {
        // Stops the app each test started, even when an assertion failed.
        Host.stop();
    }


    static nsList open(Intent intent) {
        // Checking the component first makes a menu entry that starts some other activity fail
        // here instead of somewhere later.
        assertEquals(nsList.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(nsList.class, intent).setup().get();
    }

    static nsList open() {
        return open(new Intent(Host.main, nsList.class));
    }

    /**
     * The text and the ns_left box are set before the click, so the search reads both. The idle
     * lets the results reach the list.
     */
    static void search(nsList list, String text, boolean left) {
        ((EditText) list.findViewById(R.id.ns_search_string)).setText(text);
        ((CheckBox) list.findViewById(R.id.ns_left)).setChecked(left);
        list.findViewById(R.id.ns_search).performClick();
        Host.idle();
    }

    /** Line (1 name, 2 type | position | distance | bearing) of every row as the list shows it. */
    static List<String> rows(nsList list, int line) {
        ListView lv = list.getListView();
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            r.add(Ui.text(lv, i, line == 1 ? R.id.nslist2 : R.id.nslist3));
        return r;
    }

    /** Taps the row of the name, as the user does, and picks the entry of the context menu it opens. */
    static void choose(nsList list, String name, String entry) {
        ListView lv = list.getListView();
        // A ListView only makes child views for rows that fit after layout, so a 480 by 4000 pixel
        // layout gives getChildAt a view for the short lists these tests tap.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        int pos = rows(list, 1).indexOf(name);
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The context menu is the latest dialog. The entry is clicked where its adapter text
        // equals the wanted name.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
            if (entry.equals(menu.getListView().getAdapter().getItem(i).toString())) shadowOf(menu).clickOnItem(i);
        Host.idle();
        // Every context menu choice is expected to close the list.
        assertTrue(list.isFinishing());
    }

    static double number(String s) {
        // Everything except digits and dots is removed, so "344 km" becomes 344 and "148 tr"
        // becomes 148.
        return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void theInstalledDatabaseOpensAndTheTypedTextIsSearched() throws Exception {
        Host.start();
        Ui.started(1090, nsList.class);
        // The General Menu entry 3007 must start nsList, and the list is built from the intent it
        // returned.
        nsList list = open(Ui.choose(Ui.menu(1910), 3007));
        // Every record of the shipped file, with its type, position, distance and bearing
        int records = 0;
        // Lines starting with ";" and blank lines are not records, so only the rest are counted
        // and compared with the rows shown.
        for (String l : Files.readAllLines(new File(AppState.nameSearchDir, "world cities.names").toPath()))
            if (!l.startsWith(";") && l.trim().length() > 0) records++;
        assertTrue(records > 50);
        assertEquals(records, rows(list, 1).size());
        assertEquals("Sydney", rows(list, 1).get(0));
        // The position is shown in degrees and minutes to three decimals, with only the last two
        // decimals left free, followed by a distance in whole km and a three-digit bearing.
        assertTrue(rows(list, 2).get(0).matches("City \\| S33°52.1\\d\\d' E151°12.5\\d\\d' \\| \\d+ km \\| \\d{3} tr"));

        search(list, "paris", false);
        assertEquals("[Paris]", rows(list, 1).toString());
        assertTrue(rows(list, 2).get(0).startsWith("Capital | N48°51.396' E2°21.132' | "));
        // A short text: at the start of names with the ns_left box, anywhere without it
        search(list, "ma", true);
        assertEquals("[Manila, Marseille, Manchester, Madrid]", rows(list, 1).toString());
        search(list, "ma", false);
        assertEquals("[Manila, Marseille, Manchester, Madrid, Lima]", rows(list, 1).toString());

        // No match: an empty list that says so
        search(list, "Atlantis", false);
        assertEquals(0, list.getListView().getCount());
        TextView empty = (TextView) list.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No names found", empty.getText().toString());

        // The box keeps its last state; a new list shows the whole database again
        search(list, "ma", true);
        // A new list shows every record again, while the box keeps the state the last search left.
        nsList again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.ns_left)).isChecked());
        assertEquals(records, again.getListView().getCount());
    }

    @Test
    public void theContextMenuShowsCreatesNavigatesAndCancels() {
        Host.start();
        // Show on Map must turn tracking off, so the map stays at the place instead of following
        // the fix.
        AppState.gpsTracking = true;
        nsList list = open();
        search(list, "lon", true);
        choose(list, "London", "Show on Map");
        assertFalse(AppState.gpsTracking);
        // The map centre, converted back from map pixels, must lie within 0.2 degrees of London.
        assertEquals(51.5074, cLib.xy2Lat(AppState.mapX, AppState.mapY), 0.2);
        assertEquals(-0.1278, cLib.xy2Lon(AppState.mapX, AppState.mapY), 0.2);

        // Distance and bearing in the list and in the fields are from the map centre, now at
        // London to the pixel (London-Paris 344 km at 148 degrees)
        list = open();
        search(list, "Paris", false);
        String[] row = rows(list, 2).get(0).split(" \\| ");
        assertEquals(344, number(row[2]), 15);
        assertTrue(row[2].endsWith(" km"));
        assertEquals(148, number(row[3]), 5);
        assertEquals("", field(310));
        choose(list, "Paris", "Navigate To");
        assertTrue(AppState.navigating);
        assertEquals(48.8566, AppState.targetLat, 1e-9);
        assertEquals(2.3522, AppState.targetLon, 1e-9);
        assertEquals("Paris", field(310));
        // The navigation fields must show exactly the distance and bearing numbers the list row
        // showed.
        assertEquals(number(row[2]), number(field(311)), 0);
        assertEquals(number(row[3]), number(field(312)), 0);

        // From the whole list (no search): the waypoint is made at the place, under its name
        int count = cLib.wpNumWaypoints();
        choose(open(), "Melbourne", "Create Waypoint");
        assertEquals(count + 1, cLib.wpNumWaypoints());
        int wp = -1;
        // The new waypoint's index is not returned, so indices are scanned by name, up to 10000.
        for (int i = 0; i < 10000 && wp < 0; i++) if ("Melbourne".equals(cLib.wpGetName(i))) wp = i;
        assertEquals(-37.8136, cLib.wpGetLat(wp), 1e-6);
        assertEquals(144.9631, cLib.wpGetLon(wp), 1e-6);

        choose(open(), "Sydney", "Cancel Navigation");
        assertFalse(AppState.navigating);
        assertEquals("", field(310));
        assertEquals("", field(311));
        // Cancelling sets the target latitude to -777.
        assertEquals(-777, AppState.targetLat, 0);
    }

    @Test
    public void aDatabasePickedInTheBrowserIsKeptAndAnEmptyTextListsAllUpTo500() throws Exception {
        Host.start();
        StringBuilder big = new StringBuilder();
        // 600 lines of the form "Place i,i/10,10.5,7". For example, i = 5 gives "Place
        // 5,0.5,10.5,7".
        for (int i = 0; i < 600; i++) big.append("Place " + i + "," + (i / 10.0) + ",10.5,7\n");
        File file = new File(AppState.nameSearchDir, "many places.names");
        Files.write(file.toPath(), big.toString().getBytes("UTF-8"));

        AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class, Ui.choose(Ui.menu(1910), 3008)).setup().get();
        ListView lv = browser.getListView();
        // The browser must not list the "world cities.types" file, only the databases.
        for (int i = 0; i < lv.getCount(); i++) assertNotEquals("world cities.types", lv.getAdapter().getItem(i));
        Ui.pick(browser, "many places.names");
        assertEquals("Name Search File Loaded", Ui.message());

        nsList list = open();
        assertEquals(600, list.getListView().getCount());
        // The last field of each line, 7, is shown first on the second row line as "7 | ".
        assertEquals("7 | ", rows(list, 2).get(599).substring(0, 4));
        // An empty search text matches every record, so the list is cut to the first 500 and a
        // toast says there were too many.
        search(list, "", false);
        assertEquals("Too many results found", ShadowToast.getTextOfLatestToast());
        assertEquals(500, list.getListView().getCount());
        assertEquals("Place 499", rows(list, 1).get(499));

        // Kept over a restart; a database that can't be read gives an empty list
        Host.restart();
        // The picked database is still in use after a restart, and once its file is gone the list
        // is empty.
        assertEquals(600, open().getListView().getCount());
        assertTrue(file.delete());
        assertEquals(0, open().getListView().getCount());
    }
}
