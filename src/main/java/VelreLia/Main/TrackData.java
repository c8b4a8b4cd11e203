package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.Time;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Static store of the recent track tail and the drawing of the tail and user tracks through cLib.
 */
public final class TrackData {

    private static double prevTrackLat = 0d;
    private static double prevTrackLon = 0d;
    private static double trackLastAltitude = 0d;
    private static double startDistance = 77777d;
    private static double startBearing = 7777d;
    private static int newTracksFlag = 1;    // first point is a new track

    private static double prevLat = 0d;
    private static double prevLon = 0d;
    private static double prevSpeed = 0d;

    /**
     * 77777 means no point has been recorded yet. It is never accumulated, and being large, it
     * lets the first new point through before the value resets to 0.
     */
    private static double distanceMetersfromLastLatLong = 77777d;
    /**
     * Starts at 7777 so the first bearing comparison counts as a turn for bearings in a normal
     * range.
     */
    private static double lastSegmentBearing = 7777d;
    private static int tailPointCount = 0;

    /**
     * Slots 0..999 form the rolling tail, with the oldest point at 0; slot 1000 repeats the newest
     * point.
     */
    static double[] tailLat = new double[1001];
    static double[] tailLon = new double[1001];
    static double[] tailAltitude = new double[1001];
    static double[] tailSpeed = new double[1001];
    static int[] tailFlags = new int[1001];

    /**
     * Line buffer for drawLines: 4004 floats is 1001 segments of four coordinates each.
     */
    private static float[] drawData = new float[4004];

    private static long lastTailSave = 0;

    /**
     * Clears slots 0..999 and lets cLib reload the tail; slot 1000 is not cleared here.
     */
    public static void resetTrackTail() {

        newTracksFlag = 1;          // first point is a new track
        tailPointCount = 0;

        for(int i=0; i<1000; ++i) {
    		tailLat[i] = 0d;
    		tailLon[i] = 0d;
    		tailAltitude[i] = 0d;
    		tailSpeed[i] = 0d;
    		tailFlags[i]=0;
        }

        cLib.trLoadTrackTail(tailFlags, tailLat, tailLon, tailAltitude, tailSpeed);

    }

    /**
     * Draws the tail in groups. cLib adds 50000 to the count while more groups follow, so 50120
     * means draw 120 floats and call again.
     */
    public static void drawTrackTail(Canvas canvas, Paint paint) {

 		paint.setColor( Globals.trackTailColor );
 		paint.setStrokeWidth( Globals.trackTailWidth );

 		boolean firstBuildCall = true;
     	boolean processing = true;
     	while(processing) {	// process next group
             int availableDrawPoints = cLib.trGetTrackTailPoints(
                     firstBuildCall,
                     tailFlags,      // flags of the tail points, 1 = new track
                     tailLat,        // latitudes of the tail points
                     tailLon,        // longitudes of the tail points
                     drawData,       // returned line data
                     Globals.mapX,
                     Globals.mapY,
                     Globals.viewBoxWidth,
                     Globals.viewBoxHeight,
                     Globals.scales[Globals.zoomIndex],
                     Globals.centerX,
                     Globals.centerY,
                     Globals.mapDrawFlags()
                );

             // values above 49999 mean that more groups follow
             if( availableDrawPoints > 49999 ) {
             	availableDrawPoints = availableDrawPoints - 50000;
             } else {
             	processing = false;
             }
             // Counts of 2 or less are not drawn.
             if(availableDrawPoints > 2) {
            	 canvas.drawLines( drawData, 0, availableDrawPoints, paint);
             }

             // Only the first call of each pass passes true.
             firstBuildCall = false;  // get next group
    	}	// while more points to process

        // Leaves the width at 1 for later users of this paint.
        paint.setStrokeWidth( 1 );	// reset
    }

