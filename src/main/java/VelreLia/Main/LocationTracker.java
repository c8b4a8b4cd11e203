/*
 * Processes each location fix into shared Globals state: the position (optionally replaced by a
 * simulated drift or a stored route), map coordinates, speed, altitude with its rates and
 * extremes, trip distances and track points. Two rolling buffers, which use -777 for an empty
 * slot, give average speed and altitude; updateFromLocation fills them before it reads the
 * altitude average. updateCursorPosition turns a position and heading into the map view centre and
 * pushes the view ahead of travel. In course-up mode, updateOrientation picks a 0/90/180/270 map
 * rotation from the heading. The time and altitudes of each fix are kept so the next call can
 * compute rates.
 */
package VelreLia.Main;

import android.location.Location;

import java.util.Random;

public final class LocationTracker {
	/**
	 * 777 stands for no previous fix.
	 */
	private static double lastLatitude = 777.0;
	private static double lastLongitude = 777.0;
	private static long fixCount = 0;
	private static double simLatitude = -27.39D;
	private static double simLongitude = 153.0;
	private static double simHeading = 0.0D;
	private static int speedHistorySize = 60;
	/**
	 * One slot larger than speedHistorySize, because the write index may reach speedHistorySize
	 * before it wraps; the averages read only the first speedHistorySize slots.
	 */
	private static double[] speedHistory = new double[61];
	/**
	 * -1 means the buffer has not been initialised yet; the first record fills it with empty
	 * markers.
	 */
	private static int speedHistoryIndex = -1;
	private static int altitudeHistorySize = 10;
	private static double[] altitudeHistory = new double[11];
	private static int altitudeHistoryIndex = -1;

	// -777.0 marks an empty history slot
	private static void recordAltitude(double altitude) {
		// Lazily fills the buffer with empty markers on first use, so averageAltitude skips slots
		// that were never written.
		if (altitudeHistoryIndex == -1) {
			altitudeHistoryIndex = 0;
			for (int j = 0; j < altitudeHistorySize; j++)
				altitudeHistory[j] = -777.0;
		}
		altitudeHistory[altitudeHistoryIndex] = altitude;
		altitudeHistoryIndex += 1;
		// The index runs from 0 up to altitudeHistorySize inclusive before returning to 0, which
		// the extra array slot allows.
		if (altitudeHistoryIndex > altitudeHistorySize)
			altitudeHistoryIndex = 0;
	}

	/**
	 * Returns the mean of the non-empty slots, or 0 when none is filled. E.g. 100 and 110 with the
	 * rest empty give 105. An altitude stored as -777 (a fix without altitude) is skipped as well.
	 */
	static double averageAltitude() {
		double d = 0.0D;
		int j = 0;
		for (int k = 0; k < altitudeHistorySize; k++) {
			if (altitudeHistory[k] == -777.0)
				continue;
			d += altitudeHistory[k];
			j++;
		}
		if (j != 0)
			d /= j;
		return d;
	}

	/**
	 * Marks every slot empty, so averageSpeed returns 0 until the next recordSpeed.
	 */
	static void clearSpeedHistory() {
		speedHistoryIndex = 0;
		for (int j = 0; j < speedHistorySize; j++)
			speedHistory[j] = -777.0;
	}

	private static void recordSpeed(double speed) {
		if (speedHistoryIndex == -1)
			clearSpeedHistory();
		speedHistory[speedHistoryIndex] = speed;
		speedHistoryIndex += 1;
		if (speedHistoryIndex > speedHistorySize)
			speedHistoryIndex = 0;
	}

	/**
	 * Same skip-and-average rule as averageAltitude, applied over the speed buffer.
	 */
	static double averageSpeed() {
		double d = 0.0D;
		int j = 0;
		for (int k = 0; k < speedHistorySize; k++) {
			if (speedHistory[k] == -777.0D)
				continue;
			d += speedHistory[k];
			j++;
		}
		if (j != 0)
			d /= j;
		return d;
	}

