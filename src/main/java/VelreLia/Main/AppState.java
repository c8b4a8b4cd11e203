package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's shared state and small helpers, all static. Globals and AppSettings are empty
 * subclasses, so a member reached through any of the three names is the same member.
 * -777 marks a value that is not known (no position, no heading, unset extreme).
 */
public class AppState {

    // Version written to VersionNumber.cfg; a different stored version reinstalls the default files
    static final float appVersion = 1.00F;
    static final double degToRad = Math.PI / 180.0D;
    // Decay step of a fling: the factor reaches 0 after 60 frames (3 * 60 * pi / 180 = pi)
    static final double flingDecay = Math.PI / 180.0D;
    static final boolean debug = false;
    static final boolean alphaVersion = false;

    // Activity, view and device
    static MainView contentView = null;
    static PowerManager powerManager = null;
    static PowerManager.WakeLock wakeLock = null;
    static ReentrantLock bitmapLock = new ReentrantLock();
    static float density = 1.0F;
    static double aspectRatio = 1.0D;
    static boolean firstStart = true;
    static boolean sdCardMounted = true;
    static boolean sdCardMissing = false;
    static int sdPathStatus = 0;
    static boolean devMode = false;
    static int appMode = 0;
    static int batteryLevel = 0;
    static String deviceId = "";
    static String extraId = "";
    static String buildSerial = "";
    static String androidId = "";
    static String modelProduct = "";
    static String hardwareKey = "";
    static String deviceInfo = "";
    static String buildInfo = "";
    static int utmResult = 0;
    static int latLonResult = 0;
    static boolean wpFileExists = false;
    // The licence alert of message 71 and the check every 288 fixes stay in force
    static boolean checkLicense = true;
    static boolean sensorsEnabled = true;
    static int refreshToken = 0;
    static int statusCode = 0;
    static boolean datumAccepted = false;
    static long loadStartTime = 0L;
    static long lastUpdateTime = 0L;
    static long resetDelay = 0L;
    static boolean tickBusy = false;
    static boolean loadDone = false;
    static int lastUpdateCheck = 0;

    // Folders and files. dataDir holds the cfg files (the app's private files folder), dataFolder
    // the user data (waypoints, tracks, routes), appDir the app's folder on external storage.
    static String externalStorageDir = "";
    static String privateDataDir = "";
    static String rootPath = "/";
    static String dataDir = "";
    static String appDir = "";
    static String dataFolder = "";
    static String defaultDataDir = "";
    static String mapsDir = "";
    static String defaultMapsDir = "";
    static String mapFolder = "";
    static String nameSearchDir = "";
    static String trackDir = "";
    static String worldMapFile = "";
    static String lastMapPath = "";
    static String currentMapFile = "";
    static String shownMapFile = "";
    static String currentMapPath = "";
    static String requestedMap = "";
    static String[] recentMaps = new String[32];
    static String lastNameSearchPath = "";
    static String portraitLayoutFile = "";
    static String landscapeLayoutFile = "";
    static boolean refreshNeeded = false;
    static String lastRouteFile = "";
    static int lastRouteIndex = 0;
    static String currentFilePath = "";
    static String pendingFilePath = "";
    static boolean tracksChanged = false;

    // Settings kept in VelreLia1a.cfg; their defaults are set by setDefaults
    static boolean trackEnabled;
    static boolean detailedMap;
    static int pointerColor;
    static int pointerSizeIndex;
    static boolean showTrackTail;
    static int trackTailColor;
    static boolean logTrackToFile;
    static int speedUnits;
    static int distanceUnits;
    static int altUnits;
    static String positionFormat;
    // Subtract the geoid height from the GPS altitude (cfg_gps)
    static boolean showGpsInfo;
    static boolean gpsOn;
    static boolean indexMapsOnStart;
    // Main's onStart takes the wake lock under this flag and loadData gives it back when the flag
    // is off
    static boolean wakeLockEnabled;
    static int trackLineRf;
    static String codepageName;
    static boolean showWpName;
    static int headingUnits;
    static boolean showProjLine;
    static int projLineWidth;
    static int projLineColor;
    static boolean showGpsNavLine;
    static int gpsNavLineWidth;
    static int gpsNavLineColor;
    static int navLineWidth;
    static int navLineColor;
    static int rwpColor;
    static int rwpSize;
    static boolean showRwpNames;
    static int rwpNameSize;
    static boolean showRwpProximity;
    static int rlineWidth;
    static int rlineColor;
    static int rlinehColor;
    static boolean route90Check;
    static int wpColor;
    static int wpSize;
    static int wpNameSize;
    static boolean showWpDesc;
    static int trackTailWidth;
    static int rproxWidth;
    static boolean vibrateOnSelect;
    // Check for updates at start (cfg_general check_updates)
    static boolean generalOptionEnabled;

