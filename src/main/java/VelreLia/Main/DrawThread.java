/*
 * Background render loop for the main map view. While running, each pass reads shared view state
 * under MainView's lock. Three counters drive periodic work: keep-alive, toast expiry with map
 * switching and idle redraw, and screen-size checks. When something changed, the pass locks the
 * surface canvas, calls drawFrame and posts the result. setRunning(false) ends the loop after its
 * current pass.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;

final class DrawThread extends Thread {
    private MainView owner;
    private int frameSkip = 0;
    private int frameCount = 0;
    /**
     * -1 means no key is held; keyReleased restores it.
     */
    private int pressedKeyCode = -1;
    private boolean running = false;

    public DrawThread(MainView mainView, SurfaceHolder sh) {
        super();
        owner = mainView;
        mainView.surfaceHolder = sh;
    }

    public final void setRunning(boolean run) {
        running = run;
    }

    public final void keyPressed(int keyCode) {
        pressedKeyCode = keyCode;
    }

    public final void keyReleased() {
        pressedKeyCode = -1;
    }

    @Override
    public final void run() {
        long now;
        System.currentTimeMillis();
        new SmoothingFilter(owner);
        int counter = 0;
        int counter2 = 0;
        int counter3 = 0;
        while (running) {
            Globals.setFrameDelay(5);
            counter2++;
            counter++;
            counter3++;
            // redrawPending is read before updateState runs, both under the shared lock, so this
            // pass acts on the flag as it stood before the update.
            MainView.lock.lock();
            boolean changed = MainView.redrawPending;
            MainView.updateState();
            MainView.lock.unlock();
            MainView.setExitPaint(false);
            // About every 1000 passes, if more than 915000 ms have passed since the last
            // keep-alive, the time is restamped and, unless the view is idle, message 71 goes to
            // the main handler.
            if (counter3 > 1000) {
                if (System.currentTimeMillis() - Globals.lastKeepAliveMillis > 915000L) {
                    Globals.lastKeepAliveMillis = System.currentTimeMillis();
                    if (!MainView.idle) {
                        Main.messageHandler.sendEmptyMessage(71);
                    }
                }
                counter3 = 0;
            }
            // About every 10 passes: a toast shown over a second ago is ended with message 64, a
            // requested map change is applied, and a redraw is forced once 1990 ms pass without a
            // touch while not paused.
            if (counter > 10) {
                if ((MainView.toastPending) && (System.currentTimeMillis() > MainView.toastStartMillis + 1000)) {
                    MainView.toastPending = false;
                    Main.messageHandler.sendEmptyMessage(64);
                }
                if ((!Globals.loadingMap) && (Globals.newMapIndex != Globals.mapIndex)) {
                    // A newMapIndex of -1 is folded back to the current index but still rebuilds
                    // the layout; e.g. mapIndex 2 and newMapIndex -1 rebuild map 2.
                    if (Globals.newMapIndex == -1) {
                        Globals.newMapIndex = Globals.mapIndex;
                    }
                    Globals.mapIndex = Globals.newMapIndex;
                    PageEngine.computeLayout();
                    Globals.drawLevel = 1;
                    if (Globals.displayMode == 3) {
                        Globals.drawLevel = 3;
                      }
                    MainView.rebuildLayout();
                    changed = true;
                }
                now = System.currentTimeMillis();
                if ((now > Globals.lastTouchMillis + 1990) && (!Globals.paused)) {
                    changed = true;
                }
                counter = 0;
            }
            // About every 20 passes, when no map is loading and the content view size differs from
            // the last size seen, or sizeChanged is set, the layout is reloaded and the new size
            // remembered.
            if (counter2 > 20) {
                counter2 = 0;
                int width = Globals.contentView.getWidth();
                int height = Globals.contentView.getHeight();
                if ((!Globals.loadingMap) && ((MainView.viewWidth != width)
                        || (owner.viewHeight != height)
                        || (Globals.sizeChanged))) {
                    Globals.sizeChanged = false;
                    PageEngine.screenWidth = width;
                    PageEngine.screenHeight = height;
                    Globals.aspectRatio = 1.0 * width / height;
                    // Ratios above 1.2 pick the landscape layout; e.g. 1280x720 gives 1.78
                    // (landscape), while 1000x900 gives 1.11 and stays portrait.
                    if (Globals.aspectRatio > 1.2) {
                        PageEngine.loadLayout(Globals.landscapeLayoutFile);
                    } else {
                        PageEngine.loadLayout(Globals.portraitLayoutFile);
                    }
                    MainView.rebuildLayout();
                    MainView.viewWidth = width;
                    owner.viewHeight = height;
                    changed = true;
                }
            }
            // While a level above 1 is pending and not paused, this frame draws one level below it
            // with frame delay 50; e.g. pendingLevel 3 draws at level 2.
            if ((MainView.pendingLevel > 1) && (!Globals.paused)) {
                Globals.drawLevel = MainView.pendingLevel - 1;
                Globals.setFrameDelay(50);
                changed = true;
            }
            // The finally block posts the canvas even if drawFrame throws, and a null canvas from
            // lockCanvas is never posted.
            if ((changed) && (!Globals.paintDisabled)) {
                Canvas canvas = null;
                try {
                    canvas = owner.surfaceHolder.lockCanvas(null);
                    synchronized (owner.surfaceHolder) {
                        try {
                            Globals.drawing = true;
                            Log.d("Drawing", "--");
                            Log.d("Drawing", "START - DrawLevel = " + Globals.intToString(Globals.drawLevel));
                            owner.drawFrame(canvas);
                            Log.d("Drawing", "END - Time = " + new DecimalFormat("#").format(Globals.frameTimeMillis));
                            Globals.drawing = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    if (canvas != null) {
                        owner.surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
