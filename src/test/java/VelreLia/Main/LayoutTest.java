package VelreLia.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {
    @Test
    public void probe() {
        Host.start();
        System.out.println("PROBE sw=" + MathUtil.screenWidth + "x" + MathUtil.screenHeight + " view=" + AppState.contentView.getWidth() + "x" + AppState.contentView.getHeight()
            + " map=" + AppState.mapLeft + "," + AppState.mapTop + "," + AppState.mapWidth + "," + AppState.mapHeight + " page=" + AppState.currentPage
            + " file=" + AppState.portraitLayoutFile + " density=" + AppState.density + " max=" + cLib.MaxPages() + " mvw=" + MainView.viewWidth);
        Host.stop();
    }
}