    // Position formats of cLib.GetPosition*; readSettings turns positionFormat into the index
    static String[] unitNames = new String[]{"Deg", "Deg Min Sec", "Deg Min", "UTM", "MGRS"};
    static int unitsCount = 5;
    static int positionFormatIndex = 2;

    static boolean frameSemaphoreEnabled = true;

    // Kept in VelreLia2.cfg
    static boolean firstRun = true;
    static int lastMapIndex = 0;
    static int savedMapIndex = 0;
    static double homeLat = 0.0D;
    static boolean homeLatSet = false;
    static double homeLon = 0.0D;
    static boolean homeLonSet = false;
    static double homeAlt = 0.0D;
    static boolean homeAltSet = false;
    static double cursorLat = 0.0D;
    static double cursorLon = 0.0D;
    static double cursorHeading = -777.0D;
    static double simLatOffset = 0.0D;
    static double simLonOffset = 0.0D;
    static String datumName = "";
    static String datumFile = "";
    static boolean extraFlag = false;

    // GPS fix (WGS84) and what is derived from it
    static double gpsLat = 0.0D;
    static double gpsLon = 0.0D;
    static double mapLat = 0.0D;
    static double mapLon = 0.0D;
    static double altitude = -777.0D;
    static double gpsSpeed = 0.0D;
    static float bearing = -777.0F;
    static double accuracy = 0.0D;
    static long fixTime = 0L;
    static long prevFixTime = 0L;
    static double prevAltitude = 0.0D;
    static double prevAvgAltitude = 0.0D;
    static double altitudeRate = 0.0D;
    static double avgAltitudeRate = 0.0D;
    static double climbRate = -777.0D;
    static double descentRate = -777.0D;
    static double maxSpeed = 0.0D;
    static double maxAltitude = -777.0D;
    static double minAltitude = -777.0D;
    static double averageSpeed = 0.0D;
    static double movingSpeed = 0.0D;
    static int satellitesUsed = 777;
    static boolean positionValid = false;
    static boolean gpsConnected = false;
    static int gpsFixType = 0;
    static String gpsStatus = "";
    static boolean gpsTracking = false;
    static boolean showPosition = true;
    static double lastDistLat = 0.0D;
    static double lastDistLon = 0.0D;
    static float accelLevel = 0.0F;
    static float accelMax = -777.0F;
    static float accelMin = -777.0F;

    // Simulated fixes (developer mode), 1-based
    static boolean simulate = false;
    static double[] simLats = new double[1];
    static double[] simLons = new double[1];
    static float[] simBearings = new float[1];
    static int simRouteCount = 0;
    static int simIndex = 1;

    // Trip counters 1 to 3
    static double tripADistance = 0.0D;
    static double tripBDistance = 0.0D;
    static double totalDistance = 0.0D;
    static boolean counter1Enabled = true;
    static boolean counter2Enabled = true;
    static boolean counter3Enabled = true;

    // Navigation to a target (WGS84; -777 = none)
    static boolean navigating = false;
    static double targetLat = -777.0D;
    static double targetLon = -777.0D;
    static double navStartLat = -777.0D;
    static double navStartLon = -777.0D;
    static String navTargetName = "unknown";
    static int navTargetIndex = -1;
    static int navigationIndex = 0;
    static boolean showRoute = true;

