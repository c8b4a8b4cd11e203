/*
 * Covers creating, listing, editing, navigating to, importing, exporting and deleting waypoints by
 * sending the program's commands, tapping its menus and dialogs and reading the drawn screen. Each
 * test starts Main through Host and checks results in three places: the waypoint store through
 * cLib, the list screens' row texts, and pixels of a fresh frame. The private helpers chain
 * together: a long press opens a row's context menu, a chosen item may start another screen, and
 * that screen's result is passed back to the list by hand. The red check turns a position into
 * screen pixels with the program's own projection.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Waypoint jobs (issue 10), driven through the program's own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointsTest {
    @After
    public void stop() {
        // Destroys the running Main after every test, so the next test's start begins from a
        // stopped host.
        Host.stop();
    }


    @Test
    public void waypointsAddedAtTheCursorShowOnTheMapInBothListsAndOnTheTablePage() {
        Host.start();
        MapManager.moveToPosition(-33.5, 151.0);
        // Before any waypoint exists that spot lacks the fill colour, so the later red checks can
        // only pass because of the new symbol.
        assertFalse(red(Host.frame(), -33.5, 151.0));
        CommandDispatcher.dispatch(-1, 1070);
        assertEquals("Waypoint Created", Ui.message());
        MapManager.moveToPosition(-30.0, 145.0);
        CommandDispatcher.dispatch(-1, 1070);
        // The second waypoint made at the cursor is numbered after the first, with no name typed.
        assertEquals("WP002", cLib.wpGetName(1));
        Bitmap screen = Host.frame();
        assertTrue(red(screen, cLib.wpGetLat(0), cLib.wpGetLon(0)));
        assertTrue(red(screen, cLib.wpGetLat(1), cLib.wpGetLon(1)));

        // By name each row has its own distance from the view centre (WP002 is there)
        List<String> rows = rows(Ui.started(1110, wpList.class));
        assertEquals(2, rows.size());
        // The view centre is now at WP002, so WP001's row carries the whole distance between the
        // two cursor positions.
        assertTrue(rows.get(0), rows.get(0).startsWith("WP001 / S33") && rows.get(0).contains("| 715 km | 125"));
        assertTrue(rows.get(1), rows.get(1).startsWith("WP002 / S29") && rows.get(1).contains("| 0.00 m |"));
        // By distance, nearest first
        rows = rows(Ui.started(537, wpList.class));
        assertTrue(rows.get(0).startsWith("WP002") && rows.get(1).startsWith("WP001"));
        assertTrue(rows.get(1), rows.get(1).contains("| 715 km |"));

        // Show Waypoints (130) hides them
        CommandDispatcher.dispatch(-1, 1130);
        assertFalse(red(Host.frame(), cLib.wpGetLat(0), cLib.wpGetLon(0)));

        // Page 4's table shades the row of the waypoint under the cursor (nearer than 250 m)
        CommandDispatcher.dispatch(-1, 1168);
        screen = Host.frame();
        boolean shaded = false;
        // Scans the whole frame for the shade, within 11 per channel, and stops at the first
        // matching pixel.
        for (int y = 0; y < screen.getHeight() && !shaded; y++)
            for (int x = 0; x < screen.getWidth() && !shaded; x++)
                shaded = Ui.near(screen.getPixel(x, y), Color.rgb(224, 177, 187), 11);
        assertTrue(shaded);
    }

    @Test
    public void editNavigateShowAndDeleteFromTheList() {
        Host.start();
        MapManager.moveToPosition(-33.5, 151.0);
        CommandDispatcher.dispatch(-1, 1070);
        MapManager.moveToPosition(-30.0, 145.0);
        CommandDispatcher.dispatch(-1, 1070);
        // The old position is kept to prove later that the symbol left it, and did not merely gain
        // a copy.
        double oldLat = cLib.wpGetLat(0), oldLon = cLib.wpGetLon(0);

        // The distance list: WP001 is its second row
        wpList list = Ui.started(537, wpList.class);
        // WP002 sits at the view centre, at 0 m, so in the list sorted by distance WP001 comes
        // second.
        wpEdit edit = edit(list, 1);
        assertEquals("WP001", edit.nameEdit.getText().toString());
        assertEquals("-33", edit.latEdit.getText().toString().substring(0, 3));
        edit.nameEdit.setText("Camp");
        edit.descEdit.setText("By the river");
        // Degrees and decimal minutes: 30 minutes is half a degree, so -20 30.0000 is read as
        // -20.5, and 130 15.0000 as 130.25.
        edit.latEdit.setText("-20 30.0000");
        edit.lonEdit.setText("130 15.0000");
        save(list, edit);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(-20.5, cLib.wpGetLat(0), 1e-6);
        assertEquals(130.25, cLib.wpGetLon(0), 1e-6);
        // The new name and position appear in the list without reopening it.
        assertTrue(rows(list).get(1), rows(list).get(1).startsWith("Camp / S20°30.000' E130°15.000'"));
        Bitmap screen = Host.frame();
        assertTrue(red(screen, -20.5, 130.25));
        assertFalse(red(screen, oldLat, oldLon));

        // An empty name and an unreadable position are refused; the description is kept
        edit = edit(list, 1);
        edit.nameEdit.setText("");
        edit.descEdit.setText("Creek");
        // A minutes value of 75 can't be a valid minute count, and with the empty name this save
        // has to be refused.
        edit.latEdit.setText("20 75.0000");
        save(list, edit);
        assertEquals("Invalid Position format", Ui.message());
        assertEquals("Camp", cLib.wpGetName(0));
        // The refusal is partial: the description still changes to Creek while the name and
        // latitude keep their earlier values.
        assertEquals("Creek", cLib.wpGetDescription(0));
        assertEquals(-20.5, cLib.wpGetLat(0), 1e-6);
        assertTrue(rows(list).get(1).startsWith("Camp / S20°30.000'"));

        menuItem(list, 1, 1); // Navigate To
        assertTrue(AppState.navigating);
        assertEquals("Camp", AppState.navTargetName);
        assertEquals(-20.5, AppState.targetLat, 1e-6);
        // Tracking on, at 500 %: the navigation line runs from the fix (the map centre) to Camp,
        // 5 degrees (71 px) east
        CommandDispatcher.dispatch(-1, 1132);
        Host.fix(-20.5, 125.25, 100, 2, 0);
        for (int i = 0; i < 4; i++) CommandDispatcher.dispatch(-1, 1031);
        // The fix lies 71 px west of Camp, so a pixel 40 px east of the map centre falls on the
        // navigation line between them.
        int line = Host.frame().getPixel(AppState.mapLeft + AppState.centerX + 40, AppState.mapTop + AppState.centerY);
        // The line is drawn strongly red and blue with little green; the hex value is shown if the
        // check fails.
        assertTrue(Integer.toHexString(line), Color.red(line) > 150 && Color.green(line) < 100 && Color.blue(line) > 150);
        CommandDispatcher.dispatch(-1, 1032);
        CommandDispatcher.dispatch(-1, 1132);
        menuItem(list, 1, 2); // Cancel Navigation
        assertFalse(AppState.navigating);
        assertEquals(-777, AppState.targetLat, 0);
        menuItem(list, 1, 0); // Show on Map
        // Show on Map centres the map on the waypoint's projected coordinates, the same ones cLib
        // computes from its latitude and longitude.
        assertEquals(cLib.LatLon2x(-20.5, 130.25), AppState.mapX);
        assertEquals(cLib.LatLon2y(-20.5, 130.25), AppState.mapY);

        menuItem(list, 1, 4); // Delete Waypoint, Yes
        yes();
        // The slot stays at index 0 with an empty name, while the count drops from two to one and
        // the open list marks the row instead of removing it.
        assertEquals("", cLib.wpGetName(0));
        assertEquals("[Deleted]", rows(list).get(1).substring(0, 9));
        assertEquals(1, cLib.wpNumWaypoints());
    }

    @Test
    public void importSetsExportRestartAndDeleteAll() throws Exception {
        Host.start();
        // With a GPS fix the waypoint is made at the fix, with its altitude
        Host.fix(-25.0, 150.0, 300, 0, 0);
        CommandDispatcher.dispatch(-1, 1070);
        // With a fix present, the waypoint takes the fix's position rather than the cursor's.
        assertEquals(-25.0, cLib.wpGetLat(0), 1e-9);
        Ui.write(new File(AppState.dataFolder, "bad.wpt"), "not a waypoint file\n");
        Ui.write(new File(AppState.dataFolder, "trip.wpt"), "OziExplorer Waypoint File Version 1.1\r\nWGS 84\r\nReserved 2\r\nReserved 3\r\n"
                + "1,Summit,-27.500000,153.000000,45000.0,0,1,3,0,65535,Top of the hill,0,0,0,1200,6,0,17\r\n"
                + "2,Lake,-28.250000,152.500000,45000.0,0,1,3,0,65535,Fresh water,0,0,0,-777,6,0,17\r\n");

        // An unreadable file adds nothing and says nothing; the browser closes either way
        Ui.pick(menu(3014), "bad.wpt");
        assertNotEquals("Waypoint File Loaded", Ui.message());
        // Still only the waypoint made at the fix.
        assertEquals(1, cLib.wpNumWaypoints());
        Ui.pick(menu(3014), "trip.wpt");
        assertEquals("Waypoint File Loaded", Ui.message());
        // One earlier waypoint plus the two in trip.wpt.
        assertEquals(3, cLib.wpNumWaypoints());
        assertEquals("Top of the hill", cLib.wpGetDescription(cLib.wpGetWpNumberFromName("Summit")));

        wpExport export = open(wpExport.class, menu(3015));
        String name = export.filenameEdit.getText().toString();
        // The suggested file name is wp, eight digits, an underscore, four digits and .wpt.
        assertTrue(name, name.matches("wp\\d{8}_\\d{4}\\.wpt"));
        export.findViewById(R.id.wpx_save).performClick();
        assertTrue(export.isFinishing());
        String text = new String(Files.readAllBytes(new File(AppState.dataFolder, name).toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("OziExplorer Waypoint File"));
        // 984 matches the fix's 300 m altitude in feet (300 / 0.3048 = 984.25) with the fraction
        // dropped.
        assertTrue(text.contains(",WP001,-25.000000,150.000000,") && text.contains(",984,") && text.contains(",Summit,-27.5") && text.contains(",Lake,-28.25"));

        // The store and its sets survive a restart
        Host.restart();
        assertEquals(3, cLib.wpNumWaypoints());
        wpSetList sets = open(wpSetList.class, menu(3013));
        // The import formed one set, named after trip.wpt without its extension.
        assertEquals(1, sets.getListView().getAdapter().getCount());
        assertEquals("trip", Ui.text(sets.getListView(), 0, R.id.wpsetlist2));
        menuItem(sets, 0, 0); // Delete Waypoint Set, Yes
        yes();
        assertEquals("[Deleted]", Ui.text(sets.getListView(), 0, R.id.wpsetlist2));
        // Deleting the set removes both of its waypoints, leaving three minus two, and Summit is
        // no longer found by name.
        assertEquals(1, cLib.wpNumWaypoints());
        assertEquals(-1, cLib.wpGetWpNumberFromName("Summit"));

        // Delete all: No keeps them, Yes (command 123, then menu 3016) empties the list
        CommandDispatcher.dispatch(-1, 1123);
        dialog("Are you sure").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, cLib.wpNumWaypoints());
        CommandDispatcher.dispatch(-1, 1123);
        yes();
        assertEquals("Waypoints Deleted", Ui.message());
        assertEquals(0, cLib.wpNumWaypoints());
        // A fresh waypoint lets the second delete-all path, the menu entry, be shown to empty the
        // store too.
        CommandDispatcher.dispatch(-1, 1070);
        assertEquals(1, cLib.wpNumWaypoints());
        menu(3016);
        yes();
        assertEquals(0, rows(Ui.started(1110, wpList.class)).size());
    }

    // Helpers

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen from the intent that started it, through create, start and resume,
        // then runs what it posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static Intent started(Activity from) {
        Host.idle();
        // Robolectric records starts instead of performing them; this gives the next one from that
        // screen, or null if it started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Chooses the Waypoints Menu entry of that action and returns what it started. */
    private static Intent menu(int action) {
        return Ui.choose(Ui.menu(1903), action);
    }

    /** Opens the row's context menu (as a tap does) and chooses its item. */
    private static void menuItem(ListActivity list, int row, int item) {
        // getChildAt counts the views on screen, so it matches the adapter row only while the
        // first row is visible, as it is with these short lists.
        list.getListView().getChildAt(row).performLongClick();
        Host.idle();
        // The context menu shows as an alert titled Waypoint; its items are chosen by index.
        shadowOf(dialog("Waypoint")).clickOnItem(item);
        Host.idle();
    }

    private static wpEdit edit(wpList list, int row) {
        // Item 3 of the row's menu starts wpEdit for that waypoint.
        menuItem(list, row, 3);
        return open(wpEdit.class, started(list));
    }

    /** Save in wpEdit, and its result handed back to the list. */
    private static void save(wpList list, wpEdit edit) {
        edit.findViewById(R.id.wpe_save).performClick();
        assertTrue(edit.isFinishing());
        // Hands wpEdit's result code and data to the list as its activity result, which
        // Robolectric doesn't pass on by itself.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Host.idle();
    }

    private static void yes() {
        // Confirms the newest Are you sure question and lets its effects run before the caller
        // checks them.
        dialog("Are you sure").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** The newest dialog on screen whose title or message starts so (the licence alert may be up too). */
    private static AlertDialog dialog(String start) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping dismissed ones and any that are not
        // alerts.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof AlertDialog) || !shown.get(i).isShowing()) continue;
            ShadowAlertDialog d = shadowOf((AlertDialog) shown.get(i));
            // String.valueOf turns a missing title or message into the text null, so a dialog with
            // no title can still match by its message.
            if (String.valueOf(d.getTitle()).startsWith(start) || String.valueOf(d.getMessage()).startsWith(start))
                return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no dialog " + start);
    }

    private static List<String> rows(wpList list) {
        ListView view = list.getListView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            rows.add(Ui.text(view, i, R.id.wplist2) + " / " + Ui.text(view, i, R.id.wplist3));
        return rows;
    }


    /** Whether the waypoint symbol's fill (wpColor) is on the screen just beside its centre. */
    static boolean red(Bitmap screen, double lat, double lon) {
        int x = cLib.LatLon2x(lat, lon), y = cLib.LatLon2y(lat, lon);
        // Adds the map's offset on screen to the projected point, then moves 5 px right and 4 px
        // down from the symbol's centre onto its fill.
        int px = screen.getPixel(AppState.mapLeft + AppState.toScreenAxis(x, y, 1) + 5, AppState.mapTop + AppState.toScreenAxis(x, y, 2) + 4);
        return Ui.near(px, AppState.wpColor, 11);
    }
}
