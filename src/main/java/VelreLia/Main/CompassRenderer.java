/*
 * Draws a round compass card on a Canvas, in the area below a banner, from the heading, GPS
 * position and navigation target held in AppSettings. The card's ticks, degree numbers and N/E/S/W
 * letters are turned by minus the heading, so the heading sits at the top. A green arrow and an
 * orange rim notch point to the target relative to that heading. A fixed blue triangle and line at
 * the top mark the heading when it is known. The whole drawing is one static call that resets and
 * then reconfigures the Paint it is given.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;

public final class CompassRenderer
{
	/**
	 * unit picks the display unit through cLib.Unit1, and the compass fills the region from
	 * bannerHeight down to canvasHeight; the Paint is left with whatever colour and style the last
	 * step set.
	 */
	static void drawCompass(Canvas canvas, Paint paint, int unit, int canvasWidth, int canvasHeight, int bannerHeight)
	{
		// One vertex buffer is shared: it first holds the eight arrow points, then the seven
		// rim-notch points.
		double xOuterB[] = new double[8];
        double yOuterB[] = new double[8];
        android.graphics.Path pathOuterB;
        // Reset clears colour, style and typeface left over from earlier drawing; its default FILL
        // style makes the two circles below solid discs.
        paint.reset();
    	paint.setAntiAlias(true);
		String unit_name = "true";
        // For the OziCE unit the mode comes from AppSettings.headingUnits (0 true, 1 magnetic);
        // any other unit name is used as returned.
        if (cLib.Unit1(unit).equals("OziCE")) {
    		if (AppSettings.headingUnits == 0) unit_name = "true";
    		if (AppSettings.headingUnits == 1) unit_name = "magnetic";
    	}
    	else unit_name = cLib.Unit1(unit);
		// Only in the "true" case does the card rotate by AppSettings.bearing; otherwise it stays
		// at 0.
		double heading;
		if (unit_name.equals("true")) heading = AppSettings.bearing;
		else heading = 0.;
        double bearing=0.;
        boolean bHeading = false, bBearing = false;
        // -777 marks "no target"; without navigation or a target, no bearing arrow is drawn.
        if (AppSettings.navigating && AppSettings.targetLat != -777.) {
			bearing = cLib.CircleBearing(AppSettings.gpsLat, AppSettings.gpsLon, AppSettings.targetLat, AppSettings.targetLon);//deg
			bBearing = true;
			if (AppSettings.headingUnits == 1) {
				// Declination is looked up for the current UTC date at the target position;
				// Time.month is zero-based, hence the +1.
				Time now = new Time("gmt");
				now.setToNow();
				double decl = cLib.getMagVar(now.year, now.month + 1, now.monthDay, AppSettings.targetLat, AppSettings.targetLon);
				// If no declination is available (-777) the true bearing is kept; otherwise
				// subtracting and wrapping keeps it in [0,360), e.g. 10 - 15 = -5 becomes 355.
				if (decl != -777.) {
					bearing = bearing - decl;
					if (bearing < 0.) bearing = bearing + 360.;
					if (bearing >= 360.) bearing = bearing - 360.;
					bBearing = true;
				}
			}
		}
		else {
			bearing = 0.;
			bBearing = false;
		}
		// A heading of -777 means unknown: the card is drawn north-up and the target arrow is
		// hidden as well, since its angle is measured from the heading.
		if (heading == -777.){
			heading = 0.;
			bHeading = false;
			bBearing = false;
		}
		else {
			bHeading = true;
		}
        // Turning the card by minus the heading puts the heading at the top; e.g. heading 90
        // places E at the top and N on the left.
        double course_angle = 0. - heading;
  		int x0, y0, radius;
        // Radius is half the smaller side of the area under the banner, less an 8 px margin; e.g.
        // 480x800 with a 100 px banner gives a 480x700 area, radius 232, centre (240, 450).
        if (canvasWidth > (canvasHeight - bannerHeight))
			radius = (canvasHeight - bannerHeight) / 2 - 8;
		else
			radius = (canvasWidth) / 2 - 8;
		x0 = canvasWidth / 2;
		y0 = bannerHeight + (canvasHeight - bannerHeight) / 2;

// рисуем компас
        
    	double dalpha = 0., alpha = 0., angle;
    	int n, k, xx, yy, xLabels, yLabels;
    	double Wup, Wbot, W;
// выделяем окружность компаса черным цветом.
    	paint.setStrokeWidth(1);
    	paint.setColor(Color.BLACK);
      	// A black disc one pixel past the radius, then a white disc one pixel inside it, leaves a
      	// 2 px black rim.
      	canvas.drawCircle(x0, y0, radius + 1, paint);
// закрашиваем компас белым цветом.
      	paint.setColor(Color.WHITE);
      	canvas.drawCircle(x0, y0, radius - 2 + 1, paint);
// Рисуем деления румбов окружности компаса           	
    	paint.setStrokeWidth(1);
    	paint.setColor(Color.BLACK);
    	paint.setTextSize((float) (PageEngine.scaleDp(7) * 1.4));
    	// Offsets are negative distances from the centre, so with the rotation below angle 0 lands
    	// at the top and angles grow clockwise on screen; major ticks run from 1 to 11 px inside
    	// the rim and labels sit 20 px inside.
    	Wup=-radius+1; Wbot=-radius+1+10; W=-radius+20;
    	String string_label="";
  		int text_width, text_height;
      	for (n=0; n<=11; n++){
      		angle = n*30 + course_angle;
      		if (angle < 0.) angle = angle + 360.;
      		if (angle > 360.) angle = angle - 360.;
      		dalpha = angle*AppSettings.degToRad;
      		// The point (0, W) is rotated by dalpha; adding 0.5 before the int cast rounds
      		// positive coordinates to the nearest pixel.
      		canvas.drawLine((int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*Wup + 0.5), 
                    (int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*Wup + 0.5), 
                    (int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*Wbot + 0.5), 
                    (int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*Wbot + 0.5), paint);
            	xLabels=(int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*W + 0.5);
            	yLabels=(int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*W + 0.5);
            	// Multiples of 90 get no number because the cardinal letters are drawn there.
            	if ((n == 1) || (n == 2) || (n == 4) || (n == 5) || (n == 7) ||
            			(n == 8) || (n == 10) || (n == 11)){ 
            		string_label=Integer.toString(n*30);
            		text_height=AppSettings.textHeight(paint, string_label);
            		text_width=AppSettings.textWidth(paint, string_label);
 	 				// Shifting by half the width and half the height centres the text on the label
 	 				// point, since drawText positions the baseline.
 	 				canvas.drawText(string_label, xLabels-text_width/2, 
 		 					yLabels+text_height/2, paint);
            	}
       }
    	  	 		
// рисуем мелкие деления через 10 градусов
       	Wup=-radius+1; Wbot=-radius+1+5;
      	// 36 minor ticks, 5 px long, one every 10 degrees; the ones on multiples of 30 overlap the
      	// major ticks.
      	for (n=0; n<=35; n++){          		
      		angle = n*10 + course_angle;
      		if (angle < 0.) angle = angle + 360.;
      		if (angle > 360.) angle = angle - 360.;
      		dalpha = angle*AppSettings.degToRad;
      		canvas.drawLine((int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*Wup + 0.5), 
                    (int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*Wup + 0.5), 
                    (int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*Wbot + 0.5), 
                    (int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*Wbot + 0.5), paint);
      	}
      // рисуем обозначения сторон света
      	paint.setColor(Color.RED);
        paint.setTextSize((float) (PageEngine.scaleDp(11) * 1.4));
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        for (n=0; n<=3; n++){
             angle = n*90 + course_angle;
             if (angle < 0.) angle = angle + 360.;
             if (angle > 360.) angle = angle - 360.;
             dalpha = angle*AppSettings.degToRad;
             xLabels=(int)(x0+0*Math.cos(dalpha) - Math.sin(dalpha)*W + 0.5);
             yLabels=(int)(y0+0*Math.sin(dalpha) + Math.cos(dalpha)*W + 0.5);
             if (n == 0) string_label="N";
             if (n == 1) string_label="E";
             if (n == 2) string_label="S";
             if (n == 3) string_label="W";
             text_height=AppSettings.textHeight(paint, string_label);
             text_width=AppSettings.textWidth(paint, string_label);
             canvas.drawText(string_label, xLabels-text_width/2, 
		 					yLabels+text_height/2, paint);
        }
        // Bold is switched back off after the cardinal letters.
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // рисуем стрелку направления на цель
        if (bBearing) {
        	// The arrow angle is the target bearing relative to the top of the card; e.g. bearing
        	// 30 with heading 350 gives -320, wrapped to 40 degrees clockwise from the top.
        	if (bHeading) alpha = bearing - heading;
        	else alpha = bearing;
        	if (alpha < 0) alpha = alpha + 360.;
           	if (alpha > 360) alpha = alpha - 360;
   			dalpha = alpha*AppSettings.degToRad;
   			// Unrotated upward arrow: tip 0.66 r above the centre, head 0.38 r wide at 0.2 r
   			// above, shaft 0.19 r wide down to 0.66 r below; the last point repeats the first.
   			xOuterB[0]=0;                       yOuterB[0]=-radius*0.66;
   			xOuterB[1]=radius*0.19;             yOuterB[1]=-radius*0.2;
   			xOuterB[2]=radius*0.095;            yOuterB[2]=-radius*0.2;
   			xOuterB[3]=radius*0.095;            yOuterB[3]=radius*0.66;  
   			xOuterB[4]=-radius*0.095;           yOuterB[4]=radius*0.66;
   			xOuterB[5]=-radius*0.095;           yOuterB[5]=-radius*0.2;
   			xOuterB[6]=-radius*0.19;            yOuterB[6]=-radius*0.2;
   			xOuterB[7]=0;                       yOuterB[7]=-radius*0.66;
            pathOuterB = new android.graphics.Path();
            for (k=0; k<=7; k++){
          		// Full 2D rotation of each vertex about the centre, using the same convention as
          		// the ticks, so positive angles turn clockwise.
          		xx=(int)(x0 + xOuterB[k]*Math.cos(dalpha) -
          				yOuterB[k]*Math.sin(dalpha) + 0.5);
          		yy=(int)(y0 + xOuterB[k]*Math.sin(dalpha) +
          				yOuterB[k]*Math.cos(dalpha) + 0.5);
                if (k == 0) pathOuterB.moveTo(xx, yy);
        		else        pathOuterB.lineTo(xx, yy);
           	}
            pathOuterB.close();
            paint.setColor(0xFF329B00);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathOuterB, paint);
            paint.setColor(0xFF808080);
            // Grey hub drawn over the middle of the arrow, still in FILL style.
            canvas.drawCircle(x0, y0, 4, paint);

// рисуем метку направления на цель на ободе компаса
            xOuterB[0]=0;                          yOuterB[0]=-radius;
            xOuterB[1]=radius*0.09;                yOuterB[1]=-radius;
            xOuterB[2]=radius*0.09;                yOuterB[2]=-radius+radius*0.1;
            xOuterB[3]=0;                          yOuterB[3]=-radius+radius*0.18;
            xOuterB[4]=-radius*0.09;               yOuterB[4]=-radius+radius*0.1;
            xOuterB[5]=-radius*0.09;               yOuterB[5]=-radius;
            xOuterB[6]=0;                          yOuterB[6]=-radius;
            
            pathOuterB = new android.graphics.Path();
            for (k=0; k<=6; k++){
          		xx=(int)(x0 + xOuterB[k]*Math.cos(dalpha) -
          				yOuterB[k]*Math.sin(dalpha) + 0.5);
          		yy=(int)(y0 + xOuterB[k]*Math.sin(dalpha) +
          				yOuterB[k]*Math.cos(dalpha) + 0.5);
                if (k == 0) pathOuterB.moveTo(xx, yy);
        		else        pathOuterB.lineTo(xx, yy);
           	}
            pathOuterB.close();
            paint.setColor(0xFFFFB624);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathOuterB, paint);
        }
        