    /**
     * Records a point when it has moved far enough or has turned more than 10 since the last
     * recorded segment. Duplicates and moves shorter than the smaller of 20 m and the interval are
     * dropped.
     */
    public static void recordTrackPoint(double lat, double lon, double altitude, double speed) {
        boolean processPoint;

        if(!Globals.trackEnabled) return;		// if track recording is not enabled

    	if (distanceMetersfromLastLatLong != 77777d) {
    		// Distance accumulates over every call, recorded or not, until a point is recorded.
    		distanceMetersfromLastLatLong = cLib.CircleDistanceMeters (prevLat,prevLon,lat,lon) + distanceMetersfromLastLatLong;	// meters
    	}
    	// The bearing is taken from the previous call's position, not from the last recorded
    	// point.
    	double bearingFromLastLatLong = cLib.CircleBearing( prevLat, prevLon, lat, lon);

		// 3.6 is the factor from m/s to km/h.
		double speedChgKmh = 3.6d * Math.abs( prevSpeed - speed );

    	processPoint = true;
    	if(( prevLat == lat) && ( prevLon == lon )) processPoint = false;	// don't process duplicate points

    	// Updated even for skipped points, so the next distance and bearing start from the latest
    	// fix.
    	prevLat = lat;	// for next bearing calc
    	prevLon = lon;

    	// For example, an interval of 50 gives a 20 m gate, and an interval of 5 gives a 5 m gate.
    	double minDist = 20.0d; // minimum track trigger distance is at most 20 meters
    	if (Globals.trackLineRf < 20.0d ) minDist = Globals.trackLineRf;

    	if ( distanceMetersfromLastLatLong < minDist ) {
    		processPoint = false;
    	}

    	if(( speedChgKmh > 7.5 ) && (speed > 0.0)) {
    		Math.abs( prevSpeed - speed );
    	}

		if ((processPoint) && (distanceMetersfromLastLatLong >= Globals.trackLineRf || Math.abs((bearingFromLastLatLong - lastSegmentBearing + 540.0) % 360.0 - 180.0) > 10.0)) {

    		// A jump over 2000 marks this point as the start of a new track.
    		if(distanceMetersfromLastLatLong > 2000) newTracksFlag = 1;	// if large jump in distance, assume a new track point
    		distanceMetersfromLastLatLong = 0;	// reset, building next line

        	lastSegmentBearing = bearingFromLastLatLong;
        	prevSpeed = speed;

    		// Counts up to 1000 and then stays there.
    		if (tailPointCount < 1000) ++tailPointCount;

    		// Shifts everything left by one, overwriting the oldest point at index 0 and freeing
    		// slot 999.
    		System.arraycopy( tailLat, 1, tailLat, 0, 999);	// drop the oldest point
    		System.arraycopy( tailLon, 1, tailLon, 0, 999);
    		System.arraycopy( tailAltitude, 1, tailAltitude, 0, 999);
    		System.arraycopy( tailSpeed, 1, tailSpeed, 0, 999);
    		System.arraycopy( tailFlags, 1, tailFlags, 0, 999);
    		// After the shift, index 0 never carries a new-track flag.
    		tailFlags[0] = 0;

    		tailLat[999] = lat;
    		tailLon[999] = lon;
    		tailAltitude[999] = altitude;
    		tailSpeed[999] = speed;
    		tailFlags[999] = newTracksFlag;	// start of a new track?
    		tailLat[1000] = lat;		// add most recent point
    		tailLon[1000] = lon;
    		tailAltitude[1000] = altitude;
    		tailSpeed[1000] = speed;
    		tailFlags[1000] = newTracksFlag;	// start of a new track?
    		// Only the first point after a reset or a jump carries flag 1.
    		newTracksFlag = 0;  // All others are not new tracks yet

    	   	// Saves at most once every 600000 ms. Because lastTailSave starts at 0, the first
    	   	// recorded point saves immediately.
    	   	if(System.currentTimeMillis()  > (lastTailSave  + (1000 * 60 * 10))) {	// 10 minutes between saves
        		cLib.trSaveTrackTail(
                        tailFlags,      // flags of the tail points, 1 = new track
                        tailLat,        // latitudes of the tail points
                        tailLon,        // longitudes of the tail points
                        tailAltitude,   // array of altitudes
                        tailSpeed );    // array of speeds
        	   	lastTailSave = System.currentTimeMillis();
    	   	}

        }

    }

