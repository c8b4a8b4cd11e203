/*
 * Drives the Configuration screens under Robolectric as a user would. Each test opens a screen
 * from the menu, works its boxes, spinners, plus and minus buttons and its colour and folder
 * pickers, and checks the effect on the live state or on the drawn frame. It then closes the
 * screen, restarts the host and checks that the screen and the state come back with the new
 * values. The helpers share the field holding the open screen, so close always acts on the screen
 * the last successful open returned. Drawing is measured by counting pixels near a picked hue, and
 * the hues are chosen far apart so that each count sees only one drawn element.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static VelreLia.Main.Ui.field;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The settings screens of the Configuration menu: each control shows its setting, changes it, the
 * screen saves it when it closes, the next start reads it back, and the program uses it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Runs after every test, passed or failed, so that the next test's Host.start begins from a
     * stopped host.
     */
    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Controller of the screen that open last returned. close drives only this one, so each close
     * needs a successful open before it, and an open that returns null leaves the previous
     * controller here.
     */
    private ActivityController<? extends Activity> screen;

    // Taps a row of the Configuration menu as Main's command 1151 opens it; returns the screen the
    // row opens, if any
    private Activity open(int action) throws Exception {
        // Ui.choose gives the Intent the tapped row starts, or null when the row opens no
        // activity.
        Intent intent = Ui.choose(Ui.menu(1151), action);
        if (intent == null) return null;
        // Builds the activity class named in the intent's component and hands it that same intent.
        // setup runs create, start and resume before the test touches any view.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        return screen.get();
    }

    private void close() {
        // Pause, stop and destroy in lifecycle order. The screens save while they close, so every
        // restart check depends on this call.
        screen.pause().stop().destroy();
    }

    private static void click(Activity a, int... ids) {
        clicks(a, 1, ids);
    }

    private static void clicks(Activity a, int times, int... ids) {
        // Repeats the whole sequence of ids rather than each id in a row: clicks(a, 2, x, y)
        // presses x, y, x, y. The single idle afterward lets work posted by the clicks run before
        // the caller reads the state.
        for (int i = 0; i < times; i++) for (int id : ids) a.findViewById(id).performClick();
        Host.idle();
    }

    private static String checked(Activity a, int... ids) {
        String s = "";
        // Joins the boxes' states in the order given, each followed by a space, then trims the
        // last space, so two boxes give a string such as "true false".
        for (int id : ids) s = s + ((CompoundButton) a.findViewById(id)).isChecked() + " ";
        return s.trim();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int swatch(Activity a, int id) {
        // Reads the colour straight from the swatch's background, which must be a ColorDrawable or
        // the cast fails.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private static void select(Activity a, int id, int position) {
        AdapterView<?> spinner = (AdapterView<?>) a.findViewById(id);
        spinner.setSelection(position);
        // The listener is called directly instead of relying on setSelection to notify it, with a
        // null view and the position passed as the id, so the screen reacts before the next line.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    // Picks the hue on the hue bar of the colour picker the row opens, and presses OK
    private static void pickHue(Activity a, int row, float hue) {
        click(a, row);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Height of the hue bar: 240 times the picker's dimension, the scale the touch position is
        // measured on.
        float size = 240 * a.getResources().getDimension(R.dimen.ambilwarna_satudp);
        // Touches at y = size × (1 − hue/360), so hue 360 sits at the top and 0 at the bottom. Hue
        // 60 lands five sixths of the way down, 300 one sixth of the way down, and 0 at the very
        // bottom.
        d.findViewById(R.id.ambilwarna_viewHue).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, size * (1 - hue / 360), 0));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // Pixels in this hue (within 12 degrees), saturated and bright, the most of two fresh frames
    private static int pixels(float hue) {
        int most = 0;
        for (int f = 0; f < 2; f++) {
            Bitmap b = Host.frame();
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            int n = 0;
            float[] hsv = new float[3];
            for (int p : px) {
                Color.colorToHSV(p, hsv);
                // The hue distance is taken round the circle. For hue 0, a pixel at 355 gives d =
                // 355 and 360 − 355 = 5, which is within 12. The saturation and brightness floors
                // leave out whites, greys and dark pixels, whose hue carries little meaning.
                float d = Math.abs(hsv[0] - hue);
                if (Math.min(d, 360 - d) < 12 && hsv[1] > 0.4f && hsv[2] > 0.3f) n++;
            }
            // The larger of the two counts is kept, so a frame caught before a change is drawn
            // cannot lower the result.
            most = Math.max(most, n);
        }
        return most;
    }

    // Walks the folder picker the row opens from "/" down to the folder, then presses OK
    private static void pickFolder(Activity a, int row, File folder) {
        walkTo(a, row, folder).findViewById(R.id.ok_btn).performClick();
    }

    private static FolderPickerDialog walkTo(Activity a, int row, File folder) {
        click(a, row);
        FolderPickerDialog d = (FolderPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.folders);
        String path = folder.getAbsolutePath();
        // Descends one level per pass until the dialog's selection is the target. The target must
        // be listed at every level on the way down, or the row search runs past the end of the
        // list.
        while (!d.getSelectedPath().equals(path)) {
            int i = 0;
            FolderEntry f = (FolderEntry) list.getAdapter().getItem(0);
            while (f.isParentEntry || !(path + "/").startsWith(f.getAbsolutePath() + "/")) f = (FolderEntry) list.getAdapter().getItem(++i);
            list.performItemClick(null, i, i);
        }
        return d;
    }

    @Test
    public void generalScreenSetsTheBoxesCodePageAndFoldersThatMainUsesAtTheNextStart() throws Exception {
        Host.start();
        // These folders are made before the screen opens, so the folder picker can list them.
        File maps = new File(Host.appDir(), "My Maps");
        File data = new File(Host.appDir(), "My Data");
        maps.mkdirs();
        data.mkdirs();
        Vibrator vibrator = (Vibrator) Host.main.getSystemService(Context.VIBRATOR_SERVICE);
        Activity a = open(3001);
        // Opening the screen vibrates for 60 ms while the vibrate box is on. After the restart,
        // with the box off, the same opening records 0.
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        int[] boxes = {R.id.button_vibrate, R.id.index_maps_start, R.id.check_updates, R.id.wakelockon};
        assertEquals("true false false true", checked(a, boxes));
        assertTrue(AppState.wakeLock.isHeld());
        // One click on each box turns the four states into false true true false. Turning the wake
        // lock box off releases the lock at once, without waiting for the next start.
        click(a, boxes);
        assertFalse(AppState.wakeLock.isHeld());
        // Position 1 of the code page list, which reads back after the restart as the Cyrillic
        // code page name.
        select(a, R.id.Spinner_codepage, 1);
        pickFolder(a, R.id.map_file_path1, maps);
        pickFolder(a, R.id.data_file_path1, data);
        // A folder that can't be listed any more (gone since it was shown) opens empty
        File gone = new File(Host.appDir(), "Gone");
        gone.mkdirs();
        FolderPickerDialog picker = walkTo(a, R.id.map_file_path1, Host.appDir());
        ListView folders = picker.findViewById(R.id.folders);
        int row = 0;
        while (!gone.equals(folders.getAdapter().getItem(row))) row++;
        gone.delete();
        folders.performItemClick(null, row, row);
        assertEquals(gone.getPath(), picker.getSelectedPath());
        assertEquals(1, folders.getAdapter().getCount());
        // Cancel, so the map folder stays the one picked before.
        picker.findViewById(R.id.cancel_btn).performClick();
        close();
        // Deleted after the screen has closed with index maps at start turned on, so the exists
        // check only passes if the restart builds the index again.
        File index = new File(Host.appDir(), "System Files/map.idx1");
        index.delete();

        Host.restart();
        assertTrue(index.exists());
        assertFalse(AppState.wakeLock.isHeld());
        assertEquals(maps.getPath() + data.getPath(), AppState.mapFolder + AppState.dataFolder);
        assertEquals("Windows CP1251 - Cyrillic", AppState.codepageName);
        // Clears the 60 ms recorded earlier, so the next check sees only what the second opening
        // does.
        ShadowVibrator.reset();
        a = open(3001);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals("false true true false", checked(a, boxes));
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.Spinner_codepage)).getSelectedItemPosition());
        assertEquals(maps.getPath() + data.getPath(), text(a, R.id.map_file_path2) + text(a, R.id.data_file_path2));
    }

    @Test
    public void unitsScreenChangesTheUnitsAndPositionFormatTheFieldsShow() throws Exception {
        Host.start();
        // Two positions, so the fields that read from positions have values before the units
        // change; the 100 passed third is the altitude that the GPS test reads back as is.
        Host.fix(-27.47, 153.02, 100, 10, 90);
        Host.fix(-27.48, 153.02, 100, 10, 180);
        // The four fields are joined with "|" so that one regex can check all four units at once.
        String before = field(110) + "|" + field(116) + "|" + field(130) + "|" + field(164);
        Activity a = open(3002);
        int[] radios = {R.id.radio_mph, R.id.radio_miles, R.id.radio_alt_feet, R.id.radio_heading_magnetic};
        // One click on each of the four radios. The fields are read again while the screen is
        // still open, so the change must show at once.
        click(a, radios);
        select(a, R.id.Spinner_position_format, 3);
        String after = field(110) + "|" + field(116) + "|" + field(130) + "|" + field(164);
        close();
        assertTrue(before, before.matches("[0-9.]+ kph\\|[0-9.]+ m\\|[0-9.]+ km\\|.*"));
        assertTrue(after, after.matches("[0-9.]+ mph\\|[0-9.]+ ft\\|[0-9.]+ ft\\|.*"));
        // The fourth field has no unit to match, so the position format change is checked only by
        // its text differing.
        assertNotEquals(before.split("\\|")[3], after.split("\\|")[3]);

        Host.restart();
        // The same positions again, so the fields can equal, character for character, the text
        // read before the restart.
        Host.fix(-27.47, 153.02, 100, 10, 90);
        Host.fix(-27.48, 153.02, 100, 10, 180);
        assertEquals(after, field(110) + "|" + field(116) + "|" + field(130) + "|" + field(164));
        a = open(3002);
        assertEquals("true true true true", checked(a, radios));
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.Spinner_position_format)).getSelectedItemPosition());
    }

    @Test
    public void movingMapScreenSetsThePointerAndProjectionLineAsDrawn() throws Exception {
        Host.start();
        Host.fix(-10, 12, 100, 10, 90);
        // Neither hue is on screen at the start, so later counts come only from the picked
        // colours.
        assertEquals(0, pixels(60) + pixels(300));
        Activity a = open(3003);
        pickHue(a, R.id.cfg_pointercolor, 60);
        pickHue(a, R.id.cfg_projlinecolor, 300);
        int pointer = pixels(60), line = pixels(300);
        // Both elements must show more than 50 pixels before the sizes change, which gives a base
        // for the threefold checks.
        assertTrue(pointer > 50 && line > 50);
        // Position 14 of the pointer size list, then 15 presses on the line width button, which
        // the restart reads back as 17.
        select(a, R.id.Spinner_pointer_size, 14);
        clicks(a, 15, R.id.cfg_projlinewidth4);
        assertTrue(pixels(60) > 3 * pointer);
        assertTrue(pixels(300) > 3 * line);
        click(a, R.id.detailed_map, R.id.cfg_showprojline);
        // The detailed map box goes on and the projection line box goes off; with the line hidden,
        // none of its hue is drawn.
        assertEquals(0, pixels(300));
        // The saved colour is compared as AppState holds it, not as the hue that was picked.
        int color = AppState.projLineColor;
        close();

        Host.restart();
        Host.fix(-10, 12, 100, 10, 90);
        assertTrue(pixels(60) > 3 * pointer);
        a = open(3003);
        assertEquals(14, ((AdapterView<?>) a.findViewById(R.id.Spinner_pointer_size)).getSelectedItemPosition());
        assertEquals("true false 17", checked(a, R.id.detailed_map, R.id.cfg_showprojline) + " " + text(a, R.id.cfg_projlinewidth2));
        assertEquals(color, swatch(a, R.id.cfg_projlinecolor2));
    }

    @Test
    public void tracksScreenSetsTheTailColourWidthAndLogging() throws Exception {
        Host.start();
        // Stopped again, so the tail file can be written before the next start reads it.
        Host.stop();
        // Writes ten points after the "VLTT" tag and their count: latitude −10, longitude 12 to 30
        // in steps of 2, with 1 in the leading int of the first point and 0 in the others, and two
        // zero doubles at the end of each point.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(Host.appDir(), "System Files/TrackTail.ttb")));
        out.writeBytes("VLTT");
        out.writeInt(10);
        for (int i = 0; i < 10; i++) {
            out.writeInt(i == 0 ? 1 : 0);
            out.writeDouble(-10);
            out.writeDouble(12 + 2 * i);
            out.writeDouble(0);
            out.writeDouble(0);
        }
        out.close();
        Host.start();
        // Hue 60 counts nothing before the tail colour is picked.
        assertEquals(0, pixels(60));
        Activity a = open(3004);
        int[] boxes = {R.id.cfg_show_Track_tail, R.id.cfg_log_track_2_file};
        assertEquals("true false", checked(a, boxes));
        pickHue(a, R.id.cfg_tracktail_color, 60);
        int tail = pixels(60);
        assertTrue(tail > 20);
        // 15 presses on the width button, which the restart reads back as 18.
        clicks(a, 15, R.id.cfg_tt_width4);
        assertTrue(pixels(60) > 3 * tail);
        // Tail off and logging on: the hidden tail leaves no pixels of hue 60.
        click(a, boxes);
        assertEquals(0, pixels(60));
        // 10 presses, which the restart reads back as 20.
        clicks(a, 10, R.id.cfg_tracklinerf4);
        int color = AppState.trackTailColor;
        close();

        Host.restart();
        a = open(3004);
        assertEquals("false true 18 20", checked(a, boxes) + " " + text(a, R.id.cfg_tt_width2) + " " + text(a, R.id.cfg_tracklinerf2));
        assertEquals(color, swatch(a, R.id.cfg_tracktail_color2));
    }

    @Test
    public void gpsScreenTurnsTheGeoidCorrectionOfTheAltitudeOn() throws Exception {
        Host.start();
        Host.fix(-27.47, 153.02, 100, 10, 90);
        // With the box off, the altitude passes through as given.
        assertEquals(100, AppState.altitude, 0.01);
        Activity a = open(3005);
        assertEquals("false", checked(a, R.id.cfg_doAltitudeGeoidFix));
        click(a, R.id.cfg_doAltitudeGeoidFix);
        double geoid = cLib.getGeoidValue(-27.47, 153.02);
        // The geoid value must be larger than 1 in size; otherwise 100 and 100 − geoid could agree
        // within the 0.01 tolerance and the check would prove nothing.
        assertTrue(Math.abs(geoid) > 1);
        // The correction is checked on a position received after the box is turned on.
        Host.fix(-27.47, 153.02, 100, 10, 90);
        assertEquals(100 - geoid, AppState.altitude, 0.01);
        close();

        Host.restart();
        // A position is sent again after the restart, because the altitude only comes from
        // positions.
        Host.fix(-27.47, 153.02, 100, 10, 90);
        assertEquals(100 - geoid, AppState.altitude, 0.01);
        assertEquals("true", checked(open(3005), R.id.cfg_doAltitudeGeoidFix));
    }

    @Test
    public void routesScreenSetsTheRouteLineAndWaypointsAsDrawn() throws Exception {
        Host.start();
        // Three waypoints: A to B along latitude −10, then B to C down to −40. They are written
        // into the data folder and loaded through the file browser, so the route is drawn.
        Ui.write(new File(AppState.dataFolder, "route.rt2"), "H1,OziExplorer CE Route2 File Version 1.0\r\nH2,WGS 84\r\nH3,Test\r\nW,A,-10,12\r\nW,B,-10,42\r\nW,C,-40,42\r\n");
        Ui.pick(Ui.started(1212, AndroidFileBrowser.class), "route.rt2");
        Activity a = open(3024);
        int[] boxes = {R.id.cfg_show_rwp_names, R.id.cfg_show_rwp_proximity, R.id.cfg_route_check90};
        assertEquals("true false true", checked(a, boxes));
        pickHue(a, R.id.cfg_rline_color, 60);
        pickHue(a, R.id.cfg_rwp_color, 300);
        // The third colour sits at hue 0, away from 60 and 300, so it adds to neither count.
        pickHue(a, R.id.cfg_rlineh_color, 0);
        int line = pixels(60), wps = pixels(300);
        assertTrue(line > 100 && wps > 100);
        clicks(a, 15, R.id.cfg_rline_width4);
        // Alternates the two ids, seven presses each, which the restart reads back as 17 and 21.
        clicks(a, 7, R.id.cfg_rwp_size4, R.id.cfg_rwpname_textsize4);
        assertTrue(pixels(60) > 2 * line);
        assertTrue(pixels(300) > 2 * wps);
        click(a, boxes);
        // One press on the proximity width button, which the restart reads back as 60.
        click(a, R.id.cfg_rprox_width3);
        String colors = AppState.rlineColor + " " + AppState.rwpColor + " " + AppState.rlinehColor;
        close();

        Host.restart();
        assertTrue(pixels(60) > 2 * line);
        a = open(3024);
        assertEquals("false true false", checked(a, boxes));
        assertEquals("18 17 21 60", text(a, R.id.cfg_rline_width2) + " " + text(a, R.id.cfg_rwp_size2) + " " + text(a, R.id.cfg_rwpname_textsize2) + " " + text(a, R.id.cfg_rprox_width2));
        assertEquals(colors, swatch(a, R.id.cfg_rline_color2) + " " + swatch(a, R.id.cfg_rwp_color2) + " " + swatch(a, R.id.cfg_rlineh_color2));
    }

    // Also the values crossing the holder's names: the screen's listeners write AppSettings and
    // Globals, ConfigFileIO saves and reads Globals, MainView draws AppState
    @Test
    public void navigationScreenSetsTheGpsNavigationLineAsDrawnAfterARestart() throws Exception {
        Host.start();
        Host.fix(-10, 12, 100, 10, 90);
        Activity a = open(3025);
        assertEquals("true", checked(a, R.id.cfg_show_gpsnavline));
        pickHue(a, R.id.cfg_gpsnavlinecolor, 60);
        pickHue(a, R.id.cfg_navlinecolor, 300);
        int line = pixels(60);
        // Only the GPS line's hue is measured; the navigation line's colour is checked only
        // through its swatch.
        assertTrue(line > 10);
        clicks(a, 15, R.id.cfg_gpsnavlinewidth4);
        // 15 and 2 presses, read back after the restart as 18 and 5. With the default of 3 that
        // the reset test shows, 3 + 15 = 18.
        clicks(a, 2, R.id.cfg_navlinewidth4);
        assertTrue(pixels(60) > 3 * line);
        String colors = AppState.gpsNavLineColor + " " + AppState.navLineColor;
        close();

        Host.restart();
        Host.fix(-10, 12, 100, 10, 90);
        assertTrue(pixels(60) > 3 * line);
        a = open(3025);
        assertEquals("18 5", text(a, R.id.cfg_gpsnavlinewidth2) + " " + text(a, R.id.cfg_navlinewidth2));
        assertEquals(colors, swatch(a, R.id.cfg_gpsnavlinecolor2) + " " + swatch(a, R.id.cfg_navlinecolor2));
        // Turning the line off after the restart removes its hue from the frame at once.
        click(a, R.id.cfg_show_gpsnavline);
        assertEquals(0, pixels(60));
    }

    @Test
    public void waypointsScreenSetsTheWaypointColourAndSizeAsDrawn() throws Exception {
        Host.start();
        Host.fix(-10, 12, 100, 10, 90);
        CommandDispatcher.dispatch(-1, 1070);
        Host.fix(-40, 60, 100, 10, 90);
        Activity a = open(3026);
        int[] boxes = {R.id.cfg_show_wp_name, R.id.cfg_show_wp_desc};
        assertEquals("true false", checked(a, boxes));
        pickHue(a, R.id.cfg_wp_color, 60);
        int wp = pixels(60);
        assertTrue(wp > 20);
        // Alternates the two ids, ten presses each, which the restart reads back as 20 and 24.
        clicks(a, 10, R.id.cfg_wp_size3, R.id.cfg_wpname_size4);
        assertTrue(pixels(60) > 2 * wp);
        click(a, boxes);
        int color = AppState.wpColor;
        close();

        Host.restart();
        assertTrue(pixels(60) > 2 * wp);
        a = open(3026);
        assertEquals("false true 20 24", checked(a, boxes) + " " + text(a, R.id.cfg_wp_size2) + " " + text(a, R.id.cfg_wpname_size2));
        assertEquals(color, swatch(a, R.id.cfg_wp_color2));
    }

    @Test
    public void resetPutsEverySettingBackToItsDefaultAndSavesIt() throws Exception {
        Host.start();
        // Opening and closing a screen once writes the config file with the defaults, whose bytes
        // serve as the reference.
        open(3025);
        close();
        File cfg = new File(AppState.dataDir, "VelreLia1a.cfg");
        byte[] defaults = Files.readAllBytes(cfg.toPath());
        // Settings are changed on two screens, so the reset has to undo more than one screen's
        // values.
        click(open(3025), R.id.cfg_show_gpsnavline, R.id.cfg_gpsnavlinewidth4);
        close();
        click(open(3001), R.id.wakelockon);
        close();
        assertFalse(Arrays.equals(defaults, Files.readAllBytes(cfg.toPath())));
        // This row shows a confirm dialog whose OK runs the reset; the idle lets the reset finish
        // before the file is read.
        open(3006);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(Arrays.equals(defaults, Files.readAllBytes(cfg.toPath())));
        // The live state is put back as well: the navigation line shows again and the wake lock is
        // held again.
        assertTrue(AppState.showGpsNavLine && AppState.wakeLock.isHeld());

        Host.restart();
        assertTrue(AppState.wakeLock.isHeld());
        Activity a = open(3025);
        assertEquals("true 3", checked(a, R.id.cfg_show_gpsnavline) + " " + text(a, R.id.cfg_gpsnavlinewidth2));
    }

    // LastMap.cfg and LastNameSearchFile.cfg: the map opened and the name search file picked last
    // come back at the next start
    @Test
    public void theLastMapAndNameSearchFileAreKeptForTheNextStart() throws Exception {
        Host.start();
        File map = new File(Host.appDir(), "Maps/Other.map");
        // The copies give a second map and a second names and types pair, so what comes back after
        // the restart cannot be the default world files.
        Files.copy(new File(Host.appDir(), "Maps/world.map").toPath(), map.toPath());
        File names = new File(AppState.nameSearchDir, "other.names");
        Files.copy(new File(AppState.nameSearchDir, "world cities.names").toPath(), names.toPath());
        Files.copy(new File(AppState.nameSearchDir, "world cities.types").toPath(), new File(AppState.nameSearchDir, "other.types").toPath());
        Ui.pick(Ui.started(1205, AndroidFileBrowser.class), "Other.map");
        assertEquals(map.getPath(), AppState.currentMapFile);
        Ui.pick(Ui.choose(Ui.menu(1910), 3008), "other.names");

        Host.restart();
        assertEquals(map.getPath(), AppState.currentMapFile);
        assertEquals(names.getPath(), AppState.lastNameSearchPath);
    }
}
