package VelreLia.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static VelreLia.Main.Ui.near;
import static VelreLia.Main.Ui.rgb565;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/** The screen's pages: items laid out from the .pa1 file, drawn, tapped and paged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {
    @After
    public void stop() {
        Host.stop();
    }


    /** Item i's rectangle on the screen: the layout's design units through the scalers. */
    static int[] rect(int i) {
        return new int[]{PageEngine.scaleX(cLib.x(i)), PageEngine.scaleY(cLib.y(i)), PageEngine.scaleX(cLib.w(i)), PageEngine.scaleY(cLib.h(i))};
    }

    /** The first item of the page with this type (and code, when given). */
    static int item(int page, String type, String code) {
        for (int i = 0; cLib.Type(i).length() > 0; i++)
            if (cLib.PageNo(i) == page && cLib.Type(i).equals(type) && (code == null || cLib.Code(i).equals(code))) return i;
        throw new AssertionError("no " + type + " " + code + " on page " + page);
    }

    /** Colour c laid with alpha a over colour under. */
    static int blend(int c, int a, int under) {
        return Color.rgb((Color.red(c) * a + Color.red(under) * (255 - a)) / 255,
                (Color.green(c) * a + Color.green(under) * (255 - a)) / 255, (Color.blue(c) * a + Color.blue(under) * (255 - a)) / 255);
    }

    /** Whether the item's content (below its title bar, inside its frame) has a pixel near rgb. */
    static boolean has(Bitmap screen, int i, int rgb) {
        int[] r = rect(i);
        for (int y = r[1] + PageEngine.titleHeights[i] + 1; y < r[1] + r[3] - 1; y++)
            for (int x = r[0] + 1; x < r[0] + r[2] - 1; x++)
                if (near(screen.getPixel(x, y), rgb, 16)) return true;
        return false;
    }

    /** How far right of the item's centre the pixels near rgb lie on average. */
    static double offset(Bitmap screen, int i, int rgb) {
        int[] r = rect(i);
        double sum = 0;
        int n = 0;
        for (int y = r[1] + PageEngine.titleHeights[i] + 1; y < r[1] + r[3] - 1; y++)
            for (int x = r[0] + 1; x < r[0] + r[2] - 1; x++)
                if (near(screen.getPixel(x, y), rgb, 16)) {
                    sum += x - r[0] - r[2] / 2.0;
                    n++;
                }
        assertTrue(n > 0);
        return sum / n;
    }

    static void tap(int x, int y) {
        press(x, y, x, y);
    }

    static void press(int x, int y, int upX, int upY) {
        long down = SystemClock.uptimeMillis();
        MapTest.touch(MotionEvent.ACTION_DOWN, down, down, x, y);
        MapTest.touch(MotionEvent.ACTION_UP, down, down + 60, upX, upY);
    }

    static int[] centre(int i) {
        int[] r = rect(i);
        return new int[]{r[0] + r[2] / 2, r[1] + r[3] / 2};
    }

    static void waitForPage(int page) {
        Host.waitFor(() -> AppState.currentPage == page, 5000);
    }

    @Test
    public void theStartScreenShowsTheFirstPageWithItsMapFieldsAndButtonsInPlace() throws IOException {
        Host.start();
        MapTest.writeMap("quarters", 10, 20, 9, 21, MapTest.RED, MapTest.BLUE, MapTest.GREEN, MapTest.YELLOW);
        MapLoader.openMap(MapTest.mapsDir("quarters.map"));
        Host.fix(-33.88, 151.2, 150, 25, 10);
        Bitmap screen = Host.frame();
        // 320 x 414 takes the medium portrait layout, drawn for 320 x 480, at its first page
        assertTrue(AppState.portraitLayoutFile.endsWith("/Portrait Medium (default).pa1"));
        assertEquals(1, AppState.currentPage);
        int fields = 0, buttons = 0;
        for (int i = 0; cLib.Type(i).length() > 0; i++) {
            if (cLib.PageNo(i) != 1) continue;
            int[] r = rect(i);
            if (cLib.Type(i).equals("Map")) {
                // the map area reaches the bottom of the screen; the map is drawn at its centre,
                // cleared to the layout's map background around the image
                assertArrayEquals(new int[]{AppState.mapLeft, AppState.mapTop, AppState.mapWidth, AppState.mapHeight}, r);
                assertEquals(screen.getHeight(), r[1] + r[3]);
                int cx = r[0] + r[2] / 2, cy = r[1] + r[3] / 2;
                assertEquals(MapTest.RED, screen.getPixel(cx - 50, cy - 25));
                assertEquals(MapTest.BLUE, screen.getPixel(cx + 50, cy - 25));
                assertEquals(MapTest.YELLOW, screen.getPixel(cx + 50, cy + 25));
                assertEquals(rgb565((int) cLib.ParBackColor(i)), screen.getPixel(cx, r[1] + 3));
            } else if (cLib.Type(i).equals("Field")) {
                fields++;
                // title bar, then the value in black on white: there is ink exactly when the
                // field has a value
                assertTrue(near(rgb565(cLib.TitleBackColor(i)), screen.getPixel(r[0] + 3, r[1] + 2), 4));
                assertEquals(Color.WHITE, screen.getPixel(r[0] + 3, r[1] + r[3] - 3));
                assertEquals(Ui.format(i).length() > 0, has(screen, i, Color.BLACK));
            } else if (cLib.Type(i).equals("Button")) {
                buttons++;
                // the button's colour lies over the map area's background
                int back = (int) cLib.ParBackColor(i);
                assertTrue(near(blend(back, Color.alpha(back), MapTest.cleared()), screen.getPixel(r[0] + 4, r[1] + 4), 10));
                // framed in the layout's border colour
                assertTrue(near(rgb565((int) cLib.BorderColor(i)), screen.getPixel(r[0], r[1] + r[3] / 2), 12));
            }
        }
        assertEquals(7, fields);
        assertEquals(4, buttons);
        // the speed field shows the fix: 25 m/s
        assertTrue(Ui.format(item(1, "Field", "110")).startsWith("90"));
        assertTrue(has(screen, item(1, "Field", "110"), Color.BLACK));
        assertFalse(has(screen, item(1, "Field", "311"), Color.BLACK));

        // Loading can lay the page out before the surface gives the view its size; the next
        // frame fits the page to the view. (DrawThread draws holding the surface holder.)
        synchronized (AppState.contentView.surfaceHolder) {
            PageEngine.screenWidth = PageEngine.screenHeight = 0;
            PageEngine.loadLayout(AppState.portraitLayoutFile);
            assertEquals(0, AppState.mapWidth);
            PageEngine.screenWidth = AppState.contentView.getWidth();
            PageEngine.screenHeight = AppState.contentView.getHeight();
        }
        screen = Host.frame();
        int map = item(1, "Map", null);
        assertArrayEquals(new int[]{AppState.mapLeft, AppState.mapTop, AppState.mapWidth, AppState.mapHeight}, rect(map));
        assertEquals(MapTest.RED, screen.getPixel(centre(map)[0] - 50, centre(map)[1] - 25));
    }

    @Test
    public void aTapOnAButtonItemRunsItsCommandAndThePageMenuSetsThePage() {
        Host.start();
        int zoom = AppState.zoomIndex;
        int[] plus = centre(item(1, "Button", "1031")), minus = centre(item(1, "Button", "1030"));
        tap(plus[0], plus[1]);
        assertEquals(zoom + 1, AppState.zoomIndex);
        // lifted over another button: neither runs
        press(minus[0], minus[1], plus[0], plus[1]);
        assertEquals(zoom + 1, AppState.zoomIndex);
        tap(minus[0], minus[1]);
        assertEquals(zoom, AppState.zoomIndex);

        int[] menu = centre(item(1, "Button", "1900"));
        tap(menu[0], menu[1]);
        Intent intent = shadowOf(Host.main).getNextStartedActivity();
        assertEquals(MainMenus.class.getName(), intent.getComponent().getClassName());
        assertEquals("/Main Menu/Main Menu.dat", intent.getStringExtra("DatFile"));

        // Pages: the page menu lists the layout's pages by name; a row sets its page
        int[] pages = centre(item(1, "Button", "1204"));
        tap(pages[0], pages[1]);
        intent = shadowOf(Host.main).getNextStartedActivity();
        assertEquals(PageMenu.class.getName(), intent.getComponent().getClassName());
        PageMenu pageMenu = Robolectric.buildActivity(PageMenu.class, intent).setup().get();
        ListView list = pageMenu.getListView();
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Map", Ui.text(list, 0, R.id.pagemenu2));
        assertEquals("Satellites", Ui.text(list, 2, R.id.pagemenu2));
        assertEquals("System", Ui.text(list, 7, R.id.pagemenu2));
        MapTest.tap(pageMenu, list, 2);
        waitForPage(3);
        // the page has no button where "+" was: a tap there runs nothing
        tap(plus[0], plus[1]);
        assertEquals(zoom, AppState.zoomIndex);
    }

    @Test
    public void theOverlayButtonsTheBottomFlingAndThePageCommandsChangeThePage() {
        Host.start();
        Host.frame();
        tap((int) AppState.buttonDX, (int) AppState.buttonDY);
        waitForPage(2);
        // page 2 has no map: its compass is drawn where the map was
        Bitmap screen = Host.frame();
        assertEquals(0, AppState.mapWidth);
        assertTrue(has(screen, item(2, "Compass", null), Color.RED));
        tap((int) AppState.buttonCX, (int) AppState.buttonCY);
        waitForPage(1);
        assertTrue(AppState.mapWidth > 0);
        // before the first page comes the last
        Host.frame();
        tap((int) AppState.buttonCX, (int) AppState.buttonCY);
        waitForPage(8);

        // a fast stroke to the left along the bottom: the next page, after the last the first
        int y = AppState.contentView.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        MapTest.touch(MotionEvent.ACTION_DOWN, down, down, 220, y);
        MapTest.touch(MotionEvent.ACTION_MOVE, down, down + 40, 160, y);
        MapTest.touch(MotionEvent.ACTION_UP, down, down + 80, 100, y);
        waitForPage(1);

        // page commands: set, step, relative, kept within the pages
        int[][] steps = {{1168, 4}, {1136, 5}, {1137, 4}, {1233, 6}, {1258, 4}, {1186, 8}, {1232, 8}, {1165, 1}, {1137, 1}};
        for (int[] step : steps) {
            CommandDispatcher.dispatch(-1, step[0]);
            waitForPage(step[1]);
        }
    }

    @Test
    public void eachPageDrawsItsItemsFromTheProgramsState() {
        Host.start();
        CommandDispatcher.dispatch(-1, 1166);
        waitForPage(2);
        int gauge = item(2, "Gauge", "110"), compass = item(2, "Compass", null);
        // the needle is laid at alpha 190 over the dial's background
        int needle = blend(cLib.GaugeNeedleColor(gauge), 190, (int) cLib.ParBackColor(gauge));
        Bitmap screen = Host.frame();
        // no fix yet: the needle shows speed 0, left of the dial's centre
        assertTrue(offset(screen, gauge, needle) < -5);
        assertTrue(has(screen, gauge, Color.BLACK));
        assertTrue(has(screen, compass, Color.RED));
        CommandDispatcher.dispatch(-1, 1167);
        waitForPage(3);
        screen = Host.frame();
        int sky = item(3, "Satellites", null), signal = item(3, "SignalBars", null), levels = item(3, "LevelBars", null);
        // the level lines, 1 px wide on whole pixels, lie half on each of two rows: (0, 0, 225) on white
        int used = Color.rgb(0, 175, 0), bar = Color.rgb(255, 156, 1), line = Color.rgb(128, 128, 240);
        assertFalse(has(screen, sky, used));
        assertFalse(has(screen, signal, bar));
        assertFalse(has(screen, levels, line));
        CommandDispatcher.dispatch(-1, 1168);
        waitForPage(4);
        screen = Host.frame();
        int altitude = item(4, "AltitudeProfile", null), speed = item(4, "SpeedProfile", null);
        int fill = Color.rgb(97, 141, 207);
        assertFalse(has(screen, altitude, fill));
        assertTrue(has(screen, item(4, "Waypoints", null), Color.rgb(206, 231, 239)));

        // satellites and a few fixes moving north, climbing and speeding up
        Host.satellites(5, 40, 90, 35, 1, 12, 70, 200, 42, 1, 20, 10, 300, 18, 0);
        for (int i = 0; i < 5; i++) Host.fix(-33.88 + i * 0.002, 151.2, 100 + i * 10, 10 + i * 3, 0);
        screen = Host.frame();
        assertTrue(has(screen, altitude, fill));
        assertTrue(has(screen, speed, fill));
        CommandDispatcher.dispatch(-1, 1167);
        waitForPage(3);
        screen = Host.frame();
        assertTrue(has(screen, sky, used));
        assertTrue(has(screen, signal, bar));
        assertTrue(has(screen, levels, line));
        assertTrue(has(screen, item(3, "Field", "52"), Color.BLACK));
        CommandDispatcher.dispatch(-1, 1166);
        waitForPage(2);
        // the last fix, 22 m/s (79 kph) on a 0..120 dial: right of the centre
        assertTrue(offset(Host.frame(), gauge, needle) > 5);
    }

    @Test
    public void aPageFileChosenFromTheGeneralMenuIsLaidOut() throws IOException {
        Host.start();
        Ui.write(new File(Host.appDir(), "Mine.pa1"), "design,320,480\npage,1,Mine,1\nitem,1,Map,0,0,0,320,480\n");
        Ui.pick(Ui.choose(Ui.menu(1910), 3009), "Mine.pa1");
        assertEquals("Page File Loaded", Ui.message());
        assertTrue(AppState.portraitLayoutFile.endsWith("/Mine.pa1"));
        // DrawThread lays the chosen file out: one page, the map over the whole screen
        Host.waitFor(() -> cLib.MaxPages() == 1, 10000);
        assertEquals("Mine", cLib.PageName(1));
        Host.frame();
        assertArrayEquals(new int[]{0, 0, AppState.contentView.getWidth(), AppState.contentView.getHeight()},
                new int[]{AppState.mapLeft, AppState.mapTop, AppState.mapWidth, AppState.mapHeight});
    }
}