	/**
	 * Position is settled first, because the map coordinates, geoid, route check, distances and
	 * track logging all read Globals.gpsLat/gpsLon. prevFixTime and the previous altitudes are
	 * written last, so the rate calculation uses the fix before this one.
	 */
	public static void updateFromLocation(Location location) {
		double avgAltitude = 0.0D;
		Random random = new Random();
		Globals.gpsLat = location.getLatitude();
		Globals.gpsLon = location.getLongitude();
		// Simulated drift moves 0.00015° north and 0.0002° west per fix, plus up to ±0.0005° of
		// random jitter; a loaded route overrides this with the point at simIndex.
		if (Globals.simulate) {
			simLatitude = (simLatitude + 0.00015D + (random.nextFloat() - 0.5D) / 1000.0D);
			simLongitude = (simLongitude - 0.0002D + (random.nextFloat() - 0.5D) / 1000.0D);
			Globals.gpsLat = simLatitude;
			Globals.gpsLon = simLongitude;
			if (Globals.simRouteCount > 0) {
				Globals.gpsLat = Globals.simLats[Globals.simIndex];
				Globals.gpsLon = Globals.simLons[Globals.simIndex];
			}
		}
		fixCount += 1L;
		lastLatitude = Globals.gpsLat;
		lastLongitude = Globals.gpsLon;
		if (lastLatitude != 777.0D)
			cLib.CircleDistanceMeters(Globals.gpsLat, Globals.gpsLat, lastLatitude,
					lastLongitude);
		Globals.fixTime = location.getTime();
		// A latitude plus longitude of 0 is treated as no position, and the map coordinates are
		// zeroed instead of converted.
		if (Globals.gpsLat + Globals.gpsLon == 0.0D) {
			Globals.mapLat = 0.0D;
			Globals.mapLon = 0.0D;
		} else {
			Globals.mapLat = cLib.latWGS842Map(Globals.gpsLat, Globals.gpsLon);
			Globals.mapLon = cLib.lonWGS842Map(Globals.gpsLat, Globals.gpsLon);
		}
		Globals.accuracy = location.getAccuracy();
		Globals.gpsSpeed = location.getSpeed();
		Globals.bearing = location.getBearing();
		if (Globals.simulate) {
			Globals.gpsSpeed = 5.0F + 15.0F * random.nextFloat();
			Globals.gpsSpeed = 5.0D;
			// The simulated heading advances 2° per fix and resets to 0 once past 360.
			simHeading += 2.0D;
			if (simHeading > 360.0D)
				simHeading = 0.0;
			if (Globals.simRouteCount > 0) {
				Globals.bearing = Globals.simBearings[Globals.simIndex];
				// The route advances one point per fix and restarts at index 1 once it passes
				// simRouteCount.
				Globals.simIndex += 1;
				if (Globals.simIndex > Globals.simRouteCount)
					Globals.simIndex = 1;
			}
		}
		Globals.altitude = location.getAltitude();
		// The geoid value is subtracted from the GPS altitude when showGpsInfo is set.
		if (Globals.showGpsInfo) {
			double geoid = cLib.getGeoidValue(Globals.gpsLat, Globals.gpsLon);
			Globals.altitude -= geoid;
		}
		// A fix without altitude gets the -777 "no value" marker
		if (!location.hasAltitude())
			Globals.altitude = -777.0D;
		if (Globals.simulate) {
			Globals.altitude = (235.0F + 15.0F * random.nextFloat());
			Globals.altitude = cLib.srtmGetElevation(Globals.gpsLat, Globals.gpsLon);
		}
		if (Globals.gpsSpeed > Globals.maxSpeed)
			Globals.maxSpeed = Globals.gpsSpeed;
		recordSpeed(Globals.gpsSpeed);
		recordAltitude(Globals.altitude);
		avgAltitude = averageAltitude();
		// The altitude change is divided by 3.2808 and by the gap between fixes in seconds. For
		// example, 10 over 2000 ms gives about 1.52, and over 500 ms about 6.10. Fixes with the
		// same time keep the last rates.
		if (Globals.fixTime > Globals.prevFixTime) {
			Globals.altitudeRate = ((Globals.altitude - Globals.prevAltitude) / 3.2808D / ((Globals.fixTime - Globals.prevFixTime) / 1000.0D));
			Globals.avgAltitudeRate = ((avgAltitude - Globals.prevAvgAltitude) / 3.2808D / ((Globals.fixTime - Globals.prevFixTime) / 1000.0D));
		}
		// -777 marks an unset extreme, so the first altitude seeds both min and max.
		if (Globals.maxAltitude == -777.0D)
			Globals.maxAltitude = Globals.altitude;
		if (Globals.altitude > Globals.maxAltitude)
			Globals.maxAltitude = Globals.altitude;
		if (Globals.minAltitude == -777.0D)
			Globals.minAltitude = Globals.altitude;
		if (Globals.altitude < Globals.minAltitude)
			Globals.minAltitude = Globals.altitude;
		RouteNavigator.checkEndOfLeg(Globals.gpsLat, Globals.gpsLon);
		// The first fix with zero anchors sets the distance anchor to the current point, so that
		// fix adds no distance.
		if ((Globals.lastDistLat == 0.0D) && (Globals.lastDistLon == 0.0D)) {
			Globals.lastDistLat = Globals.mapLat;
			Globals.lastDistLon = Globals.mapLon;
		}
		// The anchor moves only when a step is accepted, so slow movement still adds up: three 1 m
		// steps leave 3 m from the anchor, which passes 2.5 m and is counted as one step.
		double distance = cLib.CircleDistanceMeters(Globals.lastDistLat, Globals.lastDistLon,
				Globals.mapLat, Globals.mapLon);
		// ignore jitter and jumps when accumulating trip distances
		if ((distance > 2.5D) && (distance < 10000.0D)) {
			if (Globals.counter1Enabled)
				Globals.tripADistance += distance;
			// Each counter returns to 0 once it exceeds 999,999,999 m.
			if (Globals.tripADistance > 999999999.0D)
				Globals.tripADistance = 0.0;
			if (Globals.counter2Enabled)
				Globals.tripBDistance += distance;
			if (Globals.tripBDistance > 999999999.0D)
				Globals.tripBDistance = 0.0;
			if (Globals.counter3Enabled)
				Globals.totalDistance += distance;
			if (Globals.totalDistance > 999999999.0D)
				Globals.totalDistance = 0.0;
			Globals.lastDistLat = Globals.mapLat;
			Globals.lastDistLon = Globals.mapLon;
		}
		TrackData.recordTrackPoint(Globals.gpsLat, Globals.gpsLon, Globals.altitude,
				Globals.gpsSpeed);
		if (Globals.logTrackToFile)
			TrackData.logTrackToFile(Globals.gpsLat, Globals.gpsLon, Globals.altitude,
					Globals.gpsSpeed);
		// Read by the next call's rate calculation.
		Globals.prevFixTime = location.getTime();
		Globals.prevAvgAltitude = avgAltitude;
		Globals.prevAltitude = Globals.altitude;
	}

