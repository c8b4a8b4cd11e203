package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

// Handles route following and navigation along routes
public final class RouteNavigator {
    
    // Whether to follow the route in reverse (from last to first waypoint)
    static boolean reverseRoute = false;
    
    // Index of the current waypoint being navigated to
    // -1 indicates no active navigation
    static int currentWaypoint = -1;

    /**
     * Draws the current route on the map
     * @param canvas The canvas to draw on
     * @param paint The paint object for drawing
     */
    public static void drawRoute(Canvas canvas, Paint paint) {
        // Screen positions per waypoint, reused by the symbol pass below.
        int[] x = new int[cLib.rtGetRouteNumWp()];
        int[] y = new int[x.length];
        boolean isNavigating = AppSettings.showRoute;
        int waypointSize = AppSettings.rwpSize;

        if (isNavigating) {
            int waypointCount = x.length;
            paint.setAntiAlias(true);

            // Draw route path
            paint.setColor(Color.CYAN);
            Path routePath = new Path();

            // Calculate waypoint positions
            for (int i = 0; i < waypointCount; ++i) {
                // A stop request ends drawing at once; nothing is drawn after it.
                if (MainView.exiting) return;

                // -100,-100 puts the symbol of an unplaced waypoint off screen.
                x[i] = -100;
                y[i] = -100;

                double lat = cLib.rtGetRouteWpLat(i);
                double lon = cLib.rtGetRouteWpLon(i);

                // A waypoint at exactly 0,0 is treated as unset. It adds no path segment, and its
                // symbol stays at -100,-100.
                if (lat != 0 || lon != 0) {
                    int graphicX = cLib.LatLon2x(lat, lon);
                    int graphicY = cLib.LatLon2y(lat, lon);
                    // The last argument selects the axis: 1 gives screen x, 2 gives screen y.
                    int screenX = AppSettings.toScreenAxis(graphicX, graphicY, 1);
                    int screenY = AppSettings.toScreenAxis(graphicX, graphicY, 2);

                    x[i] = screenX;
                    y[i] = screenY;

                    if (routePath.isEmpty()) {
                        routePath.moveTo(screenX, screenY);
                    } else {
                        routePath.lineTo(screenX, screenY);
                    }
                }
            }

            // Draw route with highlight along path
            paint.setStyle(Paint.Style.STROKE);
            // Drawn twice, wide then narrow, so the highlight shows as a border 1 pixel wide on
            // each side. For example, rlineWidth 4 is stroked at 6, then at 4.
            paint.setColor(AppSettings.rlinehColor);
            paint.setStrokeWidth(AppSettings.rlineWidth + 2);
            canvas.drawPath(routePath, paint);

            paint.setColor(AppSettings.rlineColor);
            paint.setStrokeWidth(AppSettings.rlineWidth);
            canvas.drawPath(routePath, paint);

            // Draw waypoints
            paint.setColor(Color.CYAN);
            for (int j = 0; j < waypointCount && !MainView.exiting; j++) {
                int graphicX = x[j];
                int graphicY = y[j];

                // Draw proximity circles around waypoints if enabled
                if (AppSettings.showRwpProximity) {
                    // Converts rproxWidth into pixels at the current map scale and zoom, rounding
                    // by +0.5. For example, 100 / 2 / 1 + 0.5 truncates to 50.
                    int proximityRadius = (int) (AppSettings.rproxWidth * 1.0
                            / cLib.getMapScaleX()
                            / AppSettings.scales[AppSettings.zoomIndex] + 0.5);

                    paint.setStyle(Paint.Style.FILL);
                    paint.setARGB(50, 0, 0, 200);
                    canvas.drawCircle(graphicX, graphicY, proximityRadius, paint);
                }

                // Draw waypoint symbol (circle with crosshair)
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(AppSettings.rwpColor);
                // setColor takes its alpha from rwpColor; this forces the symbol opaque after the
                // translucent proximity fill.
                paint.setAlpha(255);

                canvas.drawCircle(graphicX, graphicY, waypointSize, paint);

                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setARGB(255, 0, 0, 0);
                canvas.drawCircle(graphicX, graphicY, waypointSize, paint);

                canvas.drawLine(graphicX - waypointSize, graphicY,
                        graphicX + waypointSize, graphicY,
                        paint);
                canvas.drawLine(graphicX, graphicY - waypointSize,
                        graphicX, graphicY + waypointSize,
                        paint);

                // Draw waypoint name if enabled
                if (AppSettings.showRwpNames) {
                    String waypointName = cLib.rtGetWpName(j);

                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    paint.setTextSize(AppSettings.rwpNameSize);

                    int textWidth = AppSettings.textWidth(paint, waypointName);
                    int textHeight = AppSettings.textHeight(paint, waypointName);

                    // Label box starts 4 dp right of the symbol; text starts at 6 dp. The box
                    // spans 2*textHeight+2 centred on the waypoint.
                    float startX = graphicX + waypointSize;
                    float padding = 4 * AppSettings.density;

                    paint.setARGB(180, 255, 255, 255);
                    paint.setStyle(Paint.Style.FILL);

                    canvas.drawRect(startX + padding,
                            graphicY - textHeight - 1,
                            startX + padding + textWidth + padding,
                            graphicY + textHeight + 1,
                            paint);

                    paint.setARGB(255, 0, 0, 0);
                    canvas.drawText(waypointName,
                            startX + 6 * AppSettings.density,
                            graphicY + (textHeight / 2),
                            paint);
                }
            }
        }
    }