    // Map, view position and zoom. mapX/mapY is the map pixel at the view centre; scales holds map
    // pixels per screen pixel for each zoom step of the open map.
    static int mapType = 0;
    static int displayMode = 1;
    static int imageWidth = 0;
    static int imageHeight = 0;
    static int mapX = 0;
    static int mapY = 0;
    static int scrollX = 0;
    static int scrollY = 0;
    static int centerX = 0;
    static int centerY = 0;
    static int mapOffsetX = 0;
    static int mapOffsetY = 0;
    static double[] scales = new double[32];
    static int zoomIndex = 0;
    static int scaleCount = 0;
    static int defaultScaleIndex = 0;
    static int zoomLevel = 0;
    static int zoomMode = 0;
    static double zoomRatio = 0.0D;
    static double zoomScale = 0.0D;
    static int mapRotation = 0;
    static int rotation = 0;
    static double mapScale = 0.0D;
    static boolean courseUp = false;
    static int perspective3d = 0;
    static boolean loadingMap = false;
    static boolean switchingMap = false;
    static long lastBestMapCheck = 0L;
    static int bestMapIntervalSec = 30;
    static int detailCheckTime = 0;
    static int refreshState = 0;
    static boolean showWaypoints = true;
    static boolean showUserTracks = true;
    static boolean showPoints = false;
    static boolean showParents = false;
    static boolean showCalibration = false;
    static int maxDrawnWaypoints = 200;
    static int waypointTotal = 0;
    static boolean useFixedPosition = false;
    static boolean fixedPositionSet = false;
    static double fixedLat = 0.0D;
    static double fixedLon = 0.0D;
    static int viewBoxWidth = 0;
    static int viewBoxHeight = 0;
    static int speedDigits = 0;
    static int trackLogging = 0;
    static double trackDistance = 0.0D;
    static int trackPointCount = 0;
    // Position marker: shape 1 is the arrow outlined by these 7 points, 0 a circle
    static int pointerShape = 1;
    static double[] pointerXs = new double[]{0.0D, 10.0D, 4.0D, 4.0D, -4.0D, -4.0D, -10.0D};
    static double[] pointerYs = new double[]{-20.0D, 0.0D, 0.0D, 14.0D, 14.0D, 0.0D, 0.0D};

    // Pages and layout
    static int pageIndex = 0;
    static int currentPage = 0;
    static int currentLevel = 0;
    static int mapIndex = 0;
    static int newMapIndex = 0;
    static int mapLeft = 0;
    static int mapTop = 0;
    static int mapWidth = 0;
    static int mapHeight = 0;
    static int viewX = 0;
    static int viewY = 0;
    static int viewWidth = 0;
    static int viewHeight = 0;
    static int backgroundColor = 0xFF000000;
    static int clearColor = 0xFFFFFFFF;

    // Screen, drawing and touch
    static Bitmap splashBitmap = null;
    static Bitmap backBuffer = null;
    static Bitmap frontBuffer = null;
    static Bitmap mapBitmap = null;
    static Bitmap skyBitmap = null;
    // Screen buttons: A options menu, B GPS tracking (overlay under it while tracking), C previous
    // page, D next page
    static Bitmap buttonA = null;
    static Bitmap buttonB = null;
    static Bitmap buttonC = null;
    static Bitmap buttonD = null;
    static Bitmap buttonOverlay = null;
    static float buttonAX, buttonAY, buttonBX, buttonBY, buttonCX, buttonCY, buttonDX, buttonDY;
    static boolean showOverlay = true;
    static boolean showNavLines = true;
    static boolean navLineToGps = true;
    // Rotated map work bitmap is this much larger than the map area
    static double scaleFactor = 1.5D;
    static String statusMessage = "";
    static String title = "";
    static boolean suspended = false;
    static boolean paused = false;
    static boolean paintDisabled = false;
    static boolean redrawSuspended = false;
    static boolean timerStopped = false;
    static boolean recentlyDrawn = false;
    static boolean drawing = false;
    static boolean sizeChanged = false;
    static int drawLevel = 1;
    static int drawMode = 1;
    static int redrawMode = 1;
    static int zoomState = 0;
    static long drawStartMillis = 0L;
    static long frameTimeMillis = 0L;
    static long lastKeepAliveMillis = 0L;
    static long lastTouchMillis = 0L;
    static int canvasWidth = 0;
    static int canvasHeight = 0;
    static int screenSize = 0;
    static float toolbarAlpha = 1.0F;
    static boolean inputLocked = false;
    static boolean tapMoveEnabled = true;
    static boolean transitioning = false;
    static boolean touchActive = false;
    static boolean dragStarted = false;
    static int touchStartX = 0;
    static int touchStartY = 0;
    static int dragStartOffsetX = 0;
    static int dragStartOffsetY = 0;
    static int pressedButton = -1;
    static boolean flinging = false;
    static int gpsToggleTicks = 0;
    static boolean refreshMenu = false;
    static boolean nsLeft = false;
    static boolean showMap = false;

