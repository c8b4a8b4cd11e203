/*
 * Tests the track tail, the track log and user tracks on a small white calibrated map, where drawn
 * lines can be found by colour at known pixels. openRunMap builds and opens that map, and
 * positions sent through Host.fix grow the tail and the log. onLine turns the midpoint of each
 * segment between given points into a screen pixel and looks for the expected colour in a 3×3
 * patch there. tailPoints counts the filled slots among the first 1000 of TrackData's tail arrays,
 * while trackMenu and browse drive the Tracks menu.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracksTest {
    @After
    public void stop() {
        Host.stop();
    }

    // the run's map: 400 x 400 px, lat 50.000..50.004 N, lon 8.000..8.006 E (about 1.1 m a pixel)
    static final double[][] RUN = {{50.0010, 8.0010}, {50.0015, 8.0015}, {50.0020, 8.0020}, {50.0025, 8.0025}, {50.0030, 8.0030}};
    /**
     * Three points on latitude 50.0026 from longitude 8.0016 to 8.0032, making two segments across
     * the run's map; they are drawn as the listed track.
     */
    static final double[][] OTHER = {{50.0026, 8.0016}, {50.0026, 8.0024}, {50.0026, 8.0032}};

    @Test
    public void fixesDrawTheTailWhichOutlivesARestartUntilCleared() throws Exception {
        Host.start();
        openRunMap();
        // Before any position arrives, no segment middle of RUN is in the tail's colour.
        assertEquals(0, onLine(Host.frame(), RUN, 0xFF0000FF));
        // Five positions at RUN's points. The third argument, 100 + 10 × i, is the altitude, which
        // reaches 140 at the last point.
        for (int i = 0; i < RUN.length; i++) Host.fix(RUN[i][0], RUN[i][1], 100 + 10 * i, 5 + i, 30);
        assertEquals(4, onLine(Host.frame(), RUN, 0xFF0000FF));
        // The newest point is kept in slot 999, the last one.
        assertEquals(RUN[4][0], TrackData.tailLat[999], 1e-9);
        // moves shorter than the track point interval (10 m) are left out until they add up to it
        int n = tailPoints();
        // 0.00004° of latitude is about 4.4 m from the last kept point at 50.0030, and the next is
        // about 8.9 m, both under 10 m. The third is 0.00016°, about 17.8 m away, so it is kept.
        Host.fix(50.00304, 8.0030, 140, 9, 0);
        Host.fix(50.00308, 8.0030, 140, 9, 0);
        assertEquals(n, tailPoints());
        Host.fix(50.00316, 8.0030, 140, 9, 0);
        assertEquals(n + 1, tailPoints());
        // page 4 holds the altitude and speed profiles of the tail
        CommandDispatcher.dispatch(-1, 1168);
        // More than 500 pixels near this colour must show on page 4.
        assertTrue(count(Host.frame(), 0xFF618DCF) > 500);
        CommandDispatcher.dispatch(-1, 1165);
        // Goes back to page 1 and waits for it before the restart.
        LayoutTest.waitForPage(1);

        Host.restart();
        // The tail comes back after the restart with the same point count and the same drawn
        // segments.
        assertEquals(n + 1, tailPoints());
        assertEquals(4, onLine(Host.frame(), RUN, 0xFF0000FF));

        AlertDialog d = trackMenu(3017);
        assertTrue(shadowOf(d).getMessage().toString().contains("Clear the Track Tail"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Track Tail Cleared", Ui.message());
        // Clearing the tail also deletes the tail file.
        assertFalse(new File(AppState.appDir + "/System Files/TrackTail.ttb").exists());
        assertEquals(0, tailPoints());
        assertEquals(0, onLine(Host.frame(), RUN, 0xFF0000FF));
        // The tail is saved at its first point, then every 10 minutes: the second time round it
        // has no file yet, and is cleared all the same
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < RUN.length; i++) Host.fix(RUN[i][0], RUN[i][1], 100 + 10 * i, 5 + i, 30);
            assertTrue(tailPoints() > 0);
            trackMenu(3017).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("Track Tail Cleared", Ui.message());
            assertEquals(0, tailPoints());
        }
    }

    @Test
    public void loggedAndListedTracksLoadDrawAndUnload() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "VelreLia/Data");
        // green track; TrackLoadList.txt loads it into 23 of the 25 track slots at start
        Ui.write(new File(data, "Listed.plt"), plt(65280, OTHER));
        StringBuilder list = new StringBuilder("; loaded at start\r\n");
        for (int i = 0; i < 23; i++) list.append("Listed.plt\r\n");
        Ui.write(new File(data, "TrackLoadList.txt"), list.toString());
        Ui.write(new File(data, "Browsed.plt"), plt(16711935, new double[][] {{50.0010, 8.0040}, {50.0018, 8.0048}}));
        Host.start();
        openRunMap();
        // 23 copies of the three-point track: 23 × 3 = 69 points loaded.
        assertEquals(23 * 3, cLib.trNumTrackPointsLoaded());
        // Both segments of OTHER are drawn in the listed track's colour.
        assertEquals(2, onLine(Host.frame(), OTHER, 0xFF00FF00));

        // Builds the Tracks settings screen directly, not from the menu; one click turns logging
        // on.
        cfg_tracks cfg = Robolectric.buildActivity(cfg_tracks.class).setup().get();
        cfg.findViewById(R.id.cfg_log_track_2_file).performClick();
        assertTrue(AppState.logTrackToFile);
        for (int i = 0; i < RUN.length; i++) Host.fix(RUN[i][0], RUN[i][1], 100 + 10 * i, 5 + i, 30);
        // Filters out the two files written above, leaving only what logging created.
        File[] logs = data.listFiles((dir, name) -> name.endsWith(".plt") && !name.startsWith("Listed") && !name.startsWith("Browsed"));
        assertEquals(1, logs.length);
        // The log is named with today's date in ISO form, as LocalDate prints it.
        assertEquals("Track Log " + LocalDate.now() + ".plt", logs[0].getName());
        List<String> lines = Files.readAllLines(logs[0].toPath());
        // Six header lines plus one line per position: 6 + 5 = 11.
        assertEquals(6 + RUN.length, lines.size());
        String[] last = lines.get(lines.size() - 1).split(",");
        assertEquals(RUN[4][0], Double.parseDouble(last[0]), 1e-6);
        assertEquals(RUN[4][1], Double.parseDouble(last[1]), 1e-6);
        // The fourth column holds the altitude in feet: 140 m / 0.3048 ≈ 459.3, checked within
        // 0.1.
        assertEquals(140 / 0.3048, Double.parseDouble(last[3]), 0.1);

        // The 23 listed copies plus this one fill 24 of the 25 slots.
        assertEquals("Track File Loaded", browse("Browsed.plt"));
        assertEquals(1, onLine(Host.frame(), new double[][] {{50.0010, 8.0040}, {50.0018, 8.0048}}, 0xFFFF00FF));
        // the day's log loads as a track and is drawn over the tail, red
        assertEquals("Track File Loaded", browse(logs[0].getName()));
        assertEquals(4, onLine(Host.frame(), RUN, 0xFFFF0000));
        // The log took the 25th slot, so one more load is refused with this message.
        assertEquals("Track NOT Loaded - Number Tracks Exceeded", browse("Browsed.plt"));

        trackMenu(3019).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("All User Tracks Unloaded", Ui.message());
        assertEquals(0, cLib.trNumTrackPointsLoaded());
        Bitmap s = Host.frame();
        assertEquals(0, onLine(s, OTHER, 0xFF00FF00));
        // Unloading leaves the tail alone: its four segments are still drawn.
        assertEquals(4, onLine(s, RUN, 0xFF0000FF));
    }

    static void openRunMap() throws Exception {
        File maps = new File(AppState.mapsDir);
        // A plain white image, so any coloured pixel on the map comes from drawing.
        Bitmap white = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(maps, "run.png"))) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder m = new StringBuilder("OziExplorer Map Data File Version 2.2\r\nRun\r\nrun.png\r\n1 ,Map Code,\r\n"
                + "WGS 84,WGS 84,   0.0000,   0.0000,WGS 84\r\nReserved 1\r\nReserved 2\r\nMagnetic Variation,,,E\r\n"
                + "Map Projection,Latitude/Longitude,PolyCal,No,AutoCalOnly,No,BSBUseWPX,No\r\n");
        int[][] xy = {{0, 0}, {400, 0}, {400, 400}, {0, 400}};
        // Calibrates the four corners in degrees and minutes. y 0 is 50° 0.24′ N (50.004) and y
        // 400 is 50° 0.0′; x 0 is 8° 0.0′ E and x 400 is 8° 0.36′ (8.006). For example, Point02 at
        // (400, 0) is 50.004 N, 8.006 E.
        for (int i = 0; i < 4; i++)
            m.append("Point0" + (i + 1) + ",xy," + xy[i][0] + "," + xy[i][1] + ",in, deg,50," + (xy[i][1] == 0 ? "0.24" : "0.0")
                    + ",N,8," + (xy[i][0] == 0 ? "0.0" : "0.36") + ",E, grid,,,,N\r\n");
        m.append("IWH,Map Image Width/Height,400,400\r\n");
        Ui.write(new File(maps, "run.map"), m.toString());
        MapLoader.openMap(maps + "/run.map");
    }

    static String plt(int colour, double[][] p) {
        // A header of six lines, the fifth carrying the colour and the sixth the point count. Each
        // point line then gives latitude, longitude, 1 on the first point and 0 after it, followed
        // by fixed values.
        StringBuilder s = new StringBuilder("OziExplorer Track Point File Version 2.1\r\nWGS 84\r\nAltitude is in Feet\r\nReserved 3\r\n0,3,"
                + colour + ",run,0,0,2,8421376\r\n" + p.length + "\r\n");
        for (int i = 0; i < p.length; i++) s.append(p[i][0] + "," + p[i][1] + "," + (i == 0 ? 1 : 0) + ",-777,45000.5,,\r\n");
        return s.toString();
    }

    /** Chooses the Tracks menu's entry (3019 unload, 3017 clear tail); returns the dialog it shows. */
    static AlertDialog trackMenu(int action) {
        Ui.choose(Ui.menu(1904), action);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Load Track from the Tracks menu, then the file's row in the browser; returns the message shown. */
    static String browse(String name) {
        // Empties the toast button's text first, so a message left by an earlier action is not
        // read back.
        MainView.toastButton.setText("");
        Ui.pick(Ui.choose(Ui.menu(1904), 3018), name);
        return Ui.message();
    }

    static int tailPoints() {
        int n = 0;
        // A slot counts when either coordinate is nonzero, so an empty slot holds 0, 0.
        for (int i = 0; i < 1000; i++) if (TrackData.tailLat[i] != 0 || TrackData.tailLon[i] != 0) n++;
        return n;
    }

    /** How many of the lines between following points have their middle (a pixel of it) drawn in colour. */
    static int onLine(Bitmap s, double[][] p, int colour) {
        int n = 0;
        for (int i = 1; i < p.length; i++) {
            // The integer average of the two points' map pixels gives the segment's middle; for
            // example, 10 and 13 give 11.
            int x = (cLib.LatLon2x(p[i - 1][0], p[i - 1][1]) + cLib.LatLon2x(p[i][0], p[i][1])) / 2;
            int y = (cLib.LatLon2y(p[i - 1][0], p[i - 1][1]) + cLib.LatLon2y(p[i][0], p[i][1])) / 2;
            // Axes 1 and 2 of toScreenAxis give the screen x and y, offset by the map's top-left
            // corner.
            int sx = AppState.mapLeft + AppState.toScreenAxis(x, y, 1), sy = AppState.mapTop + AppState.toScreenAxis(x, y, 2);
            // A 3×3 patch centred on the middle allows one pixel of rounding. The middle must lie
            // at least one pixel inside the frame, or createBitmap throws.
            n += count(Bitmap.createBitmap(s, sx - 1, sy - 1, 3, 3), colour) > 0 ? 1 : 0;
        }
        return n;
    }

    static int count(Bitmap s, int colour) {
        int n = 0;
        // A pixel matches through Ui.near with 11 as its last argument rather than by exact
        // equality.
        for (int y = 0; y < s.getHeight(); y++) for (int x = 0; x < s.getWidth(); x++) if (Ui.near(s.getPixel(x, y), colour, 11)) n++;
        return n;
    }
}