    /**
     * Gets the index of the next waypoint in the route sequence
     * @return The index of the next waypoint or -1 if at end of route
     */
    private static int nextWaypointIndex() {
        // Returns -1 at the last waypoint in the current direction: index 0 when reversed, count-1
        // otherwise.
        int newWP = -1;

        if (reverseRoute) {
            // In reverse mode, decrement waypoint index
            if (currentWaypoint > 0) {
                newWP = currentWaypoint - 1;
            }

        } else {
            // In forward mode, increment waypoint index
            if (currentWaypoint < (cLib.rtGetRouteNumWp() - 1)) {
                newWP = currentWaypoint + 1;
            }

        }

        return newWP;
    }

    /**
     * Skips to the next waypoint in the route
     */
    static void skipToNextWaypoint() {
        // Moves the target one waypoint along the route; the old target becomes the leg start. At
        // the end of the route nothing changes.
        int lastJ = currentWaypoint;
        int j = nextWaypointIndex();

        if (j != -1) {
            currentWaypoint = j;
            double latOzi = cLib.rtGetRouteWpLat(currentWaypoint);
            double lonOzi = cLib.rtGetRouteWpLon(currentWaypoint);

            AppSettings.targetLat = cLib.latMap2WGS84(latOzi, lonOzi);
            AppSettings.targetLon = cLib.lonMap2WGS84(latOzi, lonOzi);
            AppSettings.navTargetName = cLib.rtGetWpName(currentWaypoint);

            latOzi = cLib.rtGetRouteWpLat(lastJ);
            lonOzi = cLib.rtGetRouteWpLon(lastJ);
            double fromLat = cLib.latMap2WGS84(latOzi, lonOzi);
            double fromLon = cLib.lonMap2WGS84(latOzi, lonOzi);
            AppSettings.navStartLat = fromLat;
            AppSettings.navStartLon = fromLon;
        }
    }

    /**
     * Steps back to the previous waypoint, against the route direction
     */
    static void stepBackWaypoint() {
        // Moves the target one waypoint against the route direction; the old target becomes the
        // leg start. At the first waypoint nothing changes.
        int lastJ = currentWaypoint;
        int j = -1;

        if (reverseRoute) {
            // In reverse mode
            if (currentWaypoint < (cLib.rtGetRouteNumWp() - 1))
                j = currentWaypoint + 1;

        } else {
            // In forward mode
            if (currentWaypoint > 0)
                j = currentWaypoint - 1;
        }

        if (j != -1) {
            currentWaypoint = j;
            double latOzi = cLib.rtGetRouteWpLat(currentWaypoint);
            double lonOzi = cLib.rtGetRouteWpLon(currentWaypoint);

            AppSettings.targetLat = cLib.latMap2WGS84(latOzi, lonOzi);
            AppSettings.targetLon = cLib.lonMap2WGS84(latOzi, lonOzi);
            AppSettings.navTargetName = cLib.rtGetWpName(currentWaypoint);

            latOzi = cLib.rtGetRouteWpLat(lastJ);
            lonOzi = cLib.rtGetRouteWpLon(lastJ);
            double fromLat = cLib.latMap2WGS84(latOzi, lonOzi);
            double fromLon = cLib.lonMap2WGS84(latOzi, lonOzi);
            AppSettings.navStartLat = fromLat;
            AppSettings.navStartLon = fromLon;
        }
    }

    /**
     * Resets route navigation state
     */
    static void resetRoute() {
        AppSettings.navigating = false;
        currentWaypoint = -1;
        // -777 marks an unset coordinate; checkEndOfLeg does nothing while navStartLat holds it.
        AppSettings.targetLat = -777;
        AppSettings.targetLon = -777;
        AppSettings.navStartLat = -777;
        AppSettings.navStartLon = -777;
        AppSettings.navTargetIndex = -1;
        AppSettings.navTargetName = "unknown";

        MainView.requestRedraw();
    }