    // Last point given to the track log, for distanceFromLastPoint (777 = none yet)
    private static double lastLogLat = 777.0D;
    private static double lastLogLon = 777.0D;

    static {
        setDefaults();
    }

    /**
     * The default of every setting kept in VelreLia1a.cfg.
     */
    private static void setDefaults() {
        trackEnabled = true;
        detailedMap = false;
        pointerColor = 0xFFFF0000;
        pointerSizeIndex = 5;
        showTrackTail = true;
        trackTailColor = 0xFF0000FF;
        logTrackToFile = false;
        speedUnits = 0;
        distanceUnits = 0;
        altUnits = 0;
        positionFormat = unitNames[2];
        positionFormatIndex = 2;
        showGpsInfo = false;
        gpsOn = true;
        indexMapsOnStart = false;
        wakeLockEnabled = true;
        trackLineRf = 10;
        codepageName = "Windows CP1252 - West European Latin";
        showWpName = true;
        headingUnits = 0;
        showProjLine = true;
        projLineWidth = 2;
        projLineColor = 0xFFFF8000;
        showGpsNavLine = true;
        gpsNavLineWidth = 3;
        gpsNavLineColor = 0xFF00A000;
        navLineWidth = 3;
        navLineColor = 0xFFFF00FF;
        rwpColor = 0xFF800080;
        rwpSize = 10;
        showRwpNames = true;
        rwpNameSize = 14;
        showRwpProximity = false;
        rlineWidth = 3;
        rlineColor = 0xFF8000FF;
        rlinehColor = 0xFFFFFF00;
        route90Check = true;
        wpColor = 0xFFC00000;
        wpSize = 10;
        wpNameSize = 14;
        showWpDesc = false;
        trackTailWidth = 3;
        rproxWidth = 50;
        vibrateOnSelect = true;
        generalOptionEnabled = false;
    }

    /**
     * Back to the default settings, which are saved at once.
     */
    static void resetSettings() {
        boolean locked = wakeLockEnabled;
        setDefaults();
        ConfigFileIO.writeSettings();
        // The wake lock follows its setting as the cfg_general box makes it (messages 330/331)
        if (wakeLockEnabled != locked) Main.messageHandler.sendEmptyMessage(wakeLockEnabled ? 330 : 331);
    }

    /**
     * "Are you sure you want to quit?" answered Yes: the settings are saved and Main finishes;
     * its onStop saves the datum settings and the track tail.
     */
    static void saveSettingsAndQuit() {
        ConfigFileIO.writeSettings();
        ((Activity) contentView.getContext()).finish();
    }

    /**
     * Main got result 1, which only the datum screen's "Close Application" sends: the app ends.
     */
    static void refreshAfterResult() {
        ((Activity) contentView.getContext()).finish();
    }

    // Files

    static boolean fileExists(String path) {
        return new File(path).exists();
    }

    static void makeDir(String path) {
        new File(path).mkdirs();
    }

