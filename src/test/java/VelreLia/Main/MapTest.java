package VelreLia.Main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
    @After
    public void stop() {
        Host.stop();
    }

    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00, YELLOW = 0xFFFFFF00;
    static final int CYAN = 0xFF00FFFF, MAGENTA = 0xFFFF00FF, BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;

    /**
     * A 200 x 100 PNG in four coloured quarters (top left, top right, bottom left, bottom right)
     * in the maps folder, and its .map naming the image by a Windows path, calibrated on lat/lon.
     */
    static void writeMap(String name, double north, double west, double south, double east, int... quarters) throws IOException {
        File dir = new File(Host.appDir(), "Maps");
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++) image.setRGB(x, y, quarters[(y < 50 ? 0 : 2) + (x < 100 ? 0 : 1)]);
        ImageIO.write(image, "png", new File(dir, name + ".png"));
        Ui.write(new File(dir, name + ".map"), "OziExplorer Map Data File Version 2.2\r\n" + name + "\r\nC:\\Maps\\" + name + ".png\r\n"
                + "1 ,Map Code,\r\nWGS 84,WGS 84,   0.0000,   0.0000,WGS 84\r\nReserved 1\r\nReserved 2\r\n"
                + "Magnetic Variation,,,E\r\nMap Projection,Latitude/Longitude,PolyCal,No,AutoCalOnly,No,BSBUseWPX,No\r\n"
                + point(1, 0, 0, north, west) + point(2, 200, 0, north, east) + point(3, 200, 100, south, east)
                + "IWH,Map Image Width/Height,200,100\r\n");
    }

    static String point(int n, int x, int y, double lat, double lon) {
        return "Point0" + n + ",xy," + x + "," + y + ",in, deg," + lat + ",0,N," + lon + ",0,E, grid,   ,           ,           ,N\r\n";
    }

    static String mapsDir(String name) {
        return AppState.mapsDir + "/" + name;
    }

    /** The screen's colour at (dx, dy) from the centre of the map area. */
    static int at(Bitmap screen, int dx, int dy) {
        return screen.getPixel(AppState.mapLeft + AppState.mapWidth / 2 + dx, AppState.mapTop + AppState.mapHeight / 2 + dy);
    }

    /** The layout's map background as the RGB_565 map bitmap holds it. */
    static int cleared() {
        return Ui.rgb565(AppState.clearColor);
    }

    /** Taps a row of a list screen and waits until the screen has closed. */
    static void tap(Activity screen, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.waitFor(screen::isFinishing, 10000);
    }

    static void touch(int action, long down, long time, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        AppState.contentView.dispatchTouchEvent(event);
        event.recycle();
        Host.idle();
    }

    @Test
    public void theBrowserOpensAMapThatIsDrawnAtItsCalibratedPlace() throws IOException {
        Host.start();
        writeMap("quarters", 10, 20, 9, 21, RED, BLUE, GREEN, YELLOW);
        Ui.pick(Ui.started(1205, AndroidFileBrowser.class), "quarters.map");
        assertEquals(mapsDir("quarters.map"), AppState.currentMapFile);
        // The view opens on the image centre, N 9.5 E 20.5; at 100 % a degree of longitude is
        // 200 screen pixels and one of latitude 100, so the quarters meet at the map area's centre.
        Bitmap screen = Host.frame();
        assertEquals(RED, at(screen, -50, -25));
        assertEquals(BLUE, at(screen, 50, -25));
        assertEquals(GREEN, at(screen, -50, 35));
        assertEquals(YELLOW, at(screen, 50, 25));
        // beyond the image's edges the map area is cleared (the layout's map background)
        assertEquals(cleared(), at(screen, 20, -60));
        assertEquals(cleared(), at(screen, 20, 60));
        assertEquals(9.5, cLib.xy2Lat(AppState.mapX, AppState.mapY), 1e-6);
        assertEquals(20.5, cLib.xy2Lon(AppState.mapX, AppState.mapY), 1e-6);
    }

    @Test
    public void zoomAndDragMoveThePicture() throws IOException {
        Host.start();
        writeMap("quarters", 10, 20, 9, 21, RED, BLUE, GREEN, YELLOW);
        MapLoader.openMap(mapsDir("quarters.map"));
        assertEquals(cleared(), at(Host.frame(), 20, -60));
        // Zoom in: 150 %, the image is 300 x 150 on the screen
        CommandDispatcher.dispatch(-1, 1031);
        assertEquals("Zoom 150", Ui.message());
        Bitmap screen = Host.frame();
        assertEquals(BLUE, at(screen, 20, -60));
        assertEquals(RED, at(screen, -60, -60));
        // Zoom out twice: 75 %, the image is 150 x 75
        CommandDispatcher.dispatch(-1, 1030);
        CommandDispatcher.dispatch(-1, 1030);
        assertEquals("Zoom 75", Ui.message());
        screen = Host.frame();
        assertEquals(cleared(), at(screen, 20, -45));
        assertEquals(BLUE, at(screen, 20, -30));
        // fixed zoom 100 %, drawn at once also right after a touch (which holds off the regular
        // repaint for 2 s); past the last zoom step there is no more
        AppState.lastTouchMillis = System.currentTimeMillis();
        Host.run(100);
        Host.waitFor(() -> !AppState.drawing, 5000);
        long drawn = AppState.drawStartMillis;
        CommandDispatcher.dispatch(-1, 1032);
        Host.waitFor(() -> AppState.drawStartMillis != drawn, 1200);
        assertEquals(1.0, AppState.scales[AppState.zoomIndex], 1e-9);
        for (int i = 0; i < 4; i++) CommandDispatcher.dispatch(-1, 1031);
        assertEquals("Zoom 500", Ui.message());
        CommandDispatcher.dispatch(-1, 1031);
        assertEquals("No more Zooms available", Ui.message());
        CommandDispatcher.dispatch(-1, 1032);
        // Dragging 60 pixels to the right moves the picture with the finger and the view centre
        // 60 map pixels west (0.3 degrees)
        int x = AppState.mapLeft + AppState.mapWidth / 2, y = AppState.mapTop + AppState.mapHeight / 2 - 25;
        assertEquals(BLUE, at(Host.frame(), 10, -25));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, x, y);
        for (int i = 1; i <= 3; i++) touch(MotionEvent.ACTION_MOVE, down, down + 50 * i, x + 20 * i, y);
        touch(MotionEvent.ACTION_MOVE, down, down + 500, x + 60, y);
        touch(MotionEvent.ACTION_UP, down, down + 550, x + 60, y);
        screen = Host.frame();
        assertEquals(RED, at(screen, 10, -25));
        assertEquals(cleared(), at(screen, -50, -25));
        assertEquals(20.2, cLib.xy2Lon(AppState.mapX, AppState.mapY), 1e-6);
        // A waypoint at the centre; a fling pans on, and once it comes to rest the waypoint is
        // drawn again
        CommandDispatcher.dispatch(-1, 1070);
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, x, y);
        touch(MotionEvent.ACTION_MOVE, down, down + 50, x + 10, y);
        touch(MotionEvent.ACTION_MOVE, down, down + 100, x + 20, y);
        touch(MotionEvent.ACTION_UP, down, down + 100, x + 20, y);
        Host.waitFor(() -> !AppState.transitioning, 10000);
        assertTrue(WaypointsTest.red(Host.frame(), cLib.wpGetLat(0), cLib.wpGetLon(0)));
    }

    @Test
    public void recentMapsAreKeptAndReopened() throws IOException {
        Host.start();
        writeMap("quarters", 10, 20, 9, 21, RED, BLUE, GREEN, YELLOW);
        MapLoader.openMap(mapsDir("quarters.map"));
        MapLoader.openMap(mapsDir("world.map"));
        Host.restart();
        MruMapList recent = Ui.started(1908, MruMapList.class);
        ListView list = recent.getListView();
        assertEquals("world.map", Ui.text(list, 0, R.id.mrulist2));
        assertEquals("quarters.map", Ui.text(list, 1, R.id.mrulist2));
        tap(recent, list, 1);
        assertEquals(mapsDir("quarters.map"), AppState.currentMapFile);
        assertEquals(RED, at(Host.frame(), -50, -25));
        // a listed map that is gone is not opened, and the user is told
        new File(mapsDir("world.map")).delete();
        MainView.toastButton.setText("");
        recent = Ui.started(1908, MruMapList.class);
        tap(recent, recent.getListView(), 1);
        assertEquals("Map NOT Loaded", Ui.message());
        assertEquals(mapsDir("quarters.map"), AppState.currentMapFile);
    }

    @Test
    public void indexedMapsAreFoundInformedAndStepped() throws IOException {
        Host.start();
        writeMap("quarters", 10, 20, 9, 21, RED, BLUE, GREEN, YELLOW);
        // a more detailed map around the centre of quarters
        writeMap("detail", 9.7, 20.3, 9.3, 20.7, CYAN, MAGENTA, BLACK, WHITE);
        writeMap("elsewhere", 50, 10, 49, 11, RED, RED, RED, RED);
        MapLoader.openMap(mapsDir("quarters.map"));
        // Index Maps from the map menu, after Yes
        MainMenus menu = Ui.menu(1905);
        Ui.choose(menu, 3021);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "Maps Indexed".equals(Ui.message()), 20000);
        assertFalse(menu.loadingDialog.isShowing());
        assertTrue(new File(Host.appDir(), "System Files/map.idx1").exists());
        // Find: the maps that cover the view centre, most detailed first; a tap opens one
        MapFind find = Ui.started(1040, MapFind.class);
        ListView list = find.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("detail.map", Ui.text(list, 0, R.id.std_list_2lines2));
        assertEquals("quarters.map", Ui.text(list, 1, R.id.std_list_2lines2));
        assertEquals("world.map", Ui.text(list, 2, R.id.std_list_2lines2));
        assertTrue(Ui.text(list, 0, R.id.std_list_2lines3).startsWith("Pixel Scale : 21"));
        tap(find, list, 0);
        assertEquals(mapsDir("detail.map"), AppState.currentMapFile);
        assertEquals(MAGENTA, at(Host.frame(), 50, -25));
        // Map Info
        MapInformation info = Ui.started(1041, MapInformation.class);
        list = info.getListView();
        assertEquals("Map Name : detail.map", Ui.text(list, 0, R.id.std_list2));
        assertEquals("Datum : WGS 84", Ui.text(list, 1, R.id.std_list2));
        assertEquals("Projection : Latitude/Longitude", Ui.text(list, 2, R.id.std_list2));
        assertTrue(Ui.text(list, 3, R.id.std_list2).startsWith("Pixel Scale : 21"));
        // Next map: none more detailed than detail; the less detailed one at the same place
        CommandDispatcher.dispatch(-1, 1038);
        assertEquals("No more maps found", Ui.message());
        assertEquals(mapsDir("detail.map"), AppState.currentMapFile);
        CommandDispatcher.dispatch(-1, 1039);
        assertEquals(mapsDir("quarters.map"), AppState.currentMapFile);
        assertEquals(9.5, cLib.xy2Lat(AppState.mapX, AppState.mapY), 1e-6);
        assertEquals(RED, at(Host.frame(), -50, -25));
        CommandDispatcher.dispatch(-1, 1038);
        assertEquals(mapsDir("detail.map"), AppState.currentMapFile);
        // With tracking off, a tap above detail's edge (N 9.74) opens the map that covers it there
        int x = AppState.mapLeft + AppState.mapWidth / 2, y = AppState.mapTop + AppState.mapHeight / 2 - 60;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, x, y);
        touch(MotionEvent.ACTION_UP, down, down + 50, x, y);
        assertEquals(mapsDir("quarters.map"), AppState.currentMapFile);
        assertEquals(9.74, cLib.xy2Lat(AppState.mapX, AppState.mapY), 0.005);
    }
}
