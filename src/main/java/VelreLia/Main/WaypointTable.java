/*
 * Draws the nearest-waypoint table into page element index. The reference point comes from
 * mapX/mapY, or from the fixed position when one is set and in use, and the native library sorts
 * waypoints by distance from it. A header row is drawn, then up to 100 sorted rows until the box
 * height runs out.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class WaypointTable {
    static void drawWaypointList(int index, Canvas c, Paint p) {
    double lat = cLib.xy2Lat(Globals.mapX, Globals.mapY);
    double lon = cLib.xy2Lon(Globals.mapX, Globals.mapY);
    if ((Globals.useFixedPosition) && (Globals.fixedPositionSet)) {
        lat = Globals.fixedLat;
        lon = Globals.fixedLon;
    }
    cLib.wpCalcWpNearest(lat, lon, 1);
    int boxWidth = PageEngine.scaleX(cLib.w(index));
    int boxHeight = PageEngine.scaleY(cLib.h(index));
    int left = PageEngine.scaleX(cLib.x(index));
    p.setTextSize(14);
    p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    int th = Globals.textHeight(p, "Ayg");
    float rowTop = PageEngine.rowTops[index];
    float y = rowTop;
    float rowHeight = Globals.textHeight(p, "Ag") + 4.0F * Globals.density;
    p.setARGB(255, 206, 231, 239);
    p.setStyle(Paint.Style.FILL);
    c.drawRect(left, y, boxWidth
            - left, rowTop + rowHeight, p);
    String headingPrefix = "Bg";
    // Heading units 0 and 1 add true or magnetic to the bearing heading; any other value leaves
    // plain "Bg".
    if (Globals.headingUnits == 0) {
        headingPrefix = headingPrefix + " (tr)";
    }
    if (Globals.headingUnits == 1) {
        headingPrefix = headingPrefix + " (mag)";
    }
    // Each column starts after the previous heading's text width plus a scaled gap, so the heading
    // text sets the column widths.
    float x2 = left + PageEngine.scaleX(4) * Globals.density;
    float x3 = x2 + Globals.textWidth(p, "Distance") + PageEngine.scaleX(9) * Globals.density;
    float x4 = x3 + Globals.textWidth(p, headingPrefix)
            + PageEngine.scaleX(9) * Globals.density;
    p.setARGB(255, 0, 0, 0);
    p.setStrokeWidth(1);
    c.drawLine(left, y + rowHeight + 1, boxWidth
            - left, y + rowHeight + 1, p);
    c.drawText("Distance", x2, y + th, p);
    c.drawText(headingPrefix, x3, y + th, p);
    c.drawText("Name", x4, y + th, p);
    // The first baseline sits one text height below the header rule, because drawText treats y as
    // the baseline.
    rowTop = rowTop + rowHeight + th + 2;
    int row = 0;
    while (row < 100) {
        int idx = cLib.wpGetDistSortArrayIndex(row);
        // -1 ends the sorted list early; otherwise no more than 100 rows are tried.
        if (idx == -1) {
          break;
        }
        String name = cLib.wpGetName(idx);
        // Entries with an empty name are skipped and take no vertical space.
        if (name.length() > 0) {
            int approaching = cLib.wpGetDistSortArrayApproaching(row);
            // Approaching waypoints get a highlight band behind the whole row.
            if (approaching == 1) {
                p.setARGB(255, 202, 247, 204);
                c.drawRect(left, rowTop - th, boxWidth
                        - left, rowTop + PageEngine.scaleX(2) * Globals.density, p);
            }
            double d = cLib.wpGetDistSortArrayDistance(row);
            String dist = InfoFormatter.formatDistance(index, d, 2) + " " + InfoFormatter.unit;
            // Distances under 250, in the units the library returns, get a second band behind the
            // name column, starting 3 pixels to its left.
            if (d < 250.0) {
                p.setARGB(255, 224, 177, 187);
                c.drawRect(x4 - 3, rowTop - th, boxWidth
                        - left, rowTop + PageEngine.scaleX(2) * Globals.density, p);
            }
            p.setARGB(255, 0, 0, 0);
            c.drawText(dist, x2, rowTop, p);
            double angle = cLib.wpGetDistSortArrayBearing(row);
            c.drawText(InfoFormatter.formatBearing(index, angle), PageEngine.scaleX(7) * Globals.density + x3,
                    rowTop, p);
            c.drawText(name, x4, rowTop, p);
            rowTop = th + rowTop + PageEngine.scaleX(2) * Globals.density;
            // Drawing stops once the next baseline falls more than one text height below
            // boxHeight.
            if (rowTop > boxHeight + th) {
              break;
            }
        }
        row++;
    }
}
}