    static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Copies the app's assets/<folder> (sub folders too) into appDir/<folder>; "VelreLia" is
     * appDir itself. A file is written when the stored version differs from appVersion or the
     * file is missing.
     */
    static void updateSystemFolder(String folder, float storedVersion) {
        String target = appDir + "/" + folder;
        if (folder.equals("VelreLia")) target = appDir;
        makeDir(target);
        copyAssets(contentView.getContext().getAssets(), folder, target, storedVersion != appVersion);
    }

    private static void copyAssets(AssetManager assets, String path, String target, boolean replace) {
        String[] names;
        try {
            names = assets.list(path);
        } catch (IOException e) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            String from = path + "/" + names[i];
            String to = target + "/" + names[i];
            try {
                if (assets.list(from).length > 0) {
                    makeDir(to);
                    copyAssets(assets, from, to, replace);
                } else if (replace || !fileExists(to)) {
                    InputStream in = assets.open(from);
                    writeFile(in, to);
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The name search data: kind 7 is a zip whose entries go into nameSearchDir, kind 8 the types
     * table, saved there as "world cities.types". Same version rule as updateSystemFolder.
     */
    static void installRawResource(InputStream in, int kind, float storedVersion) {
        boolean replace = storedVersion != appVersion;
        try {
            if (kind == 7) {
                ZipInputStream zip = new ZipInputStream(in);
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String to = nameSearchDir + "/" + entry.getName();
                    if (entry.isDirectory()) makeDir(to);
                    else if (replace || !fileExists(to)) writeFile(zip, to);
                }
            }
            if (kind == 8) {
                String to = nameSearchDir + "/world cities.types";
                if (replace || !fileExists(to)) writeFile(in, to);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Writes the rest of the stream to the file; the stream stays open
    private static void writeFile(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
    }

    /**
     * Developer mode: reads the OziExplorer track appDir/<fileName> (6 header lines, then
     * "lat,lon,..." lines) into simLats/simLons from index 1, with the bearing to the next point.
     * Without the file the simulation walks at random.
     */
    static void loadSimulationTrack(String fileName) {
        ArrayList<double[]> points = new ArrayList<double[]>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(appDir + "/" + fileName));
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                if (lineNo <= 6) continue;
                try {
                    points.add(new double[]{Double.parseDouble(getField(line, 1, "")), Double.parseDouble(getField(line, 2, ""))});
                } catch (NumberFormatException e) {
                    // not a point line
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int n = points.size();
        double[] lats = new double[n + 1];
        double[] lons = new double[n + 1];
        float[] bearings = new float[n + 1];
        for (int i = 1; i <= n; i++) {
            lats[i] = points.get(i - 1)[0];
            lons[i] = points.get(i - 1)[1];
        }
        for (int i = 1; i <= n; i++) {
            int next = (i < n) ? i + 1 : 1;
            bearings[i] = (float) cLib.CircleBearing(lats[i], lons[i], lats[next], lons[next]);
        }
        simLats = lats;
        simLons = lons;
        simBearings = bearings;
        simIndex = 1;
        simRouteCount = n;
        simulate = true;
    }

    // Messages

    /**
     * Shows msg in MainView's toast. Callable from any thread: the toast is updated on the UI
     * thread.
     */
    static void showMessage(String msg) {
        Main.uiHandler.post(new MessageTask(msg));
    }

    /**
     * Cancels the toast on screen, so that the next message shows at once.
     */
    static void clearMessage() {
        Main.uiHandler.post(new MessageTask(null));
    }

    /**
     * Yes/No question; Yes resets the value selected by code (ResetValueListener).
     */
    static void handleCounter(int code, String prompt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contentView.getContext());
        builder.setMessage(prompt).setCancelable(false).setPositiveButton("Yes", new ResetValueListener(code)).setNegativeButton("No", new DialogCancelListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    static void log(String s) {
        Log.d("VelreLia", s);
    }

    /**
     * Posted to the UI thread: sets and shows the toast text, or with no text only cancels it.
     */
    static final class MessageTask implements Runnable {
        private String text;

        MessageTask(String text) {
            this.text = text;
        }

        public final void run() {
            if (MainView.toast == null) return;
            if (text == null) {
                MainView.toast.cancel();
                return;
            }
            MainView.toastButton.setText(text);
            MainView.toast.show();
        }
    }

    // Text and numbers

    static int textWidth(Paint p, String s) {
        return (int) (p.measureText(s) + 0.5F);
    }

    static int textHeight(Paint p, String s) {
        Rect bounds = new Rect();
        p.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height();
    }

    static String intToString(int v) {
        return Integer.toString(v);
    }

    // n zeros, for a DecimalFormat pattern
    static String decimalDigits(int n) {
        String s = "";
        for (int i = 0; i < n; i++) s = s + "0";
        return s;
    }

    /**
     * v with exactly that many decimals and a '.' separator, e.g. (2.5, 2) gives "2.50".
     */
    static String formatDecimals(double v, int decimals) {
        String pattern = "0";
        if (decimals > 0) pattern = pattern + "." + decimalDigits(decimals);
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.ENGLISH)).format(v);
    }

    /**
     * Like formatDecimals, with at least three whole digits as bearings are shown: 5.3 gives
     * "005.3" with one decimal.
     */
    static String formatDegrees(double v, int decimals) {
        String pattern = "000";
        if (decimals > 0) pattern = pattern + "." + decimalDigits(decimals);
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.ENGLISH)).format(v);
    }

    /**
     * Field n (from 1) of a comma separated line, trimmed; def when the line has no such field.
     */
    static String getField(String line, int n, String def) {
        if (line == null || n < 1) return def;
        String[] fields = line.split(",", -1);
        if (n > fields.length) return def;
        return fields[n - 1].trim();
    }

    // Makes s one field of a comma separated text
    static String sanitizeField(String s) {
        return s.replace(',', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0.0D;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A coordinate as wpEdit shows it, "DD MM.MMMM" (e.g. "-33 30.0000" is -33.5, "-00 30.0000"
     * is -0.5), or plain degrees. -777 when it can't be read.
     */
    static double parseCoordinate(String s) {
        try {
            String t = s.trim();
            boolean negative = t.startsWith("-");
            String[] parts = t.split("\\s+");
            double degrees = Math.abs(Double.parseDouble(parts[0]));
            double minutes = 0.0D;
            if (parts.length == 2) minutes = Double.parseDouble(parts[1]);
            if (parts.length > 2 || minutes < 0.0D || minutes >= 60.0D) return -777.0D;
            degrees = degrees + minutes / 60.0D;
            return negative ? -degrees : degrees;
        } catch (NumberFormatException e) {
            return -777.0D;
        }
    }

    // Default name of a waypoint export file: base, date and time, extension
    static String buildFileName(String base, String ext) {
        return base + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.ENGLISH).format(new Date()) + "." + ext;
    }

    // Map and screen

    /**
     * Map pixel to map bitmap pixel, axis 1 x and 2 y: the view centre mapX/mapY sits at the
     * bitmap centre centerX/centerY, and one bitmap pixel covers scales[zoomIndex] map pixels.
     */
    static int toScreenAxis(int x, int y, int axis) {
        double scale = scales[zoomIndex];
        if (scale <= 0.0D) scale = 1.0D;
        if (axis == 1) return centerX + (int) Math.round((x - mapX) / scale);
        return centerY + (int) Math.round((y - mapY) / scale);
    }

    /**
     * The inverse for a point on the screen; the map bitmap is drawn at mapLeft/mapTop.
     */
    static int toMapAxis(int screenX, int screenY, int axis) {
        double scale = scales[zoomIndex];
        if (scale <= 0.0D) scale = 1.0D;
        if (axis == 1) return mapX + (int) Math.round((screenX - mapLeft - centerX) * scale);
        return mapY + (int) Math.round((screenY - mapTop - centerY) * scale);
    }

    /**
     * Index of the zoom step whose zoom (100 / scale) is nearest zoomPercent; the current index
     * when no map scales are known.
     */
    static int zoomIndexFor(double zoomPercent) {
        int best = zoomIndex;
        double bestDiff = Double.MAX_VALUE;
        for (int i = 0; i < scaleCount; i++) {
            if (scales[i] <= 0.0D) continue;
            double diff = Math.abs(100.0D / scales[i] - zoomPercent);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }

    static void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) b.recycle();
    }

    // A redraw after a change of what is shown
    static void updateDisplay() {
        MainView.refresh();
    }

    // Pause of the render loop between passes
    static void setFrameDelay(int ms) {
        sleep(ms);
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // go on
        }
    }

    static int bearing() {
        return (int) bearing;
    }

    /**
     * Metres from the point logged before (0 for the first one) to the current fix.
     */
    static double distanceFromLastPoint() {
        double d = 0.0D;
        if (lastLogLat != 777.0D) d = cLib.CircleDistanceMeters(lastLogLat, lastLogLon, gpsLat, gpsLon);
        lastLogLat = gpsLat;
        lastLogLon = gpsLon;
        return d;
    }

    // Flag arguments of the native waypoint and track drawing, which they do not use
    static boolean getMapIndex() {
        return false;
    }

    static boolean mapDrawFlags() {
        return false;
    }

    static boolean isZoomMode() {
        return false;
    }

    /**
     * Draws the open map's image into mapBitmap: map pixel (x, y) at the bitmap centre
     * centerX/centerY, one bitmap pixel covering scale map pixels. Where the image ends (or when
     * it can't be read, as an OZF image) the bitmap is left in clearColor.
     */
    static void applyMapView(int x, int y, double scale, int zoomLevel) {
        Bitmap map = mapBitmap;
        map.eraseColor(clearColor);
        openMapImage();
        if ((mapDecoder == null && mapImage == null) || scale <= 0.0D) return;
        int left = (int) Math.floor(x - centerX * scale);
        int top = (int) Math.floor(y - centerY * scale);
        Rect region = new Rect(left, top, left + (int) Math.ceil(map.getWidth() * scale) + 1, top + (int) Math.ceil(map.getHeight() * scale) + 1);
        if (!region.intersect(0, 0, imageWidth, imageHeight)) return;
        RectF place = new RectF((float) (centerX + (region.left - x) / scale), (float) (centerY + (region.top - y) / scale),
                (float) (centerX + (region.right - x) / scale), (float) (centerY + (region.bottom - y) / scale));
        Canvas canvas = new Canvas(map);
        if (mapDecoder == null) {
            canvas.drawBitmap(mapImage, region, place, null);
            return;
        }
        // Zoomed out, every n-th pixel is read (n a power of 2, at most the scale)
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        while (opts.inSampleSize * 2 <= scale) opts.inSampleSize *= 2;
        Bitmap part = mapDecoder.decodeRegion(region, opts);
        if (part == null) return;
        canvas.drawBitmap(part, null, place, null);
        part.recycle();
    }

    // The open map's image, read once per map: a region decoder, or for GIF and BMP, which it
    // can't read, the whole picture. Both null when the image can't be read (an OZF image).
    private static String decodedMapFile = "";
    private static BitmapRegionDecoder mapDecoder = null;
    private static Bitmap mapImage = null;

    private static void openMapImage() {
        if (currentMapFile.equals(decodedMapFile)) return;
        decodedMapFile = currentMapFile;
        if (mapDecoder != null) mapDecoder.recycle();
        recycleBitmap(mapImage);
        mapDecoder = null;
        mapImage = null;
        File image = mapImageFile(currentMapFile);
        if (image == null) return;
        try {
            mapDecoder = BitmapRegionDecoder.newInstance(image.getPath(), false);
        } catch (IOException e) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            mapImage = BitmapFactory.decodeFile(image.getPath(), opts);
        }
    }

