package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws on-screen waypoints onto the map canvas and creates new waypoints. Waypoint storage, names
 * and coordinates come from cLib.
 */
public final class WaypointDrawer
{

	private static int defaultLimit = 200;

	//
	//======================
	// drawWaypoints
	//======================
	//

	public static void drawWaypoints(Canvas canvas, Paint mapPaint)
	{
		if (Globals.showWaypoints)
		{
			int wpSize = Globals.wpSize;

			//Allocate array for returned waypoint ids
			int[] wpArr = new int[1002];

			//Get the waypoints to paint
			int noScreenWaypoints = cLib.wpScreenWps(wpArr,PageEngine.screenWidth,PageEngine.screenHeight,Globals.mapX,Globals.mapY,Globals.scales[Globals.zoomIndex],Globals.mapRotation,Globals.mapScale,Globals.getMapIndex());

			// At most 500 waypoints are drawn, then the user's maxDrawnWaypoints caps the count
			// further.
			int limit = 500; 

			int drawCount = noScreenWaypoints;
			if (drawCount > limit) drawCount = limit; //Limit number waypoints painted
			if (drawCount > Globals.maxDrawnWaypoints) drawCount = Globals.maxDrawnWaypoints; //Limit waypoints by setting

			// Crowded screens override the configured size: more than 30 drawn gives radius 6,
			// more than 100 gives 4.
			if (drawCount > 30) wpSize = 6; //Draw smaller waypoints
			if (drawCount > 100) wpSize = 4; //Draw smaller waypoints

			//Paint the waypoints now
			mapPaint.setAntiAlias(true);
			mapPaint.setColor(Color.CYAN);
			// Drawn from last id to first, so earlier ids end up on top. Drawing stops early once
			// MainView.exiting is set.
			for (int z=drawCount-1; z >=0 && !MainView.exiting; z--)
			{

				int wptId = wpArr[z];

				//Get name
				String t = cLib.wpGetName(wptId);

				// Waypoints with an empty name, or at exactly 0,0, are skipped.
				if (t.length() > 0 && (cLib.wpGetLat(wptId) != 0 || cLib.wpGetLon(wptId) != 0))
				{

					double nlat = cLib.wpGetLat(wptId);
					double nlon = cLib.wpGetLon(wptId);

					//Convert lat lon to point on map	
					int tx = cLib.LatLon2x(nlat,nlon);
					int ty = cLib.LatLon2y(nlat,nlon);

					//Coordinate in screen co-ordinates 
					int txs = Globals.toScreenAxis(tx,ty,1); 
					// The third argument selects the coordinate returned: 1 for x, 2 for y.
					int tys = Globals.toScreenAxis(tx,ty,2); 

					mapPaint.setStyle(Paint.Style.FILL); 
					mapPaint.setARGB(255, 255, 255, 0 );
					mapPaint.setColor(Globals.wpColor);
					// Makes the fill opaque whatever alpha wpColor carries.
					mapPaint.setAlpha(255);
					canvas.drawCircle(txs, tys, wpSize, mapPaint);

					//Draw the outline and crosshair
					mapPaint.setStyle(Paint.Style.STROKE); 
					mapPaint.setARGB(255, 0, 0, 0 );

					canvas.drawCircle(txs, tys, wpSize, mapPaint);
					canvas.drawLine(txs-(wpSize), tys, txs+(wpSize), tys, mapPaint);
					canvas.drawLine(txs, tys-(wpSize), txs, tys+(wpSize), mapPaint);

					// This uses the unclamped screen count, so labels appear only when at most 100
					// waypoints are on screen, however many are drawn.
					if (noScreenWaypoints < 101) //Ensure number waypoints on screen isn't too big
					{

						//
						//Show waypoint name
						//

						int deltaY = 0;

						if (Globals.showWpName)
						{

							mapPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							mapPaint.setTextSize(Globals.wpNameSize);

							int width = Globals.textWidth(mapPaint,t);
							int height = Globals.textHeight(mapPaint,t);

							//Draw a background rectangle behind the text
							mapPaint.setARGB(180, 255, 255, 255);
							mapPaint.setStyle(Paint.Style.FILL);                	
							// The box starts 4*density right of the symbol and is width+4*density
							// wide, with text at 6*density. Example: density 2, wpSize 6, txs 100
							// gives a box from 114 to 122+width and text at 118.
							canvas.drawRect(
									txs + wpSize + 4 * Globals.density,
									tys-height-1,
									txs + wpSize + 4 * Globals.density + width + 4 * Globals.density,
									tys+height+1,
									mapPaint);            	

							mapPaint.setARGB(255, 0, 0, 0);
							canvas.drawText(t,txs + wpSize + 6 * Globals.density,height/2 +tys,mapPaint);


							// When a name is shown, the description moves down 1.5 text heights,
							// for example 30 px for a height of 20.
							deltaY = (int) (height*1.5);

						} //End Show WP Name

						//
						//Show waypoint description
						//

						if (Globals.showWpDesc)
						{

							mapPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							mapPaint.setTextSize(Globals.wpNameSize);

							// t now holds the description instead of the name. It uses the name
							// text size.
							t = cLib.wpGetDescription(wptId);
							int width = Globals.textWidth(mapPaint,t);
							int height = Globals.textHeight(mapPaint,t);

							mapPaint.setARGB(180, 255, 255, 255);
							mapPaint.setStyle(Paint.Style.FILL);                	
							canvas.drawRect(
									txs + wpSize + 4 * Globals.density,
									tys - height - 1 + deltaY,
									txs + wpSize + 4 * Globals.density + width + 4 * Globals.density,
									tys + height + 1 + deltaY,
									mapPaint);            	

							mapPaint.setARGB(255, 0, 0, 0);
							canvas.drawText(t,txs + wpSize + 6 * Globals.density,height/2 +tys+deltaY,mapPaint); 

						} //End Show WP Description

					} //End If screen waypoints < 101
				} //End Waypoint name not 0 length
			} //End For each waypoint
		} //End ShowWaypoints
	}

