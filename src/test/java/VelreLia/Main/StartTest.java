/*
 * Starts the host once and checks that loading has finished: the splash bitmap is released, a map
 * type is set, world.map is the current map and the options menu data file exists under the app
 * folder. After Host.run(2500), the main window's title is the map's file name.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void loadingEndsWithTheWorldMapOpenAndTheTickRunning() {
        Host.start();
        assertNull(AppState.splashBitmap);
        assertTrue(AppState.mapType > 0);
        assertEquals("world.map", new File(AppState.currentMapFile).getName());
        assertTrue(new File(Host.appDir(), "System Data/Menus/Options Menu/Options Menu.dat").exists());
        Host.run(2500);
        assertEquals("world.map", Host.main.getTitle().toString());
    }
}
