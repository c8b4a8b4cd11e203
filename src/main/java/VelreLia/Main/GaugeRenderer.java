/*
 * Renders a dial gauge onto a canvas from per-item settings read through cLib: range, tick counts,
 * colours, border width, font size and caption. A call with gaugeType 0 paints the face, ticks,
 * labels and rim, and a call with gaugeType 1 paints only the needle and pin for a numeric value,
 * so the two are separate passes over the same geometry. Both derive the centre and radius from
 * width, height and vertOfs the same way. Both lay the scale over a 250-degree arc from -125 to
 * +125 degrees, with 0 pointing straight up.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;

import java.text.DecimalFormat;

public final class GaugeRenderer
{
    /**
     * Draws a round dial gauge. Type 0 draws the face, the major and minor ticks, the value labels
     * and the rim. Type 1 draws only the needle, for the value parsed from valueText. Both types
     * draw the caption text. Nothing is drawn unless this gauge's page is the current page.
     */
    static void drawGauge(Canvas canvas, Paint paint, int item, int vertOfs, int width, int height, String valueText, int gaugeType)
    {
        int r;
        int iMinor;
        int iMajor;
        int cx;
        int cy;
        float[] xx, yy;
        xx = new float[8];
        yy = new float[8];

        float[] iLine = new float[4];
        double[] xy = new double[8];
        double[] rxy = new double[8];

        if (cLib.PageNo(item) != AppState.currentPage)
            return;				// is this gauge on the right page?

        double maxs, mins, angleMax, angle;
        double cp;
        int deg, thk, dr;
        int col;
        float size;
        String s;
        String iTemp;
        int tw, th;

        paint.setStrokeWidth(1);
        paint.setStyle(Style.STROKE);
        col = cLib.GaugeColor(item);
        col = Color.rgb(255, 0, 255);
        // Both limits are parsed as doubles, so a non-numeric min or max throws
        // NumberFormatException before anything is drawn.
        maxs = Double.parseDouble(cLib.GaugeMax(item));
        mins = Double.parseDouble(cLib.GaugeMin(item));
        // The scale runs from angleMax to -angleMax; every angle step below uses
        // Math.abs(angleMax) * 2.0, that is 250 degrees, as the full span.
        angleMax = -125.0;
        cLib.x(item);
        cLib.y(item);

        // The radius fits the smaller of the width and the height below vertOfs, less a 4dp
        // margin; for example width 300 and height minus vertOfs 200 give r = 100 - scaleDp(4).
        if (width > height - vertOfs)
            r = (height - vertOfs) / 2 - PageEngine.scaleDp(4);
        else
            r = width / 2 - PageEngine.scaleDp(4);

        cx = width / 2;
        // The centre sits in the middle of the area below vertOfs, not in the middle of the whole
        // height.
        cy = ((height - vertOfs) / 2) + vertOfs;

        // A border width of 0 means one eighth of the radius, so r 96 gives thk 12; dr, the inner
        // radius, is what ticks, labels and needle are measured from.
        thk = cLib.GaugeBorderWidth(item);
        if (thk == 0)
            thk = (int) (r / 8.0);

        dr = r - thk;

        iMajor = cLib.GaugeMajorTicks(item);
        iMinor = cLib.GaugeMinorTicks(item);

        paint.setAntiAlias(true);


        if (gaugeType == 0) {
            paint.setStrokeWidth(thk);
            paint.setStyle(Style.FILL);
            paint.setColor(cLib.GaugeColor(item));
            // The filled face reaches the middle of the border band, so the rim stroke painted
            // later covers its edge.
            canvas.drawCircle(cx, cy, thk / 2 + dr, paint);

            paint.setColor(cLib.GaugeBorderColor(item));
            paint.setStyle(Style.STROKE);
            canvas.drawCircle(cx, cy, dr - 2 + thk / 2, paint);

            paint.setStrokeWidth(1);
        }

        col = cLib.GaugeTextColor(item);
        paint.setColor(col);
        size = (float) (cLib.GaugeFontSize(item) * 1.4);
        paint.setTextSize(size);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        if (gaugeType == 0) {
            // major divisions with their labels
            double rr = -dr - PageEngine.scaleDp(0);
            double dm = -dr + PageEngine.scaleDp(8);
            double dp = -dr + PageEngine.scaleDp(18);
            // Degrees between major ticks; iMajor 5 gives 250/5 = 50, placing iMajor+1 ticks at
            // -125, -75, -25, 25, 75 and 125 degrees.
            double stepsm = Math.abs(angleMax) * 2.0 / iMajor;

            double xa = 0.0;
            double xp, yp;
            int txx, txy;
            String decs;
            DecimalFormat df;
            for (deg = 0; deg <= iMajor; deg++) {
                angle = (deg * stepsm) + angleMax;

                if (angle < 0)
                    angle = 360 + angle;
                if (angle > 360)
                    angle = angle - 360;

                angle = angle * AppState.degToRad;

                // With xa 0 this is the point at distance dr from the centre, rotated by angle: 0
                // is straight up, positive angles turn clockwise, and -125 degrees lands lower
                // left. Each tick runs from dr inward to dm.
                xp = cx + xa * Math.cos(angle) - Math.sin(angle) * rr + 0.5;
                yp = cy + xa * Math.sin(angle) + Math.cos(angle) * rr + 0.5;

                iLine[0] = (int) (xp);
                iLine[1] = (int) (yp);

                xp = cx + xa * Math.cos(angle) - Math.sin(angle) * dm + 0.5;
                yp = cy + xa * Math.sin(angle) + Math.cos(angle) * dm + 0.5;

                iLine[2] = (int) (xp);
                iLine[3] = (int) (yp);

                canvas.drawLines(iLine, paint);

                // The label anchor lies further in, 18dp inside dr, on the same ray as the tick.
                txx = (int) (cx + xa * Math.cos(angle) - Math.sin(angle) * dp + 0.5);
                txy = (int) (Math.cos(angle) * dp + (cy + xa * Math.sin(angle)) + 0.5);

                decs = AppState.decimalDigits(cLib.GaugeDecimals(item));
                s = "%." + decs;
                s = "####0." + decs;

                df = new DecimalFormat(s);

                // Label values step linearly; min 0, max 100 and iMajor 5 give 0, 20, 40, 60, 80
                // and 100.
                cp = (maxs - mins) / iMajor * deg + mins;
                iTemp = df.format(cp);
                th = AppState.textHeight(paint, iTemp);
                tw = AppState.textWidth(paint, iTemp) / 2;
                // Centres the label horizontally on its anchor and shifts it down by half its
                // height.
                canvas.drawText(iTemp, txx - tw, txy + (th / 2), paint);
            }
        }
        paint.setStyle(Style.STROKE);

        th = AppState.textHeight(paint, cLib.GaugeText(item));
        tw = AppState.textWidth(paint, cLib.GaugeText(item));
        // The caption is centred horizontally with its baseline at cy + 0.6·dr minus half the text
        // height; dr 100 and th 20 give cy + 50.
        canvas.drawText(cLib.GaugeText(item), cx - (tw / 2), (float) (cy + dr - (dr / 2.5) - (th / 2)), paint);


        if (gaugeType == 0) {
            // minor divisions
            double dm = -dr - PageEngine.scaleDp(0);
            double dp = -dr + PageEngine.scaleDp(0) + PageEngine.scaleDp(5);
            double ss = Math.abs(angleMax) * 2.0 / iMinor;

            double xa = 0.0;
            double xp, yp;
            for (deg = 0; deg <= iMinor; deg++) {
                angle = deg * ss + angleMax;

                if (angle < 0)
                    angle = 360 + angle;
                if (angle > 360)
                    angle = angle - 360;

                angle = angle * AppState.degToRad;

                xp = cx + xa * Math.cos(angle) - Math.sin(angle) * dm + 0.5;
                yp = cy + xa * Math.sin(angle) + Math.cos(angle) * dm + 0.5;

                iLine[0] = (int) (xp);
                iLine[1] = (int) (yp);

                xp = cx + xa * Math.cos(angle) - Math.sin(angle) * dp + 0.5;
                yp = Math.cos(angle) * dp + (cy + xa * Math.sin(angle)) + 0.5;

                iLine[2] = (int) (xp);
                iLine[3] = (int) (yp);

                canvas.drawLines(iLine, paint);
            }
        }

        if (gaugeType == 1) {

            cp = Double.parseDouble(valueText);

            // Maps the value linearly onto the arc; with min 0 and max 100 a value of 50 gives 50
            // × 2.5 − 125 = 0 degrees, straight up, while 0 gives −125, wrapped below to 235.
            double cxx = (cp - mins) * (Math.abs(angleMax) * 2.0 / (maxs - mins));
            cxx = cxx + angleMax;

            if (cxx < 0.0)
                cxx = 360 + cxx;

            // An angle above 360, reached only by values far beyond the maximum, is replaced by a
            // fixed −485 degrees before conversion to radians.
            double ca = (cxx > 360.0 ? -135 - 350 : cxx) * AppState.degToRad;

            // The needle outline is built pointing up in a local frame, xy across and rxy along
            // it: tip at dr − 9dp, two base corners at ±dr/scaleDp(7) on the centre line, and the
            // tip repeated to close the shape.
            xy[0] = 0;				// tip
            rxy[0] = (float) -(dr - PageEngine.scaleDp(9));

            xy[1] = (float) dr / PageEngine.scaleDp(7);			// right
            rxy[1] = 0;

            xy[2] = (float) -dr / PageEngine.scaleDp(7);			// left
            rxy[2] = 0;

            xy[3] = 0;
            rxy[3] = (float) -(dr - PageEngine.scaleDp(9));

            Path p = new Path();

            // rotate the needle outline around the gauge centre
            int i = 0;
            while (i <= 3) {
                // Each local point is rotated by ca about the centre with the same formula as the
                // ticks, so the needle lines up with the scale.
                xx[i] = (float) (cx + xy[i] * Math.cos(ca) - rxy[i] * Math.sin(ca) + 0.5);
                yy[i] = (float) (cy + xy[i] * Math.sin(ca) + rxy[i] * Math.cos(ca) + 0.5);

                if (i == 0)
                    p.moveTo(xx[i], yy[i]);
                else
                    p.lineTo(xx[i], yy[i]);
                ++i;
            }
            p.close();

            cp = Double.parseDouble(valueText);

            // Values inside [min, max] use the needle colour; values outside still draw the needle
            // at its computed angle, but grey.
            if (!(cp < mins) && !(cp > maxs)) {

                col = cLib.GaugeNeedleColor(item);
            } else
                col = Color.rgb(120, 120, 120);

            paint.setColor(col);


            paint.setStrokeWidth(4);
            // The needle is filled semi-transparent; alpha returns to opaque before the pin is
            // drawn over its base.
            paint.setAlpha(190);
            paint.setStyle(Style.FILL);
            canvas.drawPath(p, paint);

            paint.setAlpha(255);
            paint.setStrokeWidth(2);
            paint.setStyle(Style.FILL);
            col = cLib.GaugePinColor(item);
            paint.setColor(col);
            canvas.drawCircle(cx, cy, ((float) dr / PageEngine.scaleDp(6)), paint);
        }

        // The rim is stroked after the face, ticks and labels, so its band from dr outward is
        // painted over them.
        if (gaugeType == 0) {
            paint.setStrokeWidth(thk);
            paint.setStyle(Style.STROKE);
            paint.setColor(cLib.GaugeBorderColor(item));
            canvas.drawCircle(cx, cy, (float) (thk / 2) + dr, paint);

            paint.setStrokeWidth(1);
        }
    }
}