	//
	//
	//=================================
	// Create waypoint at cursor
	//=================================
	//
	//

	public static void createWaypointAtCursor()
	{

		//Use the GPS position if available, otherwise the coordinates at the cursor.

		double tlat, tlon;
		// The same -777 elevation that createWaypoint passes is used when there is no GPS fix.
		double e=-777;

		tlat = cLib.xy2Lat(Globals.mapX,Globals.mapY);
		tlon = cLib.xy2Lon(Globals.mapX,Globals.mapY);               	         	
		
		// The GPS position and altitude replace the cursor position only when GPS is on and has a
		// fix.
		if (Globals.gpsOn && Globals.positionValid)
		{
		tlat = Globals.gpsLat;
		tlon = Globals.gpsLon;
		e = Globals.altitude;
		}
		
		int result = cLib.createWaypoint(tlat,tlon,e,Globals.wpColor);
		// A negative result means no waypoint was created. The map is redrawn in both cases.
		if (result <0)
		{
			Globals.showMessage("Number Waypoints Exceeded");
		}
		else
		{
			Globals.showMessage("Waypoint Created");
		}
		Globals.updateDisplay();
	}

	/**
	 * Creates a waypoint at the given point with elevation -777 and the current wpColor. Returns
	 * the cLib result, which is negative when none was created.
	 */
	public static int createWaypoint(double lat, double lon)
	{

		int result = cLib.createWaypoint(lat,lon,-777,Globals.wpColor);
		if (result <0)
		{
			Globals.showMessage("Number Waypoints Exceeded");
		}
		else
		{
			Globals.showMessage("Waypoint Created");
		}
		Globals.updateDisplay();
		return result;
	}
}