    /**
     * Starts route navigation from the current position
     */
    static void startRoute() {
        // resetRoute sets currentWaypoint to -1, so the branch below always runs. It picks the
        // first waypoint, or the last when reversed.
        resetRoute();

        if (currentWaypoint == -1) {
            // Initialize new route navigation
            currentWaypoint = 0;

            if (reverseRoute) {
                currentWaypoint = cLib.rtGetRouteNumWp() - 1;
            }
        }

        // An empty route leaves navigation off.
        if (cLib.rtGetRouteNumWp() == 0) {
            currentWaypoint = -1;
        }

        if (currentWaypoint != -1) {
            // Set up navigation to the current waypoint
            double latOzi = cLib.rtGetRouteWpLat(currentWaypoint);
            double lonOzi = cLib.rtGetRouteWpLon(currentWaypoint);

            AppSettings.targetLat = cLib.latMap2WGS84(latOzi, lonOzi);
            AppSettings.targetLon = cLib.lonMap2WGS84(latOzi, lonOzi);
            AppSettings.navTargetName = cLib.rtGetWpName(currentWaypoint);

            // Start from current position
            AppSettings.navStartLat = AppSettings.gpsLat;
            AppSettings.navStartLon = AppSettings.gpsLon;

            AppSettings.navigating = true;
        }

        MainView.requestRedraw();
    }

    /**
     * Checks if we've reached the end of the current leg and updates navigation if needed
     * @param lat Current latitude
     * @param lon Current longitude
     */
    static void checkEndOfLeg(double lat, double lon) {
        // Acts only with a route target set and a leg start recorded.
        if (AppSettings.navigating &&
            currentWaypoint != -1 &&
            AppSettings.navStartLat != -777) {

            double latOzi = cLib.rtGetRouteWpLat(currentWaypoint);
            double lonOzi = cLib.rtGetRouteWpLon(currentWaypoint);
            double wpLat = cLib.latMap2WGS84(latOzi, lonOzi);
            double wpLon = cLib.lonMap2WGS84(latOzi, lonOzi);

            double legStartLat = AppSettings.navStartLat;
            double legStartLon = AppSettings.navStartLon;
            AppSettings.log("checkendofleg 2");

            // A bearing from the waypoint that differs by more than 90 degrees
            // from the bearing to the leg start means the waypoint has been passed
            boolean onTrack = true;

            if (AppSettings.route90Check) {
                double bearing1 = cLib.CircleBearing(wpLat, wpLon, legStartLat, legStartLon);
                double bearing2 = cLib.CircleBearing(wpLat, wpLon, lat, lon);

                // Unwraps across north. Bearing1 10 with bearing2 350 becomes -10, a delta of 20
                // instead of 340.
                if ((bearing1 <= 90) && (bearing2 > 270)) bearing2 = bearing2 - 360;

                // The mirror case: bearing1 350 with bearing2 5 becomes 365, a delta of 15.
                if (bearing1 >= 270 && bearing2 >= 0 && bearing2 < 90) {
                    bearing2 += 360;
                }

                double delta = Math.abs(bearing1 - bearing2);
                // More than 90 degrees apart puts the position on the far side of the waypoint
                // from the leg start.
                if (delta > 90) onTrack = false;
            }

            // Check if at end of leg
            boolean endOfLeg = false;
            double distance = cLib.CircleDistanceMeters(wpLat, wpLon, lat, lon);
            // rproxWidth is compared directly with the distance in metres. Passing the waypoint
            // also ends the leg, even outside that range.
            if (Math.abs(distance) <= AppSettings.rproxWidth || !onTrack) endOfLeg = true;

            if (endOfLeg) {
                // Move to next waypoint
                int newWP = nextWaypointIndex();

                // At the last waypoint: end sound, full reset, message.
                if (newWP == -1) {
                    // Reached end of route
                    SoundPlayer.playSound("route_end.wav");
                    resetRoute();
                    AppSettings.showMessage( "End of Route" );
                } else {
                    // Advance to next leg
                    SoundPlayer.playSound("route_end_of_leg.wav");
                    currentWaypoint = newWP;

                    latOzi = cLib.rtGetRouteWpLat(currentWaypoint);
                    lonOzi = cLib.rtGetRouteWpLon(currentWaypoint);
                    AppSettings.targetLat = cLib.latMap2WGS84(latOzi, lonOzi);
                    AppSettings.targetLon = cLib.lonMap2WGS84(latOzi, lonOzi);
                    AppSettings.navTargetName = cLib.rtGetWpName(currentWaypoint);

                    // The waypoint just reached becomes the start of the next leg.
                    AppSettings.navStartLat = wpLat;
                    AppSettings.navStartLon = wpLon;

                    AppSettings.showMessage( "End of Leg" );
                }
            }
        }
    }
}
