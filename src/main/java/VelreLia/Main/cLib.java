/*
 * Declares the Java-side signatures of the VelreLia native library and loads the library when the
 * class is first used. In this program MapLoader calls it in order: CloseOZF, then getTrack, then
 * GetImageWidth, GetImageHeight and OzfGetScales for the new map, then latWGS842Map and
 * lonWGS842Map. NsSearchClickListener calls nsSearch. Because every method is static, the native
 * functions receive the cLib class rather than an instance, and no Java code here serialises calls
 * made from different threads.
 */
package VelreLia.Main;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Thin JNI front for the native VelreLia library. Every method is static native, so arguments
 * and results go straight to native code with no checks on the Java side. Many calls take no map
 * or record argument and act on what an earlier call selected; MapLoader, for example, reads
 * GetImageWidth right after getTrack.
 */
public class cLib {

  /**
   * JNI binds each declaration by package, class, method name and parameter types, either through
   * the mangled symbol Java_VelreLia_Main_cLib_<method> or by explicit registration in the
   * library; renaming, moving or retyping any of these without a matching native change makes
   * linking fail with UnsatisfiedLinkError.
   */
  public static native String SearchMaps(int index, double Lat, double Lon);
  public static native int w (int mapNumber);
  public static native int h (int mapNumber);
  public static native int x (int mapNumber);
  public static native int y (int mapNumber);
  public static native int bw (int index);
  public static native int LatLon2y (double Latitude, double Longitude);
  public static native int LatLon2x (double Latitude, double Longitude);
  public static native double xy2Lat (int x, int y);
  public static native double xy2Lon (int x, int y);
  /**
   * MapLoader calls this unconditionally before getTrack, so the previous map is closed even if
   * the new file then yields a type of zero or below.
   */
  public static native void CloseOZF();
  /**
   * MapLoader treats the result as the map type: above zero means an opened map, 1, 3 and 4 get
   * scale tables and an image size, 9 gets a fixed zoom index, and zero or below leaves the
   * recent-map list untouched.
   */
  public static native int getTrack(String FileName);
  /**
   * Takes no map argument; MapLoader reads it, and GetImageHeight, only after a getTrack that
   * returned 1, 3 or 4.
   */
  public static native int GetImageWidth();
  public static native int GetImageHeight();
  public static native int SetLatLon(int format);
  public static native int SetUTM(int format);
  public static native String GetPositionLat(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String GetPositionLon(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String GetPositionNorthing(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String GetPositionEasting(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String GetPositionZone(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String GetPosition(double x, double y, int cfgLatFormat, int datumIndex);
  public static native String getSizeCode();
  /**
   * Native code can reach a buffer's memory through GetDirectBufferAddress only when the buffer is
   * direct, as the FloatBuffer that MapLoader passes to OzfGetScales is; a heap buffer yields no
   * address.
   */
  public static native void SetLoadTile(ShortBuffer tile);
  public static native double getGeoidValue(double Lat, double Lon);
  public static native double getMagVar(int year, int month, int day, double lat, double lon);
  public static native String mmCheck4BestMap(double Lat, double Lon);
  public static native String mmCheck4NewMap(double Lat, double Lon, boolean force);
  public static native int OnMap(int mapNumber);
  /**
   * MapLoader passes the GPS latitude and longitude to both this method and lonWGS842Map, and
   * stores the results as AppState.mapLat and mapLon.
   */
  public static native double latWGS842Map(double Lat, double Lon);
  public static native double lonWGS842Map(double Lat, double Lon);
  public static native int LoadParameters(String ParametersFile, String SourcePath, boolean bUseSearchFolder);
  public static native int FindMaps(double Lat, double Lon);
  public static native String getFindMaps(int mapnumber);
  public static native int freeFindMaps();
  public static native double nsGetLat();
  public static native double nsGetLon();
  public static native String nsGetType();
  public static native void nsLoadSearchRecord(int record);
  /**
   * Returns a hit count; NsSearchClickListener passes false for bNsSearchBothWays, caps the count
   * at 500 and sizes its names array from it.
   */
  public static native int nsSearch(String searchText, boolean bNsSearchBothWays, boolean bNsLeft);
  public static native String nsGetName();
  public static native int nsOpenDatabase(String databasePath);
  public static native void nsCloseDatabase();
  public static native double GetMapVerticleAngle(int index, int mapWidth, int mapHeight, int mapNumber);
  public static native double getMapScaleX();
  public static native String GetPosition100m(double Lat, double Lon);
  public static native String GetPosition3digits(double Lat, double Lon);
  public static native String getSunRise(int year, int month, int day, double latitude,double longitude, int timeZoneOffset);
  public static native String getSunSet(int year, int month, int day, double latitude,double longitude, int timeZoneOffset);
  public static native String Unit1(int DatumIndex);
  public static native double srtmGetElevation(double SRTMLatitude, double SRTMLongitude);
  public static native String srtmFileName();
  public static native String StdGlyphCode(int DeviceIndex);
  public static native String Justification(int DeviceIndex);
  public static native String Code(int DeviceIndex);
  public static native String Decimals(int DeviceIndex);
  public static native String Type(int DeviceIndex);
  public static native int DisplayUnits(int DeviceIndex);
  public static native int ParFontSize(int DeviceIndex);
  /**
   * Colour getters differ in width: this one and TitleForeColor return a 64-bit long, while
   * TitleBackColor and the Gauge colours return int, so callers must convert each one according to
   * its own return type.
   */
  public static native long ParForeColor(int DeviceIndex);
  public static native long ParBackColor(int DeviceIndex);
  public static native int ParBackStyle(int DeviceIndex);
  public static native int ParStyle(int DeviceIndex);
  public static native int TitleBackColor(int DeviceIndex);
  public static native int TitleFontSize(int DeviceIndex);
  public static native long TitleForeColor(int DeviceIndex);
  public static native int TitleBackStyle(int DeviceIndex);
  public static native String TitleText(int DeviceIndex);
  public static native int PageNo(int DeviceIndex);
  public static native int MapNumber(int DeviceIndex);
  public static native int MaxPages();
  public static native String PageName(int DeviceIndex);
  public static native int PageHasMap(int DeviceIndex);
  public static native int DesignW();
  public static native int DesignH();
  public static native int setExitPaint(boolean DoIt);
  public static native long BorderColor(int DeviceIndex);
  public static native int BorderRadius(int DeviceIndex);
  public static native int ButtonStyle(int DeviceIndex);
  public static native int GlyphStyle(int DeviceIndex);
  public static native long ActiveTitleBackColor(int DeviceIndex);
  /**
   * The size is a long, but a Java ByteBuffer reports its capacity as an int, so sizes at or above
   * 2^31 cannot be described by the returned buffer.
   */
  public static native ByteBuffer allocNativeBuffer(long size);
  public static native void freeNativeBuffer(ByteBuffer data);

  public static native int GaugeMinorTicks (int DeviceIndex);
  public static native int GaugeMajorTicks (int DeviceIndex);
  public static native int GaugeDecimals (int DeviceIndex);
  public static native int GaugeFontSize (int DeviceIndex);
  public static native int GaugeTextColor (int DeviceIndex);
  public static native int GaugeColor (int DeviceIndex);
  public static native int GaugeBorderColor (int DeviceIndex);
  public static native int GaugeBorderWidth (int DeviceIndex);
  public static native String GaugeMin (int DeviceIndex);
  public static native int GaugePinColor (int DeviceIndex);
  public static native String GaugeMax (int DeviceIndex);
  public static native String GaugeText (int DeviceIndex);
  public static native int GaugeNeedleColor (int DeviceIndex);
  public static native boolean CreateMapIndexes2(String Path);
  /**
   * Java arrays arrive as references, so native code may write into ids, lats, lons and points in
   * place; their lengths are not passed, and MaxPoints is the only count given.
   */
  public static native int trGetTrackTailPoints(boolean ReInit, int[] ids, double[] lats, double[] lons, float[] points, int MaxPoints, int MapWidth, int MapHeight, int MapNumber, double MapMx, int trackIndex, double MapRotation, boolean bUseNorthingOffset);
  public static native double rtRouteDistance(int RouteIndex, boolean bAllTotal);
  public static native boolean CheckWpFileExists(String CheckPath, String FileName, int ExistingNoWaypps, int CheckType);
  public static native String rtGetRouteName();
  public static native int rtGetRouteNumWp();
  public static native double rtGetRouteWpLon(int wpIndex);
  public static native double rtGetRouteWpLat(int wpIndex);
  public static native String rtGetWpName(int wpIndex);
  public static native int rtLoadRouteFile(String FileName, int AddRoute);
  public static native void rtClearRoute();
  public static native int rtGetLastWpRoute();
  public static native int trLoadTrackFile(String FileName);
  /**
   * Arguments are matched by position only, and many are double or String, so swapping two of the
   * same type still compiles but sends the wrong values.
   */
  public static native void trLogTrack2File(double Lat, double Lon, double Altitude, double accuracy, int Fixtype, double Speed_m_sec, int SatelliteCount, int SatellitesUsed, double Hdop, String GMTdatetime, String ExtraElements, String FullPath, String StartText);
  public static native double wpGetLat(int wpIndex);
  public static native double wpGetLon(int wpIndex);
  public static native String wpGetDescription(int wpIndex);
  public static native int wpNumWaypointSets();
  public static native String wpGetSetName(int setindex);
  public static native String wpGetName(int wpIndex);
  public static native int wpNumWaypoints();
  public static native int wpGetWpNumberFromName(String WpName);
  public static native int wpLoadBinaryWaypoints();
  public static native int wpImportWpFile (String fileName);
  public static native void wpExportWaypoints(String fileName);
  public static native int trNumTrackPointsLoaded();
  public static native int trClearAllTracks();
  /**
   * The C-style declarations such as int tailID[] are the same Java types as int[] tailID; this
   * method and trLoadTrackTail take the same five arrays in the same order.
   */
  public static native int trSaveTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]);
  public static native int trLoadTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]);
  public static native boolean CheckIfSdExists();
  public static native int SdAppPath(String path1, String path2, String path3, String path4);
  /**
   * Seven String parameters in a fixed order; as with trLogTrack2File, a misordered call compiles
   * and is not detected on the Java side.
   */
  public static native int InitializeCPPcode(String CacheFolder, String DataFileCodePage, String TimeZone, String SearchFolder, String MyDocsFolder, String phoneModel, String AndroidModel);
  public static native void wpCalcWpNearest(double Lat, double Lon, int SetWanted);
  public static native int wpGetDistSortArrayIndex(int wpno);
  public static native double wpGetDistSortArrayDistance(int wpno);
  public static native double wpGetDistSortArrayBearing(int wpno);
  public static native int wpGetDistSortArrayApproaching(int wpno);
  public static native int trGetUserTrackPoints(boolean partialInc, int TrackIndex, float[] truePixels, int startx, int endx, int y, int MapWidth, double MapHeight, int MapNumber, double Bearing, boolean doNothing);
  public static native int trGetTrackWidth(int index);
  public static native int trGetTrackColor(int index);
  public static native void wpSetWaypointDescription(int index, String text);
  public static native void wpSetWaypointName(int index, String text);
  public static native void wpSetWaypointLatLon(int index, double lat, double lon);
  /**
   * Bounds come as minx, miny, maxx, maxy here, whereas getWps below takes minx, miny, Bearing,
   * maxx, maxy, so the two calls cannot share an argument list.
   */
  public static native int wpScreenWps(int wpIndex[], int minx, int miny, int maxx, int maxy, double MapHeight, int setwanted, double Bearing, boolean bNorthAndZoom);
  public static native void wpDeleteWaypoint(int wp);
  /**
   * The buffer size is passed separately from bb; since native code reads a ByteBuffer's memory
   * only when it is direct, bb should be a direct buffer.
   */
  public static native int getWps(ByteBuffer bb, int buffersize, int setwanted, int minx, int miny, double Bearing, int maxx, int maxy, int MapWidth, int MapHeight);
  public static native int wpDeleteAllWaypoints();
  public static native int wpDeleteWaypointSet(String name);
  /**
   * This edge order is top, left, bottom, right, unlike the min and max order of wpScreenWps and
   * getWps.
   */
  public static native void FindWps(ByteBuffer wpindex, ByteBuffer names, int top,int left, int bottom, int right);
  public static native int createWaypoint(double mlat, double mlon, double altitude, int picNo);
  public static native int setTimeZone(String ptr);
  public static native void SetDataFileCodepage(String codepage);
  /**
   * Returns an int rather than a buffer, unlike allocNativeBuffer, which takes the same long size.
   */
  public static native int allocNativeMemoryBlock(long size);

  public static native double CircleDistanceMeters(double lat1, double lon1, double lat2, double lon2);
  public static native double CircleBearing(double lat1, double lon1, double lat2, double lon2);
  /**
   * MapLoader passes a 100-byte direct buffer in native byte order, which holds 25 floats, and
   * reads element 0 as the number of entries that follow.
   */
  public static native int OzfGetScales(FloatBuffer scales);
  public static native double latMap2WGS84(double LambertX, double LambertY);
  public static native double lonMap2WGS84(double LambertX, double LambertY);

  public static native void nsLoadRecord(int record);

  static {
    // Runs once, when cLib is first used. The platform maps the name to its own file name, such as
    // libVelreLia.so on Android. If loading fails, that first use throws UnsatisfiedLinkError
    // and no native call here can be made.
    System.loadLibrary("VelreLia");
  }
}