    /**
     * Passes the fix and the zero-padded year, month, day and weekday to cLib.
     */
    public static void logTrackToFile(double lat, double lon, double altitude, double speed) {
        if(Globals.trackEnabled) {
    		Time today = new Time();
    		today.setToNow();

    		DecimalFormat formatter1 = new DecimalFormat( "0000" );
    		String s1  = formatter1.format( today.year );
    		formatter1 = new DecimalFormat( "00" );
    		// Time.month counts from 0, so adding 1 gives 01..12; weekDay likewise becomes 01..07.
    		String s2 = formatter1.format( today.month + 1 );
    		formatter1 = new DecimalFormat( "00" );
    		String s3 = formatter1.format( today.monthDay );
    		String s4 = formatter1.format( today.weekDay + 1);
    		double distanceFromLast = Globals.distanceFromLastPoint();

    		cLib.trLogTrack2File(
                    lat,                // latitude position of user
                    lon,                // longitude position of user
                    altitude,           // altitude
                    speed,              // speed of device
                    Globals.bearing(),
                    Globals.speedDigits,
                    Globals.speedUnits,
                    Globals.trackLogging,
                    distanceFromLast,
                    s1,                 // year
                    s2,                 // month
                    s3,                 // day of month
                    s4                  // day of week
                );
    	}

    }

    public static void drawUserTracks(Canvas canvas, Paint paint) {

 		paint.setStrokeWidth( Globals.trackTailWidth );

        // Tracks 1 to 25 are drawn, each with its own width and colour.
        for(int z = 1; z <=25 ; ++z) {	// tracks are numbered from 1

    		// Density-scaled and rounded, so width 3 at density 1.5 gives 4.5 + 0.5, which is 5.
    		int tnum = (int) ( ( cLib.trGetTrackWidth(z)*Globals.density ) + 0.5 );
            int tcol = cLib.trGetTrackColor(z);

    		paint.setStrokeWidth( tnum );
    		paint.setColor(	tcol );
    		// Forces full opacity whatever alpha the track colour carries.
    		paint.setAlpha( 255 );

    		boolean firstBuildCall = true;
         	boolean processing = true;
         	while(processing) {	// process next group

                 int availableDrawPoints = cLib.trGetUserTrackPoints(
                         firstBuildCall,
                         z,
                         drawData,       // returned line data
                         Globals.mapX,
                         Globals.mapY,
                         Globals.viewBoxWidth,
                         Globals.viewBoxHeight,
                         Globals.scales[Globals.zoomIndex],
                         Globals.centerX,
                         Globals.centerY,
                         Globals.mapDrawFlags()
                    );

                 // values above 49999 mean that more groups follow
                 if( availableDrawPoints > 49999 ) {
                 	availableDrawPoints = availableDrawPoints - 50000;
                 } else {
                 	processing = false;
                 }
                 if(availableDrawPoints > 2) {
                	 canvas.drawLines( drawData, 0, availableDrawPoints, paint);
                 }

                 firstBuildCall = false;  // get next group
        	}	// while more points to process
        }    // for loop

        paint.setStrokeWidth( 1 );	// reset

    }


    /**
     * Reads TrackLoadList.txt from the data folder. Each non-empty line not starting with ';'
     * names a file relative to that folder, which is loaded if it exists.
     */
    public static void loadTrackList() {
        String inputLine1 = new String();
        String fullPath;
        boolean exist;

        fullPath = Globals.dataFolder+"/"+"TrackLoadList.txt";
        exist = Globals.fileExists(fullPath);
        if (exist) {
            try {
                FileInputStream fstream = new FileInputStream(Globals.dataFolder+"/"+"TrackLoadList.txt");
                BufferedInputStream bstream = new BufferedInputStream( fstream );
                DataInputStream in = new DataInputStream( bstream );
                while (in.available() != 0) {
                    inputLine1 = in.readLine();
                    inputLine1 = inputLine1.trim();
            		if( inputLine1.length()==0 ) continue;
            		if( inputLine1.substring(0,1).equals(";") ) continue;	// skip comment lines

                    String selectedFile = Globals.dataFolder+"/"+inputLine1;
                    exist = Globals.fileExists(selectedFile);
                    if (exist) {
                        cLib.trLoadTrackFile(selectedFile);
                    }
                }
                //Close the input stream
                fstream.close();
                bstream.close();
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