// рисуем дополнительные стрелки
        if (bHeading) {
        double xAdd[] = new double[4];
 	    double yAdd[] = new double[4];
 	    // The heading marks are not rotated, since they mark the top of the card where the
 	    // rotation puts the heading: a semi-transparent blue triangle from 0.75 r to 0.58 r above
 	    // the centre.
 	    xAdd[0]   = 0;                     yAdd[0]   = -radius + radius*0.25*1.0;
        xAdd[1]   = radius*0.09*1.0;       yAdd[1]   = -radius*0.58*1.0;
        xAdd[2]   = -radius*0.09*1.0;       yAdd[2]   = -radius*0.58*1.0;
        xAdd[3]   = 0;                     yAdd[3]   = -radius + radius*0.25*1.0;
        
        android.graphics.Path pathAdd = new android.graphics.Path();
        for (k=0; k<=3; k++){
      		xx=(int)(x0 + xAdd[k] + 0.5);
      		yy=(int)(y0 + yAdd[k] + 0.5);
            if (k == 0) pathAdd.moveTo(xx, yy);
    		else        pathAdd.lineTo(xx, yy);
       	}
        pathAdd.close();
        paint.setColor(0xA0000090);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pathAdd, paint);
        
        // A line from the rim in to 0.8 r marks the top; it reuses the first two buffer slots and
        // is drawn in STROKE style with the same colour.
        xAdd[0] = 0;                       yAdd[0] = -radius + radius*0.2;
        xAdd[1] = 0;                       yAdd[1] = -radius;

        pathAdd = new android.graphics.Path();
        for (k=0; k<=1; k++){
      		xx=(int)(x0 + xAdd[k] + 0.5);
      		yy=(int)(y0 + yAdd[k] + 0.5);
      		if (k == 0) pathAdd.moveTo(xx, yy);
    		else        pathAdd.lineTo(xx, yy);
       	}
        pathAdd.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(pathAdd, paint);
        }
   }
}
