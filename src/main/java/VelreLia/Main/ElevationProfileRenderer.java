package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class ElevationProfileRenderer {

    /**
     * Draws a filled altitude profile (profileType 0) or speed profile (profileType 1) of the
     * track tail in layout item `item`. It returns at once whenever MainView.exiting is set.
     */
    static void drawProfile(int item, Canvas canvas, Paint paint, int profileType) {

        int i, j, k, l;
        int width;
        int height;
        int border;
        double horizontalScale;
        double verticalScale;
        double totalDistance;
        double lastLat;
        double lastLon;
        float xcord;
        float ycord;
        double zeroAltitude;
        double[] dist = new double[1000];
        double maxAltitude;
        double[] alt = new double[1000];
        double maxSpeed;
        double[] speed = new double[1000];

        width = PageEngine.scaleX( cLib.w(item) );
        height = PageEngine.scaleY( cLib.h(item) );

        border = PageEngine.scaleX( cLib.bw(item) );

        totalDistance = 0;

        // Clears the buffers, since only the first j entries are filled below.
        for(i=0; i<1000; ++i) {
            if(MainView.exiting) return;
            alt[i] = 0.0;
            speed[i] = 0.0;
            dist[i] = 0.0;
        }

        if(MainView.exiting) return;

        lastLat = TrackData.tailLat[0];
        lastLon = TrackData.tailLon[0];

        j = 0;		// index for elevation lines drawn
        // A point is plotted only if it and the previous point are both non-zero and its flag is
        // 0.
        for(i=0; i<1000; ++i) {

            if(MainView.exiting) return;			// check for exiting

            // empty points and flagged points are left out of the profile
            if(( lastLat != 0.0 || lastLon != 0.0 ) && ( TrackData.tailLat[i] != 0.0 || TrackData.tailLon[i] != 0.0 ) && TrackData.tailFlags[i] == 0) {

    		    // Distance is measured from the previous point even if that point was skipped, so
    		    // the jump into a flagged new-track point adds nothing.
    		    totalDistance = cLib.CircleDistanceMeters (lastLat,lastLon,TrackData.tailLat[i],TrackData.tailLon[i]) + totalDistance;	// get distance for profile x axis

                dist[j] = totalDistance;
                alt[j] = TrackData.tailAltitude[i];
                speed[j] = TrackData.tailSpeed[i];

                ++j;
            }

    		lastLat = TrackData.tailLat[i];
    		lastLon = TrackData.tailLon[i];

        }

        // The maxima scan all 1000 tail entries, including flagged points that are left out of the
        // plot.
        maxAltitude = TrackData.tailAltitude[0];
    	maxSpeed = TrackData.tailSpeed[0];

    	for(i=0; i<1000; ++i) {
    		if(MainView.exiting) return;
    		if( TrackData.tailAltitude[i] > maxAltitude ) {
    			maxAltitude = TrackData.tailAltitude[i];
    		}
    		if( TrackData.tailSpeed[i] > maxSpeed ) {
    			maxSpeed = TrackData.tailSpeed[i];
    		}
    	}

    	zeroAltitude = 0.0;
    	// Fits the total distance into the width less half the border. For example, width 400,
    	// border 20 and 2000 m give (400 - 10) / 2000 = 0.195 px per meter. No distance gives 0.
    	horizontalScale = totalDistance > 0 ? ( width - border/2 ) / totalDistance : 0;

    	if( profileType == 0 ) {
    		// Fits zero to the maximum into the height less 10 px, the panel title and half the
    		// border. A maximum of zero, for altitude or speed, gives 0.
    		verticalScale = maxAltitude != zeroAltitude ? ( height - 10 - PageEngine.titleHeights[item] - border/2 ) / ( maxAltitude - zeroAltitude ) : 0;
    	} else {
    		verticalScale = 1.0;
    	}
    	if( profileType == 1 ) verticalScale = maxSpeed != zeroAltitude ? ( height - 10 - PageEngine.titleHeights[item] - border/2 ) / ( maxSpeed - zeroAltitude ) : 0;


        // k is the baseline; values are drawn upward from it.
        k=( height-border);

        Path altElevPath;

    	altElevPath = new Path();
    	altElevPath.moveTo( 0 , k );	// start altitude path line

    	xcord = 0;

    	for(l=0; l<j; ++l) {
    		if(MainView.exiting) break;

    		xcord = (float) (  dist[l]*horizontalScale       );
    		ycord = 0;
    		if( profileType == 0 ) ycord = (float) ( k - (( alt[l] - zeroAltitude )*verticalScale));
    		if( profileType == 1 ) ycord = (float) ( k - (( speed[l] - zeroAltitude )*verticalScale));

			altElevPath.lineTo( xcord ,  ycord );	// draw altitude/speed line

    	}
    	// Dropping back to the baseline makes the path a closed area that can be filled.
    	altElevPath.lineTo( xcord , k ); // return to the base line
    	altElevPath.close();


    	// The fill is drawn first and the outline over it.
    	paint.setAntiAlias(true);
    	paint.setARGB( 255 , 97, 141, 207 );				// elevation profile fill color
    	paint.setStyle( Paint.Style.FILL );
    	canvas.drawPath( altElevPath, paint);

    	paint.setStrokeWidth( 1 * Globals.density );
    	paint.setARGB( 255 , 37, 100, 193 );				// elevation profile outline colour
    	paint.setStyle( Paint.Style.STROKE );
    	canvas.drawPath( altElevPath, paint);

    }

}
