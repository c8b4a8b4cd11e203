/*
 * Under Robolectric, with this shadow bound to cLib, each @Implementation method takes the place
 * of cLib's static method of the same name and signature. It passes its arguments unchanged to a
 * helper class and returns that helper's result. No state is kept here; it lives in the helpers'
 * static fields. Routes, for example, holds the active route until rtLoadRouteFile or rtClearRoute
 * replaces it, so its getters only see a route after a successful load.
 */
package VelreLia.Stubs;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import VelreLia.Main.cLib;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: a Robolectric
 * shadow of cLib. It skips the library load and hands each called native to a plain Java class
 * of this package, one per group (MapFiles, MapIndex, Layouts, Waypoints, Tracks, Routes,
 * NameSearch, Geodesy, Sys, Licence). Natives nothing calls are left out.
 */
@Implements(cLib.class)
public class ShadowcLib {

    /**
     * By Robolectric's convention, a shadow method with this name replaces the static initializer
     * of the shadowed class. This empty body means none of cLib's static initializer runs, and any
     * static fields that block would set keep Java's defaults.
     */
    @Implementation
    protected static void __staticInitializer__() {}

    // Map file and projection: see MapFiles
    @Implementation protected static int getTrack(String FileName) { return MapFiles.getTrack(FileName); }
    @Implementation protected static void CloseOZF() { MapFiles.CloseOZF(); }
    @Implementation protected static int GetImageWidth() { return MapFiles.GetImageWidth(); }
    @Implementation protected static int GetImageHeight() { return MapFiles.GetImageHeight(); }
    @Implementation protected static int OzfGetScales(FloatBuffer scales) { return MapFiles.OzfGetScales(scales); }
    @Implementation protected static void SetLoadTile(ShortBuffer tile) { MapFiles.SetLoadTile(tile); }
    @Implementation protected static int LatLon2x(double Latitude, double Longitude) { return MapFiles.LatLon2x(Latitude, Longitude); }
    @Implementation protected static int LatLon2y(double Latitude, double Longitude) { return MapFiles.LatLon2y(Latitude, Longitude); }
    @Implementation protected static double xy2Lat(int x, int y) { return MapFiles.xy2Lat(x, y); }
    @Implementation protected static double xy2Lon(int x, int y) { return MapFiles.xy2Lon(x, y); }
    @Implementation protected static double latWGS842Map(double Lat, double Lon) { return MapFiles.latWGS842Map(Lat, Lon); }
    @Implementation protected static double lonWGS842Map(double Lat, double Lon) { return MapFiles.lonWGS842Map(Lat, Lon); }
    @Implementation protected static double latMap2WGS84(double LambertX, double LambertY) { return MapFiles.latMap2WGS84(LambertX, LambertY); }
    @Implementation protected static double lonMap2WGS84(double LambertX, double LambertY) { return MapFiles.lonMap2WGS84(LambertX, LambertY); }
    @Implementation protected static double GetMapVerticleAngle(int index, int mapWidth, int mapHeight, int mapNumber) { return MapFiles.GetMapVerticleAngle(index, mapWidth, mapHeight, mapNumber); }
    @Implementation protected static double getMapScaleX() { return MapFiles.getMapScaleX(); }

    // Map index and search: see MapIndex
    @Implementation protected static boolean CreateMapIndexes2(String Path) { return MapIndex.CreateMapIndexes2(Path); }
    @Implementation protected static String SearchMaps(int index, double Lat, double Lon) { return MapIndex.SearchMaps(index, Lat, Lon); }
    @Implementation protected static int FindMaps(double Lat, double Lon) { return MapIndex.FindMaps(Lat, Lon); }
    @Implementation protected static String getFindMaps(int mapnumber) { return MapIndex.getFindMaps(mapnumber); }
    @Implementation protected static int freeFindMaps() { return MapIndex.freeFindMaps(); }
    @Implementation protected static String mmCheck4NewMap(double Lat, double Lon, boolean force) { return MapIndex.mmCheck4NewMap(Lat, Lon, force); }
    @Implementation protected static String mmCheck4BestMap(double Lat, double Lon) { return MapIndex.mmCheck4BestMap(Lat, Lon); }