	/**
	 * Acts only when position display is on and the point is non-zero. In tracking mode it centres
	 * mapX/mapY on the position's pixel, then, when zoomed and a heading is known (not -777),
	 * shifts that centre ahead.
	 */
	public static void updateCursorPosition(double lat,
			double lon, double heading) {
		if ((Globals.showPosition) && (lat + lon != 0.0D)) {
			int i = cLib.LatLon2x(lat, lon);
			int j = cLib.LatLon2y(lat, lon);
			if (Globals.gpsTracking) {
				Globals.mapX = i;
				Globals.mapY = j;
				if ((Globals.zoomScale > 0) || (Globals.isZoomMode()))
					if (heading != -777.0D) {
						double relativeHeading = heading
								- cLib.GetMapVerticleAngle(Globals.mapX, Globals.mapY, 0,
										Globals.mapRotation);
						// A larger divisor gives a smaller shift. Zoom modes 1–3 use fixed
						// divisors; otherwise the divisor is 7.5/zoomScale, so zoomScale 3 gives
						// 2.5. Any other zoomMode keeps 1.0.
						double zoomDivisor = 1.0D;
						if (Globals.isZoomMode()) {
							if (Globals.zoomMode == 1)
								zoomDivisor = 1.675D;
							if (Globals.zoomMode == 2)
								zoomDivisor = 1.5D;
							if (Globals.zoomMode == 3)
								zoomDivisor = 1.45D;
						} else {
							zoomDivisor = 7.5D / Globals.zoomScale;
						}
						int halfWidth = PageEngine.screenWidth / 2;
						int halfHeight = PageEngine.screenHeight / 2;
						if (Globals.isZoomMode()) {
							halfWidth = (int) (PageEngine.screenWidth * Globals.zoomRatio / 2.0D);
							halfHeight = (int) (PageEngine.screenHeight * Globals.zoomRatio / 2.0D);
						}
						// At 90° and 270° rotation the screen's width and height lie along the
						// map's other axes.
						if ((Globals.mapRotation == 90) || (Globals.mapRotation == 270)) {
							int swap = halfWidth;
							halfWidth = halfHeight;
							halfHeight = swap;
						}
						// shift the view ahead of the position in the direction of travel
						if (!Globals.courseUp) {
							int oldX = Globals.mapX;
							// x uses sin and y subtracts cos because screen y grows downward. E.g.
							// a heading equal to the map's vertical angle gives a relative heading
							// of 0: x stays put and y moves up by halfHeight/zoomDivisor times the
							// zoom scale.
							Globals.mapX = (oldX + (int) (Math.sin(Globals.degToRad * relativeHeading)
									* halfWidth / zoomDivisor * Globals.scales[Globals.zoomIndex]));
							int oldY = Globals.mapY;
							Globals.mapY = (oldY - (int) (Math.cos(Globals.degToRad * relativeHeading)
									* halfHeight / zoomDivisor * Globals.scales[Globals.zoomIndex]));
						} else {
							// In course-up mode the map is rotated, so the shift is a straight
							// offset from the raw pixel i,j toward the rotation's "up". Any
							// rotation other than the four leaves mapX/mapY as set on entering
							// tracking mode.
							double halfSize;
							if (Globals.mapRotation == 0) {
								Globals.mapX = i;
								halfSize = halfHeight;
								Globals.mapY = (j - (int) (halfSize / zoomDivisor * Globals.scales[Globals.zoomIndex]));
							}
							if (Globals.mapRotation == 180) {
								Globals.mapX = i;
								halfSize = halfHeight;
								Globals.mapY = (j + (int) (halfSize / zoomDivisor * Globals.scales[Globals.zoomIndex]));
							}
							if (Globals.mapRotation == 90) {
								halfSize = halfWidth;
								Globals.mapX = (i - (int) (halfSize / zoomDivisor * Globals.scales[Globals.zoomIndex]));
								Globals.mapY = j;
							}
							if (Globals.mapRotation == 270) {
								halfSize = halfWidth;
								Globals.mapX = (i + (int) (halfSize / zoomDivisor * Globals.scales[Globals.zoomIndex]));
								Globals.mapY = j;
							}
						}
					}
			}
		}
	}

