package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static VelreLia.Main.Ui.field;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesTest {
    @After
    public void stop() {
        Host.stop();
    }

    // Alpha, Bravo, Charlie: 10 degrees apart, so each sits on its own pixels of the world map
    static final String WPS = "Alpha,-30.0,140.0|Bravo,-20.0,140.0|Charlie,-20.0,150.0";

    /** Opens a route file from the route command's file browser; returns what the browser started. */
    static Intent openFromBrowser(String name) {
        return shadowOf(Ui.pick(Ui.started(1212, AndroidFileBrowser.class), name)).getNextStartedActivity();
    }

    /** Pixels of a colour as the RGB_565 map bitmap holds it. */
    static int pixels(Bitmap b, int color) {
        int c = Ui.rgb565(color), n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == c) n++;
        return n;
    }

    static ShadowSoundPool sounds() throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(null));
    }

    static boolean played(String file) throws Exception {
        return sounds().wasPathPlayed(AppState.appDir + "/Sound Files/" + file);
    }

    @Test
    public void rteRouteOpensIsDrawnNavigatedToItsEndReloadedAtStartAndCleared() throws Exception {
        Host.start();
        StringBuilder rte = new StringBuilder("OziExplorer Route File Version 1.0\r\nWGS 84\r\nReserved 1\r\nReserved 2\r\n"
                + "R,  1,Other,,255\r\nW,  1,  1,  1,Xray, 10.0, 10.0,,0,1,3,0,65535,,0,0,0\r\nR,  2,Trip,,255\r\n");
        String[] wps = WPS.split("\\|");
        for (int i = 0; i < wps.length; i++) {
            String[] w = wps[i].split(",");
            rte.append("W,  2,  " + (i + 1) + ",  " + (i + 2) + "," + w[0] + ", " + w[1] + ", " + w[2] + ",,0,1,3,0,65535,,0,0,0\r\n");
        }
        Ui.write(new File(AppState.dataFolder, "trip.rte"), rte.toString());
        CommandDispatcher.dispatch(-1, 1132); // GPS tracking on: the view and the fields follow the fix
        Host.fix(-35.0, 140.0, 100, 10, 0);
        assertEquals(0, pixels(Host.frame(), AppState.rwpColor));

        // .RTE: the browser hands it to the route list; the second route is picked
        Intent pick = openFromBrowser("trip.rte");
        assertEquals("rte", pick.getStringExtra("Type"));
        MainMenus menus = Robolectric.buildActivity(MainMenus.class, pick).setup().get();
        shadowOf(menus.getListView()).performItemClick(1);
        assertTrue(menus.isFinishing());
        assertEquals("Trip", cLib.rtGetRouteName());
        assertEquals(3, cLib.rtGetRouteNumWp());
        Bitmap map = Host.frame();
        assertTrue(pixels(map, AppState.rlineColor) > 0);
        assertTrue(pixels(map, AppState.rwpColor) > 100);

        // Start Route: the first waypoint is the target, seen from the GPS position
        CommandDispatcher.dispatch(-1, 1060);
        assertEquals("Alpha", field(310));
        assertEquals("556 km", field(311));
        assertTrue(field(312), field(312).startsWith("000"));
        assertEquals("2713 km", field(251)); // 556 to Alpha + 1112 + 1046 on the route
        // Heading straight for Alpha at 10 m/s: VMG is the whole speed, and the time to Alpha is
        // the same by the average speed as by the GPS speed
        assertEquals("36.0 kph", field(320));
        assertEquals("15:26:38 hms", field(352));
        assertEquals(field(352), field(354));
        // Heading away from Alpha: by VMG it is not reached
        Host.fix(-35.0, 140.0, 100, 10, 180);
        assertEquals(">24hrs", field(192));

        Host.fix(-30.0, 140.0, 100, 10, 0);
        assertEquals("Bravo", field(310));
        assertTrue(played("route_end_of_leg.wav"));
        assertFalse(played("route_end.wav"));
        Host.fix(-20.0002, 140.0, 100, 10, 0); // within the 50 m proximity
        assertEquals("Charlie", field(310));
        Host.fix(-20.0, 150.0, 100, 10, 0);
        assertFalse(AppState.navigating);
        assertEquals("", field(310));
        assertTrue(played("route_end.wav"));

        Host.restart();
        assertEquals("Trip", cLib.rtGetRouteName());
        assertEquals("Alpha", cLib.rtGetWpName(0));

        CommandDispatcher.dispatch(-1, 1132);
        Host.fix(-35.0, 140.0, 100, 10, 0);
        assertTrue(pixels(Host.frame(), AppState.rwpColor) > 100);
        CommandDispatcher.dispatch(-1, 1250);
        assertEquals(0, cLib.rtGetRouteNumWp());
        assertEquals(0, pixels(Host.frame(), AppState.rwpColor));
        ConfigFileIO.readLastRoute();
        assertEquals("", AppState.lastRouteFile);
    }

    @Test
    public void rt2RouteReverseSkipStepResetAndTheNinetyDegreeCheck() throws Exception {
        Host.start();
        StringBuilder rt2 = new StringBuilder("H1,OziExplorer CE Route2 File Version 1.0\r\nH2,WGS 84\r\nH3,Trip,,0\r\n");
        for (String w : WPS.split("\\|"))
            rt2.append("W," + w + ",0\r\n");
        Ui.write(new File(AppState.dataFolder, "trip.rt2"), rt2.toString());
        CommandDispatcher.dispatch(-1, 1132);
        Host.fix(-35.0, 140.0, 100, 10, 0);

        // .RT2 is loaded by the browser itself
        assertNull(openFromBrowser("trip.rt2"));
        assertEquals(3, cLib.rtGetRouteNumWp());

        CommandDispatcher.dispatch(-1, 1061); // reverse: from the last waypoint back
        assertEquals("Charlie", field(310));
        CommandDispatcher.dispatch(-1, 1065); // no step back before the route's start
        assertEquals("Charlie", field(310));
        CommandDispatcher.dispatch(-1, 1064);
        assertEquals("Bravo", field(310));
        CommandDispatcher.dispatch(-1, 1064);
        assertEquals("Alpha", field(310));
        CommandDispatcher.dispatch(-1, 1064); // no skip past the end
        assertEquals("Alpha", field(310));
        CommandDispatcher.dispatch(-1, 1065);
        assertEquals("Bravo", field(310));
        CommandDispatcher.dispatch(-1, 1062);
        assertFalse(AppState.navigating);
        assertEquals("", field(310));

        // A fix past the target, far outside the proximity, ends the leg while the check is on
        CommandDispatcher.dispatch(-1, 1060);
        assertEquals("Alpha", field(310));
        Host.fix(-29.0, 140.0, 100, 10, 0);
        assertEquals("Bravo", field(310));
        // ... and not once cfg_routes turns it off
        cfg_routes settings = Robolectric.buildActivity(cfg_routes.class).setup().get();
        CheckBox check90 = (CheckBox) settings.findViewById(R.id.cfg_route_check90);
        assertTrue(check90.isChecked());
        check90.performClick();
        Host.fix(-19.0, 140.0, 100, 10, 0);
        assertEquals("Bravo", field(310));

        // A route of 501 waypoints is drawn
        CommandDispatcher.dispatch(-1, 1250);
        assertEquals(0, pixels(Host.frame(), AppState.rwpColor));
        StringBuilder many = new StringBuilder("H1,OziExplorer CE Route2 File Version 1.0\r\nH2,WGS 84\r\nH3,Long,,0\r\n");
        for (int i = 0; i <= 500; i++) many.append("W,P" + i + "," + (-19.0 - i * 0.01) + ",140.0,0\r\n");
        Ui.write(new File(AppState.dataFolder, "long.rt2"), many.toString());
        assertNull(openFromBrowser("long.rt2"));
        assertEquals(501, cLib.rtGetRouteNumWp());
        assertTrue(pixels(Host.frame(), AppState.rwpColor) > 0);
    }
}