    // Screen layout (.pa1): see Layouts
    @Implementation protected static int LoadParameters(String ParametersFile, String SourcePath, boolean bUseSearchFolder) { return Layouts.LoadParameters(ParametersFile, SourcePath, bUseSearchFolder); }
    @Implementation protected static int DesignW() { return Layouts.DesignW(); }
    @Implementation protected static int DesignH() { return Layouts.DesignH(); }
    @Implementation protected static int MaxPages() { return Layouts.MaxPages(); }
    @Implementation protected static String PageName(int DeviceIndex) { return Layouts.PageName(DeviceIndex); }
    @Implementation protected static int PageHasMap(int DeviceIndex) { return Layouts.PageHasMap(DeviceIndex); }
    @Implementation protected static int PageNo(int DeviceIndex) { return Layouts.PageNo(DeviceIndex); }
    @Implementation protected static String Type(int DeviceIndex) { return Layouts.Type(DeviceIndex); }
    @Implementation protected static String Code(int DeviceIndex) { return Layouts.Code(DeviceIndex); }
    @Implementation protected static String Decimals(int DeviceIndex) { return Layouts.Decimals(DeviceIndex); }
    @Implementation protected static int DisplayUnits(int DeviceIndex) { return Layouts.DisplayUnits(DeviceIndex); }
    @Implementation protected static String Unit1(int DatumIndex) { return Layouts.Unit1(DatumIndex); }
    @Implementation protected static int x(int mapNumber) { return Layouts.x(mapNumber); }
    @Implementation protected static int y(int mapNumber) { return Layouts.y(mapNumber); }
    @Implementation protected static int w(int mapNumber) { return Layouts.w(mapNumber); }
    @Implementation protected static int h(int mapNumber) { return Layouts.h(mapNumber); }
    @Implementation protected static int bw(int index) { return Layouts.bw(index); }
    @Implementation protected static int BorderRadius(int DeviceIndex) { return Layouts.BorderRadius(DeviceIndex); }
    @Implementation protected static int ParFontSize(int DeviceIndex) { return Layouts.ParFontSize(DeviceIndex); }
    @Implementation protected static long ParForeColor(int DeviceIndex) { return Layouts.ParForeColor(DeviceIndex); }
    @Implementation protected static long ParBackColor(int DeviceIndex) { return Layouts.ParBackColor(DeviceIndex); }
    @Implementation protected static int ParBackStyle(int DeviceIndex) { return Layouts.ParBackStyle(DeviceIndex); }
    @Implementation protected static String TitleText(int DeviceIndex) { return Layouts.TitleText(DeviceIndex); }
    @Implementation protected static int TitleFontSize(int DeviceIndex) { return Layouts.TitleFontSize(DeviceIndex); }
    @Implementation protected static long TitleForeColor(int DeviceIndex) { return Layouts.TitleForeColor(DeviceIndex); }
    @Implementation protected static int TitleBackColor(int DeviceIndex) { return Layouts.TitleBackColor(DeviceIndex); }
    @Implementation protected static int TitleBackStyle(int DeviceIndex) { return Layouts.TitleBackStyle(DeviceIndex); }
    @Implementation protected static String Justification(int DeviceIndex) { return Layouts.Justification(DeviceIndex); }
    @Implementation protected static long BorderColor(int DeviceIndex) { return Layouts.BorderColor(DeviceIndex); }
    @Implementation protected static int GaugeMinorTicks(int DeviceIndex) { return Layouts.GaugeMinorTicks(DeviceIndex); }
    @Implementation protected static int GaugeMajorTicks(int DeviceIndex) { return Layouts.GaugeMajorTicks(DeviceIndex); }
    @Implementation protected static int GaugeDecimals(int DeviceIndex) { return Layouts.GaugeDecimals(DeviceIndex); }
    @Implementation protected static int GaugeFontSize(int DeviceIndex) { return Layouts.GaugeFontSize(DeviceIndex); }
    @Implementation protected static int GaugeTextColor(int DeviceIndex) { return Layouts.GaugeTextColor(DeviceIndex); }
    @Implementation protected static int GaugeColor(int DeviceIndex) { return Layouts.GaugeColor(DeviceIndex); }
    @Implementation protected static int GaugeBorderColor(int DeviceIndex) { return Layouts.GaugeBorderColor(DeviceIndex); }
    @Implementation protected static int GaugeBorderWidth(int DeviceIndex) { return Layouts.GaugeBorderWidth(DeviceIndex); }
    @Implementation protected static String GaugeMin(int DeviceIndex) { return Layouts.GaugeMin(DeviceIndex); }
    @Implementation protected static int GaugePinColor(int DeviceIndex) { return Layouts.GaugePinColor(DeviceIndex); }
    @Implementation protected static String GaugeMax(int DeviceIndex) { return Layouts.GaugeMax(DeviceIndex); }
    @Implementation protected static String GaugeText(int DeviceIndex) { return Layouts.GaugeText(DeviceIndex); }
    @Implementation protected static int GaugeNeedleColor(int DeviceIndex) { return Layouts.GaugeNeedleColor(DeviceIndex); }

