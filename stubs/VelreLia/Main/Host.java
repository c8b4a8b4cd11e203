package VelreLia.Main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.net.URL;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android host around the program, for the launcher and the tests: Robolectric
 * creates Main and takes it through its lifecycle, a display surface backed by a bitmap is handed
 * to MainView through the SurfaceHolder callbacks (so DrawThread draws into it), GPS fixes go in
 * through Robolectric's location manager, and a restart begins with the program's static state as
 * a new process would have it. It computes nothing of the program's own.
 */
public final class Host {
    private static final String[] PACKAGES = {"VelreLia.Main", "VelreLia.Stubs"};
    private static final Map<Field, Object> initial = new HashMap<>();
    private static boolean snapshotTaken = false;

    public static ActivityController<Main> controller;
    public static Main main;
    public static Bitmap screen;

    /** The display: lockCanvas draws into the screen bitmap. */
    static final class Display implements SurfaceHolder {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return new Canvas(screen); }
        public Canvas lockCanvas(Rect dirty) { return new Canvas(screen); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
        public Surface getSurface() { return null; }
    }

    /** Starts Main as a fresh process would, shows its surface and waits until loading ends. */
    public static Main start() {
        stop();
        resetProgramState();
        // The device's clock shows this machine's time, as a phone's does; Robolectric's own
        // starts in 1970. It only moves forward, so a restart keeps it running.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        MainView view = AppState.contentView;
        screen = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.surfaceHolder = new Display();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
            callback.surfaceCreated(view.surfaceHolder);
            callback.surfaceChanged(view.surfaceHolder, 0, screen.getWidth(), screen.getHeight());
        }
        waitFor(() -> !AppState.firstStart, 60000);
        run(1500);
        return main;
    }

    /** Ends the running Main: its surface goes away and the activity is destroyed. */
    public static void stop() {
        if (controller == null) return;
        MainView view = AppState.contentView;
        if (view != null) {
            for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
                callback.surfaceDestroyed(view.surfaceHolder);
            }
        }
        // What the ended draw thread posted (message 71 among them) is handled while Main still
        // lives, as a device's running looper would have handled it at once.
        idle();
        controller.pause().stop().destroy();
        idle();
        controller = null;
        main = null;
    }

    /** Stops Main and starts it again, as after the process ended; files stay. */
    public static Main restart() {
        return start();
    }

    /** A GPS fix, as the GPS receiver would report it. */
    public static void fix(double lat, double lon, double altitude, float speed, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        if (altitude != -777) location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        run(300);
    }

    /**
     * A satellite report of the GPS receiver, five values a satellite: number (PRN), elevation and
     * azimuth in degrees, signal in dB-Hz, and 1 when it is used in the fix (else 0).
     */
    public static void satellites(float... values) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 0; i + 4 < values.length; i += 5) {
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, (int) values[i], values[i + 3], values[i + 1], values[i + 2],
                    true, true, values[i + 4] != 0, false, 0, false, 0);
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssStatus(builder.build());
        run(300);
    }

    /** Runs the UI thread's queue as time passes, letting the program's own threads work. */
    public static void run(long millis) {
        // Both clocks move on by the time given: the UI thread's (delayed posts, timers) and the
        // real one (the program's own threads).
        long end = System.currentTimeMillis() + millis;
        for (long clock = 0; clock < millis || System.currentTimeMillis() < end; clock += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(25);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, running the UI thread's queue, until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            sleep(20);
        }
        idle();
    }

    /** Asks for a full redraw and waits until DrawThread has painted the screen again; a copy of it. */
    public static Bitmap frame() {
        // A page switch asked for is made by DrawThread first; then two fresh frames, so that the
        // second began after everything the caller changed.
        waitFor(() -> AppState.newMapIndex == AppState.mapIndex || AppState.newMapIndex == -1, 20000);
        for (int i = 0; i < 2; i++) {
            long before = AppState.drawStartMillis;
            MainView.requestFullRedraw();
            waitFor(() -> AppState.drawStartMillis != before && !AppState.drawing, 20000);
        }
        // A copy taken while DrawThread is not drawing, so no later repaint shows half-drawn
        synchronized (AppState.contentView.surfaceHolder) {
            return screen.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** The folder the program installs to on external storage. */
    public static File appDir() {
        return new File(AppState.appDir);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A new process starts with every static field at its initial value: the first call records
     * them (after loading each class of the program and of the stand-ins), later calls put them
     * back.
     */
    static synchronized void resetProgramState() {
        if (!snapshotTaken) {
            for (Class<?> c : programClasses()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                    try {
                        f.setAccessible(true);
                        initial.put(f, copy(f.get(null)));
                    } catch (Exception ignored) {
                    }
                }
            }
            snapshotTaken = true;
            return;
        }
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            Field f = e.getKey();
            try {
                Object now = f.get(null);
                Object value = copy(e.getValue());
                if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, value);
                } else if (now != null && now.getClass().isArray()) {
                    System.arraycopy(value, 0, now, 0, Array.getLength(now));
                } else if (now instanceof Collection) {
                    ((Collection<Object>) now).clear();
                    ((Collection<Object>) now).addAll((Collection<Object>) value);
                } else if (now instanceof Map) {
                    ((Map<Object, Object>) now).clear();
                    ((Map<Object, Object>) now).putAll((Map<Object, Object>) value);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static Object copy(Object value) {
        if (value == null) return null;
        if (value.getClass().isArray()) {
            int n = Array.getLength(value);
            Object out = Array.newInstance(value.getClass().getComponentType(), n);
            for (int i = 0; i < n; i++) Array.set(out, i, copy(Array.get(value, i)));
            return out;
        }
        if (value instanceof List) return new ArrayList<>((List<?>) value);
        if (value instanceof Map) return new HashMap<>((Map<?, ?>) value);
        if (value instanceof Set) return new LinkedHashSet<>((Set<?>) value);
        return value;
    }

    private static List<Class<?>> programClasses() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Host.class.getClassLoader();
        for (String pkg : PACKAGES) {
            try {
                for (URL url : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                    String[] names = new File(url.toURI()).list();
                    if (names == null) continue;
                    for (String name : names) {
                        if (!name.endsWith(".class") || name.startsWith("Host")) continue;
                        try {
                            classes.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6), true, loader));
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return classes;
    }
}
