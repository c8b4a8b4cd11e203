/*
 * Robolectric tests drive the app through Host, CommandDispatcher codes and dialog buttons.
 * Host.fix feeds positions and Host.satellites feeds satellite lists. The tests then check
 * AppState, the text of numbered display fields read with Ui.field, toasts and the bitmap
 * Host.frame returns. Each test calls Host.start first, and stop() ends the host after every test.
 * AppState is static, so assertions read it directly.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static VelreLia.Main.Ui.field;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsTest {
    @After
    public void stop() {
        Host.stop();
    }


    @Test
    public void fixesMoveTheMarkerAndTheMapWhileTrackingIsOn() {
        Host.start();
        int x0 = AppState.mapX, y0 = AppState.mapY;
        Host.fix(-33.8688, 151.2093, 20, 2, 90);
        Host.frame();
        assertEquals(x0, AppState.mapX);
        assertEquals(y0, AppState.mapY);
        // with tracking off the fields show the map centre, not the fix
        assertFalse(field(164).startsWith("S33"));

        // Code 1132 toggles position tracking; the message confirms that this first dispatch turns
        // it on.
        CommandDispatcher.dispatch(-1, 1132);
        assertEquals("GPS Position Tracking is ON", Ui.message());
        Host.fix(-33.8688, 151.2093, 20, 2, 90);
        Bitmap shown = Host.frame();
        // With tracking on, the map origin is recomputed from mapLat and mapLon through cLib, and
        // the marker is drawn at the map centre.
        assertEquals(cLib.LatLon2x(AppState.mapLat, AppState.mapLon), AppState.mapX);
        assertEquals(cLib.LatLon2y(AppState.mapLat, AppState.mapLon), AppState.mapY);
        assertTrue(markerAtCentre(shown));
        assertTrue(field(164).startsWith("S33"));
        int x1 = AppState.mapX, y1 = AppState.mapY;
        // This report lies north and east of the last one (-27.47, 153.03 against -33.87, 151.21),
        // so mapY must fall and mapX rise.
        Host.fix(-27.4698, 153.0251, 30, 2, 0);
        shown = Host.frame();
        assertTrue(AppState.mapY < y1);
        assertTrue(AppState.mapX > x1);
        assertTrue(markerAtCentre(shown));

        // tracking off again: the map stays where it is
        CommandDispatcher.dispatch(-1, 1132);
        assertEquals("GPS Position Tracking is OFF", Ui.message());
        int x2 = AppState.mapX;
        Host.fix(-33.8688, 151.2093, 20, 2, 90);
        Host.frame();
        assertEquals(x2, AppState.mapX);
    }

    @Test
    public void fieldsShowTheFixInTheUnitsSetAndNoValueWithoutOne() {
        Host.start();
        // nothing reported yet: no altitude, no satellites
        assertEquals("", field(116));
        assertEquals("", field(52));
        CommandDispatcher.dispatch(-1, 1132);
        // satellites 5, 12, 20 in view, two of them used in the fix
        Host.satellites(5, 40, 90, 35, 1, 12, 70, 200, 42, 1, 20, 10, 300, 18, 0);
        assertEquals("2", field(52));
        assertTrue(SatellitePainter.satellites[12].usedInFix);
        assertFalse(SatellitePainter.satellites[20].usedInFix);
        assertEquals(300.0F, SatellitePainter.satellites[20].azimuth, 0.01F);

        // The two reports are 0.01 degree of latitude apart, about 1.11 km, which field 130 shows.
        // Field 110 shows the last speed, 1.5 times 3.6 = 5.4 kph, and field 127 the highest, 2.5
        // times 3.6 = 9.0 kph.
        Host.fix(-33.8800, 151.2000, 120, 2.5F, 10);
        Host.fix(-33.8700, 151.2000, 130, 1.5F, 45);
        assertEquals("5.4 kph", field(110));
        assertEquals("9.0 kph", field(127));
        // from 100 up no decimal, in metres as in feet
        assertEquals("130 m", field(116));
        // the altitude rose 10 m in less than a second
        assertTrue(Double.isFinite(AppState.altitudeRate) && AppState.altitudeRate > 0);
        assertEquals("45", field(115));
        assertEquals("1.11 km", field(130));
        // In degrees and minutes, 0.87 degree is 52.2 minutes and 0.2 degree is 12.0 minutes;
        // field 165 gives a UTM grid reference for the same point.
        assertEquals("S33\u00b052.200' E151\u00b012.000'", field(164));
        assertEquals("56H 333510E 6250800N", field(165));

        // a fix without altitude shows no altitude, not a number
        Host.fix(-33.8700, 151.2000, -777, 1.5F, 45);
        assertEquals("", field(116));
        // Restores 130 m so the unit checks below start from a known altitude.
        Host.fix(-33.8700, 151.2000, 130, 1.5F, 45);

        // units screen: mph, miles, feet, position in degrees
        ActivityController<cfg_units> units = Robolectric.buildActivity(cfg_units.class).setup();
        units.get().findViewById(R.id.radio_mph).performClick();
        units.get().findViewById(R.id.radio_miles).performClick();
        units.get().findViewById(R.id.radio_alt_feet).performClick();
        ((Spinner) units.get().findViewById(R.id.Spinner_position_format)).setSelection(0);
        Host.idle();
        units.pause().stop().destroy();
        // The same values appear in the new units: 5.4 kph is 3.4 mph, 9.0 kph is 5.6 mph, 130 m
        // is 427 ft, the 1.11 km distance is 3648 ft, and the position is in decimal degrees.
        assertEquals("3.4 mph", field(110));
        assertEquals("5.6 mph", field(127));
        assertEquals("427 ft", field(116));
        assertEquals("3648 ft", field(130));
        assertEquals("S33.87000\u00b0 E151.20000\u00b0", field(164));
        // from 10 up one decimal is kept: 12.5 m/s is 27.96 mph
        Host.fix(-33.8700, 151.2000, 130, 12.5F, 45);
        assertEquals("28.0 mph", field(110));

        // Once Main is gone the GPS no longer reports to it
        Host.stop();
        Host.fix(-30.0, 150.0, 10, 1, 0);
        Host.satellites(12, 70, 200, 42, 0);
        // Both values predate stop: gpsLat keeps -33.87 from the last report, and satellite 12
        // stays used although the new list sends 0.
        assertEquals(-33.87, AppState.gpsLat, 1e-9);
        assertTrue(SatellitePainter.satellites[12].usedInFix);
    }

    @Test
    public void countersCountZeroAndResetWithYesOrNo() {
        Host.start();
        Host.fix(-33.8800, 151.2000, 120, 2.5F, 0);
        Host.fix(-33.8700, 151.2000, 120, 2.5F, 0);
        // Fields 130 and 133 are two distance counters; both count the 1.11 km between the two
        // reports.
        assertEquals("1.11 km", field(130));
        assertEquals("1.11 km", field(133));

        // counter 1 off: it stays while counter 2 counts on
        int toasts = ShadowToast.shownToastCount();
        // Code 131 toggles counter 1 and shows a toast with its state, so the toast count rises by
        // one.
        CommandDispatcher.dispatch(-1, 131);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Odometer is Off", Ui.message());
        Host.fix(-33.8600, 151.2000, 120, 2.5F, 0);
        assertEquals("1.11 km", field(130));
        // Another 0.01 degree adds 1.11 km to counter 2 only, giving 2.22 km, while counter 1
        // stays.
        assertEquals("2.22 km", field(133));
        CommandDispatcher.dispatch(-1, 131);
        assertEquals("Odometer is On", Ui.message());

        // 160 zeroes counter 1 at once
        CommandDispatcher.dispatch(-1, 160);
        assertEquals("0.00 m", field(130));
        assertEquals("Odometer has been Reset", Ui.message());

        // 135 asks first: No keeps counter 2, Yes zeroes it
        answer(135, "Reset Odometer", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2.22 km", field(133));
        answer(135, "Reset Odometer", DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.00 m", field(133));
        assertEquals("2.22 km", field(136));

        // max speed: reset to nothing, then the next fix's speed
        Host.fix(-33.8600, 151.2000, 120, 1.0F, 0);
        // A speed of 1.0 m/s is below the 2.5 m/s top, so the maximum stays 9.0 kph. After the
        // reset, the next report's 1.0 times 3.6 = 3.6 kph becomes the maximum.
        assertEquals("9.0 kph", field(127));
        answer(128, "Reset Max Speed", DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.0 kph", field(127));
        Host.fix(-33.8600, 151.2000, 120, 1.0F, 0);
        assertEquals("3.6 kph", field(127));

        // average speed: Yes starts the average anew
        assertEquals("6.8 kph", field(113));
        answer(114, "Reset Average Speed", DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.0 kph", field(113));
    }

    @Test
    public void eachToggleFlipsWhatItNamesAndSaysSo() {
        Host.start();
        // Each toggle call dispatches a code and checks the message it leaves; 1044 and 1251 each
        // run twice to show they flip back.
        toggle(1044, "Check for more detailed map is ON");
        assertTrue(AppState.detailedMap);
        toggle(1251, "3D Perspective is ON");
        assertEquals(1, AppState.perspective3d);
        toggle(1251, "3D Perspective is OFF");
        assertEquals(0, AppState.perspective3d);
        toggle(1291, "Show Route Waypoint Proximity is ON");
        assertTrue(AppState.showRwpProximity);
        toggle(1044, "Check for more detailed map is OFF");
        assertFalse(AppState.detailedMap);

        // points and waypoints flip; calibration has two codes for its one flag
        boolean points = AppState.showPoints, waypoints = AppState.showWaypoints;
        CommandDispatcher.dispatch(-1, 1129);
        CommandDispatcher.dispatch(-1, 1130);
        assertNotEquals(points, AppState.showPoints);
        assertNotEquals(waypoints, AppState.showWaypoints);
        CommandDispatcher.dispatch(-1, 1240);
        assertTrue(AppState.showCalibration);
        CommandDispatcher.dispatch(-1, 1286);
        assertFalse(AppState.showCalibration);

        // course up turns the map to the heading while tracking
        CommandDispatcher.dispatch(-1, 1132);
        toggle(1249, "Course Up is ON");
        Host.fix(-33.8688, 151.2093, 20, 2, 90);
        // Course up with bearing 90 turns the map to 360 - 90 = 270; with it off, the rotation
        // returns to 0.
        assertEquals(270, AppState.mapRotation);
        toggle(1249, "Course Up is OFF");
        Host.fix(-33.8688, 151.2093, 20, 2, 90);
        assertEquals(0, AppState.mapRotation);
    }

    @Test
    public void developerModeReplacesFixesWithTheSimulatedTrack() throws Exception {
        // A 1.dev file and a two-point simtrack.plt in the app folder make the reported positions
        // come from the track's points.
        File dir = new File(Environment.getExternalStorageDirectory(), "VelreLia");
        Ui.write(new File(dir, "1.dev"), "");
        Ui.write(new File(dir, "simtrack.plt"), "OziExplorer Track Point File Version 2.1\nWGS 84\nAltitude is in Feet\nReserved 3\n"
                + "0,2,255,sim,0,0,2,8421376\n2\n-27.5000,153.0000,0,0,0\n-27.5000,153.0100,0,0,0\n");
        Host.start();
        // The report's own 10, 10 is ignored: the first track point comes back, with bearing 90
        // because the next point lies due east.
        Host.fix(10, 10, 100, 0, 0);
        assertEquals(-27.5, AppState.gpsLat, 1e-9);
        assertEquals(153.0, AppState.gpsLon, 1e-9);
        assertEquals(90.0, AppState.bearing, 0.5);
        Host.fix(10, 10, 100, 0, 0);
        assertEquals(153.01, AppState.gpsLon, 1e-9);
        assertEquals(5.0, AppState.gpsSpeed, 1e-9);
        Host.fix(10, 10, 100, 0, 0);
        assertEquals(153.0, AppState.gpsLon, 1e-9);
    }

    private static void toggle(int code, String message) {
        CommandDispatcher.dispatch(-1, code);
        assertEquals(message, Ui.message());
    }

    /**
     * Dispatches a code that opens a confirmation, checks its message, presses the given button,
     * then runs Host.idle before the caller reads fields.
     */
    private static void answer(int code, String prompt, int button) {
        CommandDispatcher.dispatch(-1, code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(prompt, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        Host.idle();
    }

    // The position marker's fill (pointer colour, half transparent) at the map's centre
    private static boolean markerAtCentre(Bitmap shown) {
        // The map centre in frame pixels is the map's offset plus its centre. The loops scan a 9
        // by 9 block around it and accept the first strongly red pixel.
        int cx = AppState.mapLeft + AppState.centerX, cy = AppState.mapTop + AppState.centerY;
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int c = shown.getPixel(cx + dx, cy + dy);
                if (Color.red(c) > 150 && Color.green(c) < 110 && Color.blue(c) < 140) return true;
            }
        }
        return false;
    }
}