    // Waypoints: see Waypoints
    @Implementation protected static int wpLoadBinaryWaypoints() { return Waypoints.wpLoadBinaryWaypoints(); }
    @Implementation protected static int wpImportWpFile(String fileName) { return Waypoints.wpImportWpFile(fileName); }
    @Implementation protected static void wpExportWaypoints(String fileName) { Waypoints.wpExportWaypoints(fileName); }
    @Implementation protected static int wpNumWaypoints() { return Waypoints.wpNumWaypoints(); }
    @Implementation protected static int wpNumWaypointSets() { return Waypoints.wpNumWaypointSets(); }
    @Implementation protected static String wpGetSetName(int setindex) { return Waypoints.wpGetSetName(setindex); }
    @Implementation protected static int wpDeleteWaypointSet(String name) { return Waypoints.wpDeleteWaypointSet(name); }
    @Implementation protected static String wpGetName(int wpIndex) { return Waypoints.wpGetName(wpIndex); }
    @Implementation protected static String wpGetDescription(int wpIndex) { return Waypoints.wpGetDescription(wpIndex); }
    @Implementation protected static double wpGetLat(int wpIndex) { return Waypoints.wpGetLat(wpIndex); }
    @Implementation protected static double wpGetLon(int wpIndex) { return Waypoints.wpGetLon(wpIndex); }
    @Implementation protected static int wpGetWpNumberFromName(String WpName) { return Waypoints.wpGetWpNumberFromName(WpName); }
    @Implementation protected static int createWaypoint(double mlat, double mlon, double altitude, int picNo) { return Waypoints.createWaypoint(mlat, mlon, altitude, picNo); }
    @Implementation protected static void wpSetWaypointName(int index, String text) { Waypoints.wpSetWaypointName(index, text); }
    @Implementation protected static void wpSetWaypointDescription(int index, String text) { Waypoints.wpSetWaypointDescription(index, text); }
    @Implementation protected static void wpSetWaypointLatLon(int index, double lat, double lon) { Waypoints.wpSetWaypointLatLon(index, lat, lon); }
    @Implementation protected static void wpDeleteWaypoint(int wp) { Waypoints.wpDeleteWaypoint(wp); }
    @Implementation protected static int wpDeleteAllWaypoints() { return Waypoints.wpDeleteAllWaypoints(); }
    @Implementation protected static void wpCalcWpNearest(double Lat, double Lon, int SetWanted) { Waypoints.wpCalcWpNearest(Lat, Lon, SetWanted); }
    @Implementation protected static int wpGetDistSortArrayIndex(int wpno) { return Waypoints.wpGetDistSortArrayIndex(wpno); }
    @Implementation protected static double wpGetDistSortArrayDistance(int wpno) { return Waypoints.wpGetDistSortArrayDistance(wpno); }
    @Implementation protected static double wpGetDistSortArrayBearing(int wpno) { return Waypoints.wpGetDistSortArrayBearing(wpno); }
    @Implementation protected static int wpGetDistSortArrayApproaching(int wpno) { return Waypoints.wpGetDistSortArrayApproaching(wpno); }
    @Implementation protected static int wpScreenWps(int wpIndex[], int minx, int miny, int maxx, int maxy, double MapHeight, int setwanted, double Bearing, boolean bNorthAndZoom) { return Waypoints.wpScreenWps(wpIndex, minx, miny, maxx, maxy, MapHeight, setwanted, Bearing, bNorthAndZoom); }

