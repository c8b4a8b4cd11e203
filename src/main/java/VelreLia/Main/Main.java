/*
 * Runs the app's single activity and its startup. onCreate collects device identifiers and passes
 * them to the native library cLib, sets storage paths under the VelreLia folder on external
 * storage, and rebuilds MainView each time. On the first start with a mounted card it also decodes
 * the splash image, starts MainInitThread and timers, and registers GPS listeners. loadData
 * performs the slow startup steps in a fixed order and reports progress through
 * AppState.statusMessage and MainView redraws. Most state lives in static fields of AppState and
 * of this class, so it outlives any one activity instance; the lifecycle callbacks pair the wake
 * lock, accelerometer listener and battery receiver.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.text.DecimalFormat;

public class Main extends Activity {
    /**
     * Static, so it survives activity recreation; it is created and started only in the
     * first-start branch of onCreate.
     */
    private static FlagResetTimer tickBusyResetTimer;
    static LocationManager locationManager;
    static long lastFixMillis = 0L;
    static Handler uiHandler = new Handler();
    private static Toast toast = null;
    static long startMillis = 0L;
    private static Runnable tickTask = new TitleUpdater();
    /**
     * Static listeners, so the instances onDestroy removes are the same ones some earlier onCreate
     * registered, even when a different activity instance registered them.
     */
    private static final LocationListener locationListener = new LocationUpdater();
    private static final GpsStatus.Listener gpsStatusListener = new GpsStatusListener();
    static Handler messageHandler = new MessageHandler();
    private SensorManager sensorManager = null;
    /**
     * Registered first in onCreate and unregistered and dropped in onDestroy.
     */
    private CrashReporter crashReporter = new CrashReporter(this);
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
    private SensorEventListener sensorListener = new AccelerometerListener(this);

    public void onStart() {
        super.onStart();
        // Paired with the release in onStop; since the lock is not reference counted, repeated
        // start and stop cycles never stack acquisitions.
        if (AppState.wakeLockEnabled) AppState.wakeLock.acquire();
    }

    public void onStop() {
        // Removed on every stop and added again in onResume, so no accelerometer events arrive
        // while the activity is stopped.
        this.sensorManager.unregisterListener(this.sensorListener);
        // Saved each time the activity stops, so datum settings and the last track points are
        // already on disk if the process is later ended.
        ConfigFileIO.writeDatumSettings();
        cLib.trSaveTrackTail(TrackData.tailFlags, TrackData.tailLat, TrackData.tailLon, TrackData.tailAltitude, TrackData.tailSpeed);
        if (AppState.wakeLockEnabled) AppState.wakeLock.release();
        super.onStop();
    }

    public void onDestroy() {
        SoundPlayer.release();
        // Undoes the registerReceiver in onCreate; Android reports a leaked receiver if an
        // activity is destroyed while one is still registered.
        unregisterReceiver(this.batteryReceiver);
        // GPS stays on only while Main lives; onCreate asks for it again
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }
        this.crashReporter.unregister();
        this.crashReporter = null;
        // Drops the static reference to the view built on this activity; onCreate always builds a
        // fresh one.
        AppState.contentView = null;
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Sensor type 1 is the accelerometer and rate 3 is SENSOR_DELAY_NORMAL.
        this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(1), 3);
    }

    public void onPause() {
        super.onPause();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.crashReporter.register();

        // Any state other than "mounted", including read-only, counts as missing. The dialog does
        // not stop onCreate: paths are still set, and only the block guarded by sdCardMounted is
        // skipped.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            AppState.sdCardMissing = true;
            AppState.sdCardMounted = false;
            AlertDialog.Builder alt_bld0 = new AlertDialog.Builder(this);
            alt_bld0.setMessage("The SD Card is not mounted")
                    .setCancelable(false)
                    .setNegativeButton("Close Application", new CloseAppListener(this));

            AlertDialog alert0 = alt_bld0.create();
            alert0.show();
        }
        // Together these two checks always replace the view with a new MainView bound to this
        // activity instance, so a recreated activity never keeps a view made from an older one.
        if (AppState.contentView != null) {
            AppState.contentView = null;
        }
        if (AppState.contentView == null) {
            AppState.contentView = new MainView(this);
        }
        setContentView(AppState.contentView);
        registerForContextMenu(AppState.contentView);

        AppState.powerManager = (PowerManager) getSystemService("power");
        // Flag value 10 is PowerManager.SCREEN_BRIGHT_WAKE_LOCK; the lock is only created here,
        // and onStart acquires it.
        AppState.wakeLock = AppState.powerManager.newWakeLock(10, "MyWakelock");
        // Held or not, not counted: onStart/onStop and the setting's messages 330/331 each take
        // or give it back, also while a settings screen has stopped Main
        AppState.wakeLock.setReferenceCounted(false);

        toast = new Toast(this);
        this.sensorManager = ((SensorManager) getSystemService("sensor"));
        this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(1), 3);

        try {
            // On NameNotFoundException only the trace is printed and privateDataDir keeps its
            // earlier value.
            AppState.privateDataDir = getPackageManager().getApplicationInfo(getPackageName(), 0).dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The title shows two decimals, so an appVersion of 1.5 appears as "VelreLia Version
        // 1.50".
        setTitle("VelreLia Version " + new DecimalFormat("#0.00").format(AppState.appVersion));
        AppState.sdPathStatus = 16;

        // Device identifiers handed to the native library
        AppState.extraId = "";
        AppState.deviceId = "";
        AppState.buildSerial = "";
        AppState.androidId = "";
        AppState.modelProduct = "";
        AppState.hardwareKey = "";
        try {
            TelephonyManager m_telephonyManager = (TelephonyManager) getBaseContext().getSystemService("phone");
            // getDeviceId can throw without phone-state permission or return null; the throw is
            // swallowed and either case ends as "xx" further down.
            AppState.deviceId = m_telephonyManager.getDeviceId();
        } catch (Exception ex) {
        }
        // Build.SERIAL exists only from API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            AppState.buildSerial = Build.SERIAL;
        }
        AppState.androidId = Settings.System.getString(getContentResolver(), "android_id");
        AppState.modelProduct = (Build.MODEL + Build.PRODUCT);
        String ids = Build.MODEL + '|' + Build.HOST + '|' + Build.BRAND + '|' + Build.TAGS + '|' + Build.BOARD + '|' + Build.PRODUCT;
        String ph_serial = null;
        try {
            // SystemProperties is not a public API, so it is reached through reflection; any
            // failure leaves ph_serial null.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", new Class[]{String.class});
            ph_serial = (String) get.invoke(clazz, new Object[]{"ro.serialno"});
        } catch (Exception ignored) {
        }

        // Serial numbers of five characters or fewer are treated as unusable: "12345" is dropped,
        // "123456" is kept.
        if ((ph_serial == null) || (ph_serial.length() <= 5)) {
            ph_serial = "";
        }
        // Fall back to the Android ID when no usable serial number is available
        if (ph_serial.equals("")) {
            ph_serial = Settings.System.getString(getContentResolver(), "android_id");
            if ((ph_serial == null) || (ph_serial.equals("null"))) {
                ph_serial = "";
            }
        }
        // deviceInfo puts '|' after the serial and hardwareKey does not: serial "AB1234" with ids
        // "M|H|B|T|D|P" gives "AB1234|M|H|B|T|D|P" and "AB1234M|H|B|T|D|P".
        AppState.deviceInfo = (ph_serial + '|' + ids);
        AppState.buildInfo = (ids);
        AppState.hardwareKey = (ph_serial + ids);

        cLib.setTimeZone("10");
        // A null identifier is replaced with the placeholder "xx" before InitializeCPPcode
        // receives it.
        if ((AppState.deviceId == null) || AppState.deviceId == "") {
            AppState.deviceId = "xx";
        }
        if ((AppState.extraId == null) || (AppState.extraId == "")) {
            AppState.extraId = "xx";
        }
        if ((AppState.buildSerial == null) || AppState.buildSerial == "") {
            AppState.buildSerial = "xx";
        }
        if ((AppState.androidId == null) || AppState.androidId == "") {
            AppState.androidId = "xx";
        }
        if ((AppState.modelProduct == null) || AppState.modelProduct == "") {
            AppState.modelProduct = "xx";
        }

        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery state at
        // once and then each change.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        Display disp = getWindowManager().getDefaultDisplay();
        // Pixel size in the current orientation; used below for the aspect ratio and the layout
        // size class.
        int screenWidth = disp.getWidth();
        int screenHeight = disp.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppState.density = getResources().getDisplayMetrics().density;

        // Multiplying by 1.0D first forces floating division: 800 by 480 gives 1.667, where
        // integer division would give 1.
        AppState.aspectRatio = 1.0D * screenWidth / screenHeight;

        AppState.dataDir = getFilesDir().getPath();
        AppState.externalStorageDir = Environment.getExternalStorageDirectory().getPath();

        AppState.appDir = (AppState.externalStorageDir + "/VelreLia");
        // Created before readFilePaths because, unlike the maps and data folders, this folder's
        // location does not depend on the paths read from settings.
        AppState.makeDir(AppState.appDir + "/System Files");
        // the native library keeps the track tail (TrackTail.ttb) here
        AppState.trackDir = (AppState.appDir + "/System Files");

        AppState.defaultMapsDir = (AppState.externalStorageDir + "/VelreLia/Maps");

        AppState.mapsDir = (AppState.externalStorageDir + "/VelreLia/Maps");
        AppState.worldMapFile = (AppState.externalStorageDir + "/VelreLia/Maps/world.map");

        AppState.defaultDataDir = (AppState.externalStorageDir + "/VelreLia/Data");

        AppState.dataFolder = (AppState.externalStorageDir + "/VelreLia/Data");

        AppState.nameSearchDir = (AppState.externalStorageDir + "/VelreLia/Name Search");

        // The defaults above are set first. mapFolder and the makeDir calls use mapsDir and
        // dataFolder as they stand after readFilePaths.
        ConfigFileIO.readFilePaths();

        AppState.mapFolder = AppState.mapsDir;

        // Creates the folders at their final locations, which may be the user's own paths rather
        // than the defaults.
        AppState.makeDir(AppState.mapsDir);
        AppState.makeDir(AppState.dataFolder);
        AppState.makeDir(AppState.nameSearchDir);

        AppState.sdPathStatus = cLib.SdAppPath(AppState.appDir, AppState.dataDir, AppState.mapsDir, AppState.dataFolder);

        AppState.sdPathStatus = 16;

        // The mere presence of 1.dev in appDir turns on devMode, which later makes loadData load
        // simtrack.plt.
        if (AppState.fileExists(AppState.appDir + "/1.dev")) {
            AppState.devMode = true;
        }
        if (AppState.sdCardMounted) {
            // firstStart is static and loadData sets it false at its end, so a recreated activity
            // in the same process skips the splash image, native init and thread starts.
            if (AppState.firstStart) {
                AppState.loadStartTime = System.currentTimeMillis();
                AppState.lastUpdateTime = System.currentTimeMillis();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel, half of ARGB_8888.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;

                // splashBitmap is set and later cleared in loadData only while holding bitmapLock,
                // so any code that also takes the lock sees a whole bitmap or null.
                AppState.bitmapLock.lock();

                AppState.statusMessage = "Loading VelreLia ....";
                AppState.splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image3, opts);

                AppState.bitmapLock.unlock();

                // Pick the screen layout files by display size
                AppState.portraitLayoutFile = (AppState.appDir + "/Portrait Medium (default).pa1");
                AppState.landscapeLayoutFile = (AppState.appDir + "/Landscape Medium (default).pa1");
                // Size classes by pixels: 240 by 320 picks Small, 480 by 320 stays Medium (neither
                // side is below 320), and 800 by 480 picks Large.
                if ((screenWidth < 320) || (screenHeight < 320)) {
                    AppState.portraitLayoutFile = (AppState.appDir + "/Portrait Small (default).pa1");
                    AppState.landscapeLayoutFile = (AppState.appDir + "/Landscape Small (default).pa1");
                }
                // Large needs both sides above 470, so it can never overlap the Small case above,
                // and either orientation qualifies.
                if ((screenWidth > 790) && (screenHeight > 470) || (screenWidth > 470) && (screenHeight > 790)) {
                    AppState.portraitLayoutFile = (AppState.appDir + "/Portrait Large (default).pa1");
                    AppState.landscapeLayoutFile = (AppState.appDir + "/Landscape Large (default).pa1");
                }
                // Called before initThread.start(), so the native side has its identifiers before
                // that thread begins.
                cLib.InitializeCPPcode(AppState.buildInfo, AppState.hardwareKey, AppState.extraId, AppState.deviceId, AppState.buildSerial, AppState.androidId, AppState.modelProduct);

                MainInitThread initThread = new MainInitThread(this);
                initThread.start();

                // When this check fails a SplashTimer is started; loadData also needs this flag to
                // be true before setting appMode to 3.
                AppState.wpFileExists = cLib.CheckWpFileExists("", "", 2, 49856);
                if (!AppState.wpFileExists) {
                    SplashTimer timer = new SplashTimer(this);
                    timer.start();
                }
                tickBusyResetTimer = new FlagResetTimer(this, AppState.resetDelay);
                tickBusyResetTimer.start();
            }
            try {
                locationManager = ((LocationManager) getSystemService("location"));
                // The dialog only offers to open location settings; updates are requested below
                // whatever the answer, and fixes arrive once the provider is turned on.
                if ((locationManager != null) && (!locationManager.isProviderEnabled("gps"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new LocationSettingsClickListener(this))
                            .setNegativeButton("No", new CancelClickListener(this));

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // minTime 0 and minDistance 0 ask for every fix the GPS provider produces.
                locationManager.requestLocationUpdates("gps", 0L, 0.0F, locationListener);
                locationManager.addGpsStatusListener(gpsStatusListener);
            } catch (Exception ex) {
                // Any exception here, such as a SecurityException without location permission,
                // only shows a long toast (length 1 is LENGTH_LONG), leaving the app without GPS
                // updates.
                Toast.makeText(this, "GPS could not be initialized", 1).show();
            }
        }
    }

    /**
     * Startup stages run in a fixed order: version check, folders and system files, bitmaps,
     * settings, page layout, last map, waypoints, optional indexing, tracks and route. Before
     * several stages it sets statusMessage and requests a redraw so the loading text changes.
     * Settings must be read before the wake-lock decision and the layout choice, and the map
     * before waypoints.
     */
    public final void loadData() {
        try {
            // An interrupt only prints the trace; loading carries on.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppState.statusMessage = "Loading Configuration ....";
        MainView.requestRedraw();

        // The stored version is compared by exact float equality, which holds because it is
        // written with writeFloat. For example, a stored 1.4 against an app at 1.5 rewrites the
        // file, and the old 1.4 is what updateSystemFolder receives.
        float version = ConfigFileIO.readVersion();
        if (version != AppState.appVersion) {
            // Mode "rw" creates the file if missing and writes four bytes at offset 0. Failures
            // are ignored, so the mismatch stays and the next start tries again.
            try (RandomAccessFile raf = new RandomAccessFile(AppState.dataDir + "/VersionNumber.cfg", "rw")) {
                raf.writeFloat(AppState.appVersion);
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
        }
        // The folders must exist before updateSystemFolder places files in them.
        AppState.makeDir(AppState.appDir + "/Maps");
        AppState.makeDir(AppState.appDir + "/Sound Files");

        AppState.makeDir(AppState.appDir + "/System Data");
        AppState.makeDir(AppState.appDir + "/System Data/Menus");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Main Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Operations Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Configuration Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Map Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Navigation Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/General Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Options Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Tracks Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Update Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Waypoints Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Menus/Route Menu");
        AppState.makeDir(AppState.appDir + "/System Data/Toolbars");
        AppState.makeDir(AppState.appDir + "/System Data/Toolbars/Main Toolbar");
        AppState.makeDir(AppState.appDir + "/System Data/Toolbars/Navigation Toolbar");

        AppState.updateSystemFolder("VelreLia", version);
        AppState.updateSystemFolder("Maps", version);
        AppState.updateSystemFolder("Sound Files", version);
        AppState.updateSystemFolder("System Data/Menus/Main Menu", version);
        AppState.updateSystemFolder("System Data/Menus/General Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Operations Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Configuration Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Map Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Navigation Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Options Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Tracks Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Update Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Waypoints Menu", version);
        AppState.updateSystemFolder("System Data/Menus/Route Menu", version);
        AppState.updateSystemFolder("System Data/Toolbars/Main Toolbar", version);
        AppState.updateSystemFolder("System Data/Toolbars/Navigation Toolbar", version);
        // Given the same stored version as the folders above.
        AppState.installRawResource(getBaseContext().getResources().openRawResource(R.raw.world_cities_zip), 7, version);
        AppState.installRawResource(getBaseContext().getResources().openRawResource(R.raw.world_cities_types), 8, version);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Equal density values stop BitmapFactory from scaling to the screen density, so the tile
        // keeps the resource's pixel size; skyBitmap is decoded with the same options.
        opts.inTargetDensity = 1;
        opts.inDensity = 1;

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.loading_tile, opts);

        // 32768 bytes hold 16384 RGB_565 pixels at 2 bytes each, in a direct buffer in native byte
        // order; copyPixelsToBuffer throws if the decoded tile has more pixels.
        ShortBuffer mPixelBuf = ByteBuffer.allocateDirect(32768).order(ByteOrder.nativeOrder()).asShortBuffer();
        bmp.copyPixelsToBuffer(mPixelBuf);

        cLib.SetLoadTile(mPixelBuf);

        AppState.skyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satearth, opts);

        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        // Default density handling here, so the button bitmaps are scaled to the screen, unlike
        // the tile and sky images.
        opts2.inPreferredConfig = Bitmap.Config.RGB_565;

        AppState.buttonB = BitmapFactory.decodeResource(getResources(), R.drawable.button_circle_g, opts2);
        AppState.buttonD = BitmapFactory.decodeResource(getResources(), R.drawable.page_right, opts2);
        AppState.buttonC = BitmapFactory.decodeResource(getResources(), R.drawable.page_left, opts2);
        AppState.buttonA = BitmapFactory.decodeResource(getResources(), R.drawable.options_menu, opts2);
        AppState.buttonOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.gps_tracking, opts2);

        TrackData.resetTrackTail();

        ConfigFileIO.readSettings();

        ConfigFileIO.readDatumSettings();
        ConfigFileIO.readMruMapList();
        ConfigFileIO.readLastNameSearch();
        AppState.readUpdateAddress();

        // readSettings may have turned the wake lock option off after onStart acquired the lock;
        // it is released here so the screen is no longer held on.
        if (!AppState.wakeLockEnabled) AppState.wakeLock.release();

        SoundPlayer.getInstance();
        SoundPlayer.init(this);

        AppState.utmResult = cLib.SetUTM(57975);

        PageEngine.init();

        // 800 by 480 gives 1.667 and loads the landscape file; 480 by 800 gives 0.6 and a square
        // screen gives 1.0, both portrait. The ratio is the one measured in onCreate.
        if (AppState.aspectRatio > 1.2D)
            PageEngine.loadLayout(AppState.landscapeLayoutFile);
        else {
            PageEngine.loadLayout(AppState.portraitLayoutFile);
        }
        PageEngine.applyLayout();

        cLib.CheckIfSdExists();

        AppState.statusMessage = "Loading Waypoints ....";
        MainView.requestRedraw();

        ConfigFileIO.readLastMap();
        // The last map (at first the world map) is opened after readLastMap.
        MapLoader.openMap(AppState.lastMapPath);
        cLib.wpLoadBinaryWaypoints();

        if (AppState.indexMapsOnStart) {
            AppState.statusMessage = "Indexing Maps ....";
            MainView.requestRedraw();
            MapManager.buildMapIndexes();
        }
        AppState.statusMessage = "Loading Tracks ....";
        MainView.requestRedraw();

        TrackData.loadTrackList();

        ConfigFileIO.readLastRoute();
        // An empty file name means no route was saved, and nothing is loaded.
        if (AppState.lastRouteFile.length() > 0) {
            cLib.rtLoadRouteFile(AppState.lastRouteFile, AppState.lastRouteIndex);
        }
        Sms.start();

        AppState.latLonResult = cLib.SetLatLon(94628);
        AppState.bitmapLock.lock();
        AppState.splashBitmap = null;
        AppState.bitmapLock.unlock();

        if ((cLib.SetLatLon(94628) != 383388383) && (AppState.wpFileExists)) {
            AppState.appMode = 3;
        }
        if (AppState.devMode) {
            AppState.loadSimulationTrack("simtrack.plt");
        }
        // From here on, a recreated activity takes the short path through onCreate.
        AppState.firstStart = false;

        // Read after loading, so the page engine gets the laid-out size of the view.
        PageEngine.viewWidth = AppState.contentView.getWidth();
        PageEngine.viewHeight = AppState.contentView.getHeight();

        MainView.requestFullRedraw();
    }

    /**
     * Posts tickTask once, one second ahead. Message 1263 is sent only when generalOptionEnabled is
     * true and checkPending(false) returns true.
     */
    public static void scheduleTick() {
        // Handler does not merge repeated posts of the same Runnable; each call adds one more
        // pending run.
        uiHandler.postDelayed(tickTask, 1000L);
        if ((AppState.generalOptionEnabled) && (AppState.checkPending(false))) {
            messageHandler.sendEmptyMessage(1263);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppState.firstStart)
            return;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 1 is Activity.RESULT_FIRST_USER; RESULT_OK (-1) and RESULT_CANCELED (0) skip
        // the refresh.
        if (resultCode == 1) AppState.refreshAfterResult();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4://'\004'
            case 24://'\030'
            case 25://'\031'
            case 37:
            case 43:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds options menu items from a text file. Each line whose field 1 is "b1" becomes an item
     * in group 0 with order 2, the integer id from field 2 and the title from field 3; other lines
     * are skipped. A missing file prints a trace and leaves the menu empty.
     */
    private static void loadMenuItems(String filename, Menu menu) {
        try {
            FileInputStream fstream = new FileInputStream(filename);
            BufferedInputStream bs = new BufferedInputStream(fstream);
            DataInputStream in = new DataInputStream(bs);
            String line;
            // available() reaches 0 once the buffer and file are both used up, so the loop ends at
            // end of file.
            while (in.available() != 0) {
                String numbers = "0";
                line = in.readLine();
                if (AppState.getField(line, 1, "").equals("b1")) {
                    // A field 2 that is not an integer makes parseInt throw NumberFormatException,
                    // which is not caught here.
                    numbers = AppState.getField(line, 2, "0");
                    menu.add(0, Integer.parseInt(numbers), 2, AppState.getField(line, 3, "0"));
                }
            }

            fstream.close();
            bs.close();
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        loadMenuItems(AppState.appDir + "/System Data/Menus/Options Menu/Options Menu.dat", menu);
        // Returning true displays the menu even when the file added no items.
        return true;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        int command = item.getItemId();

        // The item id is the number read from field 2 of the menu file, so that file decides which
        // command runs.
        CommandDispatcher.dispatch(-1, command);

        return super.onOptionsItemSelected(item);
    }
}
