package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** What the tests share: the program's screens, menus, file browser, fields and messages as the user meets them. */
final class Ui {

    /** The screen a command started, built as Android would start it. */
    static <T extends Activity> T started(int command, Class<T> screen) {
        shadowOf(Host.main).clearNextStartedActivities();
        CommandDispatcher.dispatch(-1, command);
        Intent intent = shadowOf(Host.main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The menu a command opened. */
    static MainMenus menu(int command) {
        return started(command, MainMenus.class);
    }

    /** The menu's row of the entry with this action. */
    static int row(MainMenus menu, int action) {
        for (int i = 0; i < menu.actionIds.length; i++) if (menu.actionIds[i] == action) return i;
        throw new AssertionError("no entry " + action);
    }

    /** Chooses the menu's entry of this action; returns what it started, if anything. */
    static Intent choose(MainMenus menu, int action) {
        int row = row(menu, action);
        ListView list = menu.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Taps the file's row in the file browser; returns once the browser has closed and the thread
     * loading the file (if any) has ended.
     */
    static AndroidFileBrowser pick(Intent browse, String name) {
        return pick(Robolectric.buildActivity(AndroidFileBrowser.class, browse).setup().get(), name);
    }

    static AndroidFileBrowser pick(AndroidFileBrowser browser, String name) {
        ListView list = browser.getListView();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) row = i;
        assertTrue(name + " listed", row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.waitFor(browser::isFinishing, 20000);
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof MapFileLoadThread || t instanceof WaypointImportThread || t instanceof TrackFileLoadThread)
                Host.waitFor(() -> !t.isAlive(), 20000);
        Host.idle();
        return browser;
    }

    /** The text of a list row's view with this id. */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The text of the first layout field with this code, as the page shows it. */
    static String field(int code) {
        for (int i = 0; cLib.Type(i).length() > 0; i++)
            if (cLib.Type(i).equals("Field") && cLib.Code(i).equals(Integer.toString(code))) return format(i);
        throw new AssertionError("no field " + code);
    }

    /** Layout item i's value; DrawThread formats fields too, and the formatter keeps its unit in a static. */
    static String format(int i) {
        synchronized (AppState.contentView.surfaceHolder) {
            return InfoFormatter.formatField(i).trim();
        }
    }

    /** The last message shown. */
    static String message() {
        Host.idle();
        return MainView.toastButton.getText().toString();
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /** Whether two colours differ by no more than the tolerance in each of red, green and blue. */
    static boolean near(int a, int b, int tolerance) {
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }

    /** A colour as the RGB_565 screen buffers hold it. */
    static int rgb565(int argb) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        pixel.eraseColor(argb);
        return pixel.getPixel(0, 0);
    }
}
