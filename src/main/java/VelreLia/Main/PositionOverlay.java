/*
 * Draws the position marker onto the map canvas from Globals state. When position display or
 * tracking is off, a crosshair is drawn at the screen centre first. At the position's screen point
 * it then draws either a heading arrow, optionally with a long projection line, or a ringed cross
 * sized by pointerSizeIndex when there is no bearing or the pointer shape is 0. Paint settings are
 * changed in place and left as set for the caller.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class PositionOverlay {
	public static void drawPosition(Canvas canvas, Paint paint) {
		float[] points = new float[4];
		paint.setStrokeWidth(1.0F);
		if (!Globals.showPosition || !Globals.gpsTracking) {
			paint.setAntiAlias(true);
			paint.setARGB(185, 0, 0, 0);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1.0F);
			canvas.drawCircle(Globals.centerX, Globals.centerY, 14.0F, paint);
			canvas.drawLine(Globals.centerX - 14.0F, Globals.centerY, Globals.centerX + 14.0F, Globals.centerY, paint);
			canvas.drawLine(Globals.centerX, Globals.centerY - 14.0F, Globals.centerX, Globals.centerY + 14.0F, paint);
			paint.setStrokeWidth(2.0F);
		}
		if ((Globals.mapLat + Globals.mapLon != 0.0D) && (Globals.showPosition)) {
			float centerX;
			float centerY;
			if ((Globals.gpsTracking) && (Globals.mapLat + Globals.mapLon == 0.0D)) {
				centerX = Globals.centerX;
				centerY = Globals.centerY;
			} else {
				int x = cLib.LatLon2x(Globals.mapLat, Globals.mapLon);
				int y = cLib.LatLon2y(Globals.mapLat, Globals.mapLon);
				centerX = Globals.toScreenAxis(x, y, 1);
				centerY = Globals.toScreenAxis(x, y, 2);
			}
			// A bearing of 777 with either sign means no bearing, which falls through to the
			// ringed cross.
			if ((Math.abs(Globals.bearing) != 777.0D) && (Globals.pointerShape != 0)) {
				int mapPixelX = (int) (1.0D * Globals.mapX + Globals.centerX * Globals.scales[Globals.zoomIndex] + 0.5D);
				double mapPixelY = 1.0D * Globals.mapY + Globals.centerY * Globals.scales[Globals.zoomIndex] + 0.5D;

				double verticalAngle = cLib.GetMapVerticleAngle(mapPixelX, (int) mapPixelY, 1, Globals.mapRotation);
				// The bearing is made relative to the map's vertical at the view centre, so the
				// arrow follows the map's rotation.
				double relativeBearing = Globals.bearing - verticalAngle;
				double angle = Globals.degToRad * relativeBearing;
				// unless the arrow shape sets it, the projection line is scaled by the map y value
				double scale = mapPixelY;
				Path path = new Path();
				if (Globals.pointerShape == 1) {
					// pointerSizeIndex 5 gives scale 1, and 10 doubles the arrow.
					scale = Globals.pointerSizeIndex / 5.0D;
					for (int i = 0; i <= 6; i++) {
						// Rotates each of the seven outline points by angle about the marker
						// centre; the +0.5 rounds them to the nearest pixel.
						float pointX = (float) (centerX + (Globals.pointerXs[i] * scale * Math.cos(angle) - Globals.pointerYs[i] * scale * Math.sin(angle)) + 0.5D);
						float pointY = (float) (centerY + (Globals.pointerXs[i] * scale * Math.sin(angle) + Globals.pointerYs[i] * scale * Math.cos(angle)) + 0.5D);
						if (i == 0)
							path.moveTo(pointX, pointY);
						else {
							path.lineTo(pointX, pointY);
						}
					}
					path.close();
				}
				paint.setAntiAlias(true);
				paint.setColor(Globals.pointerColor);
				paint.setAlpha(150);
				paint.setStyle(Paint.Style.FILL);
				// The arrow is filled at alpha 150, then outlined in opaque black.
				canvas.drawPath(path, paint);
				paint.setARGB(255, 0, 0, 0);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
				if (Globals.showProjLine) {
					// The end point is the point (0, -2000) rotated the same way as the arrow,
					// i.e. 2000×scale pixels along the heading.
					float endX = (float) (centerX + (0.0D * scale * Math.cos(angle) - -2000.0D * scale * Math.sin(angle)) + 0.5D);
					float endY = (float) (0.0D * scale * Math.sin(angle) + scale * -2000.0D * Math.cos(angle) + centerY + 0.5D);
					points[0] = centerX;
					points[1] = centerY;
					points[2] = endX;
					points[3] = endY;
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(Globals.projLineWidth);
					paint.setColor(Globals.projLineColor);
					canvas.drawLines(points, paint);
				}
				paint.setStrokeWidth(1.0F);
			} else {
				paint.setAntiAlias(true);
				paint.setColor(Globals.pointerColor);
				paint.setAlpha(150);
				// At pointerSizeIndex 5 the rings have radii 19 and 12 and the arms reach 24
				// pixels each way.
				float innerRadius = (float) (12.0D * (Globals.pointerSizeIndex / 5.0D));
				canvas.drawCircle(centerX, centerY, (int) (float) (19.0D * (Globals.pointerSizeIndex / 5.0D)), paint);
				canvas.drawCircle(centerX, centerY, (int) innerRadius, paint);
				int armLength = (int) (float) (24.0D * (Globals.pointerSizeIndex / 5.0D));
				points[0] = (centerX - armLength);
				points[1] = centerY;
				points[2] = (armLength + centerX);
				points[3] = centerY;
				canvas.drawLines(points, paint);
				points[0] = centerX;
				points[1] = (centerY - armLength);
				points[2] = centerX;
				points[3] = (centerY + armLength);
				canvas.drawLines(points, paint);
			}
		}
	}
}