	/**
	 * Rotation is 0 unless tracking in course-up mode. The 20° bands around 135, 225 and 315 keep
	 * the current rotation when it is one of the band's two neighbours, and otherwise split at the
	 * band's middle. E.g. 140 with current 90 gives 180. Headings between the bands map straight
	 * to 270, 180 or 90, and headings below 35 or above 325 give 0.
	 */
	public static void updateOrientation(double heading) {
		int current = Globals.mapRotation;
		int rotation = 0;

		if ((Globals.gpsTracking) && (Globals.courseUp)) {
			// near a diagonal the current rotation is kept if it is one of the
			// two neighbours, otherwise the nearer one is chosen
			if ((heading >= 35.0D) && (heading <= 55.0D)) {
				if ((current == 0) || (current == 270))
					rotation = current;
				else if ((heading > 45.0D) && (heading <= 55.0D))
					rotation = 270;
				else
					rotation = 0;
			}
			if ((heading >= 125.0D) && (heading <= 145.0D)) {
				if ((current == 270) || (current == 180))
					rotation = current;
				else {
					if ((heading >= 125.0D) && (heading <= 135.0D))
						rotation = 270;
					if ((heading > 135.0D) && (heading <= 145.0D))
						rotation = 180;
				}
			}
			if ((heading >= 215.0D) && (heading <= 235.0D)) {
				if ((current == 180) || (current == 90))
					rotation = current;
				else {
					if ((heading >= 215.0D) && (heading <= 225.0D))
						rotation = 180;
					if ((heading > 225.0D) && (heading <= 235.0D))
						rotation = 90;
				}
			}
			if ((heading >= 305.0D) && (heading <= 325.0D)) {
				if ((current == 90) || (current == 0))
					rotation = current;
				else {
					if ((heading >= 305.0D) && (heading <= 315.0D))
						rotation = 90;
					if ((heading > 315.0D) && (heading <= 325.0D))
						rotation = 0;
				}
			}
			if ((heading > 55.0D) && (heading < 125.0D))
				rotation = 270;
			if ((heading > 145.0D) && (heading < 215.0D))
				rotation = 180;
			if ((heading > 235.0D) && (heading < 305.0D))
				rotation = 90;
		}
		Globals.mapRotation = rotation;
	}
}