    // Tracks: see Tracks
    @Implementation protected static int trLoadTrackFile(String FileName) { return Tracks.trLoadTrackFile(FileName); }
    @Implementation protected static int trClearAllTracks() { return Tracks.trClearAllTracks(); }
    @Implementation protected static int trNumTrackPointsLoaded() { return Tracks.trNumTrackPointsLoaded(); }
    @Implementation protected static int trGetTrackWidth(int index) { return Tracks.trGetTrackWidth(index); }
    @Implementation protected static int trGetTrackColor(int index) { return Tracks.trGetTrackColor(index); }
    @Implementation protected static int trGetUserTrackPoints(boolean partialInc, int TrackIndex, float[] truePixels, int startx, int endx, int y, int MapWidth, double MapHeight, int MapNumber, double Bearing, boolean doNothing) { return Tracks.trGetUserTrackPoints(partialInc, TrackIndex, truePixels, startx, endx, y, MapWidth, MapHeight, MapNumber, Bearing, doNothing); }
    @Implementation protected static int trGetTrackTailPoints(boolean ReInit, int[] ids, double[] lats, double[] lons, float[] points, int MaxPoints, int MapWidth, int MapHeight, int MapNumber, double MapMx, int trackIndex, double MapRotation, boolean bUseNorthingOffset) { return Tracks.trGetTrackTailPoints(ReInit, ids, lats, lons, points, MaxPoints, MapWidth, MapHeight, MapNumber, MapMx, trackIndex, MapRotation, bUseNorthingOffset); }
    @Implementation protected static int trSaveTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]) { return Tracks.trSaveTrackTail(tailID, tailLati, tailLong, tailAltit, tailTime); }
    @Implementation protected static int trLoadTrackTail(int tailID[], double tailLati[], double tailLong[], double tailAltit[], double tailTime[]) { return Tracks.trLoadTrackTail(tailID, tailLati, tailLong, tailAltit, tailTime); }
    @Implementation protected static void trLogTrack2File(double Lat, double Lon, double Altitude, double accuracy, int Fixtype, double Speed_m_sec, int SatelliteCount, int SatellitesUsed, double Hdop, String GMTdatetime, String ExtraElements, String FullPath, String StartText) { Tracks.trLogTrack2File(Lat, Lon, Altitude, accuracy, Fixtype, Speed_m_sec, SatelliteCount, SatellitesUsed, Hdop, GMTdatetime, ExtraElements, FullPath, StartText); }

    // Routes: see Routes
    @Implementation protected static int rtLoadRouteFile(String FileName, int AddRoute) { return Routes.rtLoadRouteFile(FileName, AddRoute); }
    @Implementation protected static void rtClearRoute() { Routes.rtClearRoute(); }
    @Implementation protected static String rtGetRouteName() { return Routes.rtGetRouteName(); }
    @Implementation protected static int rtGetRouteNumWp() { return Routes.rtGetRouteNumWp(); }
    @Implementation protected static double rtGetRouteWpLat(int wpIndex) { return Routes.rtGetRouteWpLat(wpIndex); }
    @Implementation protected static double rtGetRouteWpLon(int wpIndex) { return Routes.rtGetRouteWpLon(wpIndex); }
    @Implementation protected static String rtGetWpName(int wpIndex) { return Routes.rtGetWpName(wpIndex); }
    @Implementation protected static int rtGetLastWpRoute() { return Routes.rtGetLastWpRoute(); }
    @Implementation protected static double rtRouteDistance(int RouteIndex, boolean bAllTotal) { return Routes.rtRouteDistance(RouteIndex, bAllTotal); }

    // Name search: see NameSearch
    @Implementation protected static int nsOpenDatabase(String databasePath) { return NameSearch.nsOpenDatabase(databasePath); }
    @Implementation protected static void nsCloseDatabase() { NameSearch.nsCloseDatabase(); }
    @Implementation protected static void nsLoadRecord(int record) { NameSearch.nsLoadRecord(record); }
    @Implementation protected static int nsSearch(String searchText, boolean bNsSearchBothWays, boolean bNsLeft) { return NameSearch.nsSearch(searchText, bNsSearchBothWays, bNsLeft); }
    @Implementation protected static void nsLoadSearchRecord(int record) { NameSearch.nsLoadSearchRecord(record); }
    @Implementation protected static String nsGetName() { return NameSearch.nsGetName(); }
    @Implementation protected static double nsGetLat() { return NameSearch.nsGetLat(); }
    @Implementation protected static double nsGetLon() { return NameSearch.nsGetLon(); }
    @Implementation protected static String nsGetType() { return NameSearch.nsGetType(); }

    // Geodesy, position texts, environment data: see Geodesy
    @Implementation protected static double CircleDistanceMeters(double lat1, double lon1, double lat2, double lon2) { return Geodesy.CircleDistanceMeters(lat1, lon1, lat2, lon2); }
    @Implementation protected static double CircleBearing(double lat1, double lon1, double lat2, double lon2) { return Geodesy.CircleBearing(lat1, lon1, lat2, lon2); }
    @Implementation protected static String GetPosition(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPosition(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPositionLat(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPositionLat(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPositionLon(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPositionLon(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPositionZone(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPositionZone(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPositionEasting(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPositionEasting(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPositionNorthing(double x, double y, int cfgLatFormat, int datumIndex) { return Geodesy.GetPositionNorthing(x, y, cfgLatFormat, datumIndex); }
    @Implementation protected static String GetPosition100m(double Lat, double Lon) { return Geodesy.GetPosition100m(Lat, Lon); }
    @Implementation protected static String GetPosition3digits(double Lat, double Lon) { return Geodesy.GetPosition3digits(Lat, Lon); }
    @Implementation protected static double getMagVar(int year, int month, int day, double lat, double lon) { return Geodesy.getMagVar(year, month, day, lat, lon); }
    @Implementation protected static double getGeoidValue(double Lat, double Lon) { return Geodesy.getGeoidValue(Lat, Lon); }
    @Implementation protected static String getSunRise(int year, int month, int day, double latitude, double longitude, int timeZoneOffset) { return Geodesy.getSunRise(year, month, day, latitude, longitude, timeZoneOffset); }
    @Implementation protected static String getSunSet(int year, int month, int day, double latitude, double longitude, int timeZoneOffset) { return Geodesy.getSunSet(year, month, day, latitude, longitude, timeZoneOffset); }
    @Implementation protected static double srtmGetElevation(double SRTMLatitude, double SRTMLongitude) { return Geodesy.srtmGetElevation(SRTMLatitude, SRTMLongitude); }
    @Implementation protected static String srtmFileName() { return Geodesy.srtmFileName(); }

    // System: see Sys
    @Implementation protected static int InitializeCPPcode(String CacheFolder, String DataFileCodePage, String TimeZone, String SearchFolder, String MyDocsFolder, String phoneModel, String AndroidModel) { return Sys.InitializeCPPcode(CacheFolder, DataFileCodePage, TimeZone, SearchFolder, MyDocsFolder, phoneModel, AndroidModel); }
    @Implementation protected static int SdAppPath(String path1, String path2, String path3, String path4) { return Sys.SdAppPath(path1, path2, path3, path4); }
    @Implementation protected static int setTimeZone(String ptr) { return Sys.setTimeZone(ptr); }
    @Implementation protected static void SetDataFileCodepage(String codepage) { Sys.SetDataFileCodepage(codepage); }
    @Implementation protected static boolean CheckIfSdExists() { return Sys.CheckIfSdExists(); }
    @Implementation protected static int setExitPaint(boolean DoIt) { return Sys.setExitPaint(DoIt); }
    @Implementation protected static int allocNativeMemoryBlock(long size) { return Sys.allocNativeMemoryBlock(size); }

    // Licence: see Licence (always refuses)
    @Implementation protected static boolean CheckWpFileExists(String CheckPath, String FileName, int ExistingNoWaypps, int CheckType) { return Licence.CheckWpFileExists(CheckPath, FileName, ExistingNoWaypps, CheckType); }
    @Implementation protected static int SetLatLon(int format) { return Licence.SetLatLon(format); }
    @Implementation protected static int SetUTM(int format) { return Licence.SetUTM(format); }
    @Implementation protected static String getSizeCode() { return Licence.getSizeCode(); }
}