    /**
     * The image a .map file names on its line 3, often a Windows path: it is looked for by its
     * base name (in any case) in the .map file's folder. null when it is not there.
     */
    static File mapImageFile(String mapFile) {
        String name = mapFileLine(mapFile, 3).trim();
        name = name.substring(Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')) + 1);
        File folder = new File(mapFile).getParentFile();
        String[] names = (folder == null || name.length() == 0) ? null : folder.list();
        if (names == null) return null;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) return new File(folder, names[i]);
        }
        return null;
    }

    // Line n (from 1) of a .map file, "" when there is none
    static String mapFileLine(String path, int n) {
        return mapFileLine(path, n, null);
    }

    /**
     * Line n (from 1) of a .map file, or with n 0 its first line that starts with key; "" when
     * there is none.
     */
    static String mapFileLine(String path, int n, String key) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                if (lineNo == n || (key != null && line.startsWith(key))) {
                    in.close();
                    return line;
                }
            }
            in.close();
        } catch (IOException e) {
            // no such file
        }
        return "";
    }

    // Pan offset already moved into the view centre
    private static int appliedOffsetX = 0;
    private static int appliedOffsetY = 0;

    /**
     * The view centre mapX/mapY takes up what the drag and fling offset mapOffsetX/Y moved since
     * the last frame; scrollX/scrollY is where the map is drawn.
     */
    static void updateMapPosition() {
        if (mapOffsetX != appliedOffsetX || mapOffsetY != appliedOffsetY) {
            mapX += mapOffsetX - appliedOffsetX;
            mapY += mapOffsetY - appliedOffsetY;
            appliedOffsetX = mapOffsetX;
            appliedOffsetY = mapOffsetY;
        }
        scrollX = mapX;
        scrollY = mapY;
    }

    /**
     * Course up: the enlarged srcW x srcH mapBitmap turned by mapRotation about its centre; its
     * middle dstW x dstH part becomes mapBitmap.
     */
    static void fitRotatedMap(int srcW, int srcH, int dstW, int dstH) {
        Bitmap rotated = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rotated);
        canvas.translate(dstW / 2.0F, dstH / 2.0F);
        canvas.rotate(mapRotation);
        canvas.translate(-srcW / 2.0F, -srcH / 2.0F);
        canvas.drawBitmap(mapBitmap, 0.0F, 0.0F, null);
        recycleBitmap(mapBitmap);
        mapBitmap = rotated;
    }

    // The map is turned while course up has picked a rotation (LocationTracker.updateOrientation)
    static boolean isRotated() {
        return courseUp && mapRotation != 0;
    }

    // No next or previous map was found: none is being stepped to
    static void resetMaps() {
        currentMapPath = "";
    }

    /**
     * True when the update server offers a newer version than appVersion: it answers
     * VersionNumber.txt (a version such as "1.10") beside the download AppStrings.downloadPath.
     * The tick's check (force false) asks at most once a day, the day of the last check being
     * kept in LastUpdateCheck.cfg.
     */
    static boolean checkPending(boolean force) {
        int today = (int) (System.currentTimeMillis() / 86400000L);
        if (!force) {
            ConfigFileIO.readLastUpdateCheck();
            if (lastUpdateCheck == today) return false;
        }
        lastUpdateCheck = today;
        ConfigFileIO.writeLastUpdateCheck();
        // Android allows no network on the UI thread, so a worker asks and is waited for
        UpdateVersionReader reader = new UpdateVersionReader();
        Thread thread = new Thread(reader);
        thread.start();
        try {
            thread.join(4000);
        } catch (InterruptedException e) {
            // no answer
        }
        return reader.version > appVersion;
    }

    /**
     * The version the update server offers; 0 when it can't be had.
     */
    static final class UpdateVersionReader implements Runnable {
        volatile float version = 0.0F;

        public final void run() {
            try {
                URL url = new URL(new URL(AppStrings.downloadPath), "VersionNumber.txt");
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                version = Float.parseFloat(in.readLine().trim());
                in.close();
            } catch (Exception e) {
                // no server, no file or no number: no update
            }
        }
    }

    /**
     * The update address setting: the first line of update_address.txt in dataFolder, when that
     * file is there, replaces the download address AppStrings.downloadPath (e.g. with the address
     * of an update server on this machine).
     */
    static void readUpdateAddress() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(dataFolder + "/update_address.txt"));
            String address = in.readLine();
            in.close();
            if (address != null && address.trim().length() > 0) AppStrings.downloadPath = address.trim();
        } catch (IOException e) {
            // no setting: the code's own address
        }
    }
}
