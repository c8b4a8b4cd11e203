/*
 * Draws satellite status from the shared static satellites array in three forms: a sky plot of
 * numbered circles over AppState.skyBitmap, a 12-row signal bar chart, and a compact stack of thin
 * level lines. Each method reads slots 0 to 39, skips null entries and ignores entries whose
 * elevation, azimuth and snr sum to zero or less. The two bar methods show the first 12 remaining
 * entries in index order and clamp snr in place, so they change the shared entries that any other
 * reader then sees.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

public final class SatellitePainter
{
    /**
     * Indexed by satellite number, which is also the label drawn; 100 slots exist, but every
     * method here reads only indices 0 to 39.
     */
    public static SatelliteInfo[] satellites = new SatelliteInfo[100];

    /**
     * Paints the sky bitmap scaled and centred, then plots satellites in three passes, so
     * used-in-fix ones are drawn last, above the others. Position comes from elevation and
     * azimuth; colour comes from the pass, red, blue or green, always with a white number.
     */
    static void drawSatellites(Canvas canvas, Paint paint, int item, int width, int height)
    {
        int ox, oy;
        paint.reset();
        paint.setAntiAlias(true);
        ox = width / 2;
        oy = height / 2;

        int iw, ih;
        iw = AppState.skyBitmap.getWidth();
        ih = AppState.skyBitmap.getHeight();

        int diw = PageEngine.scaleValue((double) iw);
        int dih = PageEngine.scaleValue((double) ih);

        // A fully transparent colour is set here; the bitmap is drawn with a null paint, and each
        // pass sets its own colour before drawing a circle.
        paint.setARGB(0, 0, 0, 0);
        paint.setTextSize((float) (cLib.ParFontSize(item) * 1.7));

        Rect r1 = new Rect();
        Rect r2 = new Rect();
        r1.left = 0;
        r1.top = 0;
        r1.right = iw;
        r1.bottom = ih;
        // The destination is the scaled bitmap size centred on the canvas; the source rectangle
        // covers the whole bitmap.
        r2.left = ox - diw / 2;
        r2.top = oy - dih / 2;
        r2.right = r2.left + diw;
        r2.bottom = r2.top + dih;
        canvas.drawBitmap(AppState.skyBitmap, r1, r2, null);

        for (int cn = 0; cn < 3; cn++) {
            for (int mp = 0; mp < 40; mp++) {

                if (satellites[mp] == null)
                    continue;

                // pass 0: zero snr, pass 1: non-zero snr and not used in the fix, pass 2: used in the fix
                if (cn == 0 && satellites[mp].snr != 0.0f)
                    continue;

                if (cn == 1 && (satellites[mp].snr == 0.0f || satellites[mp].usedInFix))
                    continue;

                if (cn == 2 && !satellites[mp].usedInFix)
                    continue;

                // Entries whose elevation, azimuth and snr add up to zero or less are never drawn.
                if (!(satellites[mp].elevation + satellites[mp].azimuth + satellites[mp].snr > 0.0f))
                    continue;


                // The radius is elevation-90 and the angle is azimuth+90 degrees. For example, elevation 30 and
                // azimuth 0 give radius -60 at 90 degrees, so sx is 0 and sy is scaleValue(-31.6),
                // above the centre.
                float sr = satellites[mp].elevation;
                sr -= 90;
                float se = satellites[mp].azimuth;
                se += 90;

                // Dividing by 1.9 shrinks the 0..90 radius before scaling, so elevation 90 lands
                // on the centre and elevation 0 at scaleValue(90/1.9 ≈ 47.4).
                int sx = PageEngine.scaleValue(sr * Math.cos(se * AppState.degToRad) / 1.9);
                int sy = PageEngine.scaleValue(sr * Math.sin(se * AppState.degToRad) / 1.9);

                String s = Integer.toString(mp);   // satellite number

                int ix = AppState.textWidth(paint, s);
                int iy = AppState.textHeight(paint, s);


                // The circle radius is the larger of the label's width and height divided by 1.4,
                // so two-digit numbers get larger circles.
                if (iy > ix)
                    ix = iy;

                if (cn == 0)
                    paint.setColor(Color.RED);
                if (cn == 1)
                    paint.setARGB(255, 0, 0, 175);

                if (cn == 2)
                    paint.setARGB(255, 0, 175, 0);
                // The circle is shifted 3px down and the text baseline 2px down plus half the text
                // height, roughly centring the number in its circle.
                canvas.drawCircle(ox + sx, oy + 3 + sy, (float) (ix / 1.4), paint);

                if (cn == 0)
                    paint.setColor(Color.WHITE);
                if (cn == 1)
                    paint.setColor(Color.WHITE);

                if (cn == 2)
                    paint.setColor(Color.WHITE);

                canvas.drawText(s, sx + ox - ix / 2, iy / 2 + (oy + 2 + sy), paint);
            }
        }
    }

    /**
     * Fills the background and draws 12 empty bar rows. It then overlays the number and the snr
     * bar for the first 12 satellites whose values add up to more than zero.
     */
    static void drawSignalBars(Canvas canvas, Paint paint, int item, int width, int height, int border, int titleHeight)
    {
        int endc;
        GradientDrawable gd;
        double sig_y, sig_x;
        int ofs_y;
        int th, tw, ww;
        int xp1, xp2, gx, gy;
        String s;
        int dh;
        double SigWidth;

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        // Back style 1 fills a vertical gradient from the back colour to a derived end colour,
        // starting at the border rather than below the title; any other style fills a plain
        // rectangle below the title.
        if (cLib.ParBackStyle(item) == 1) {
            endc = PageEngine.gradientEndColor((int) cLib.ParBackColor(item));
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{(int) cLib.ParBackColor(item), endc});

            gd.setCornerRadius(cLib.BorderRadius(item));
            gd.setBounds(border, border, width - border * 2, height - border * 2);

            gd.draw(canvas);
        } else {
            paint.setColor((int) cLib.ParBackColor(item));
            canvas.drawRect(border, border + titleHeight, width - border * 2, height - titleHeight - border * 2, paint);
        }

        // Row height is the space below the title and borders divided by 12; height 260, border 5
        // and title 10 give 20px rows.
        sig_y = ((height - border - border - titleHeight) * 1.0) / 12.0;
        ofs_y = titleHeight + border;
        // sig_x is the vertical position of the current row, starting half a row down and
        // advancing by sig_y − 1 per row.
        sig_x = ofs_y + (sig_y / 2) - 2;

        paint.setTextSize(12);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        th = AppState.textHeight(paint, "13");
        tw = AppState.textWidth(paint, "13");
        // Bar length is the scaled width minus both borders, the width of a two-digit label and
        // 9px of padding, so bars start after the number column.
        ww = PageEngine.scaleSize(width) - border * 2 - 2;
        ww = ww - tw;
        ww = ww - 3;
        ww = ww - 4;

        // empty bar backgrounds for all 12 rows
        int i;
        // Draws an empty track in all 12 rows so unused rows still show; a 5px black line under a
        // 3px grey line leaves a black edge.
        for (i = 0; i < 12; i++) {
            canvas.drawText("", border + 2, (int) (sig_x + 0.5), paint);
            paint.setARGB(255, 0, 0, 0);
            paint.setStrokeWidth(5);


            xp1 = border + 2 + tw + 3;
            xp2 = ww;
            gx = xp1 + xp2 + 2;
            gy = (int) (sig_x + 0.5) + th / 2 + 1;
            canvas.drawLine(xp1, gy, gx, gy, paint);

            paint.setARGB(255, 100, 100, 100);
            paint.setStrokeWidth(3);
            xp1 = border + 2 + tw + 4;
            gx = xp1 + ww;
            gy = (int) (sig_x + 0.5) + th / 2 + 1;
            canvas.drawLine(xp1, gy, gx, gy, paint);

            sig_x = sig_x + (sig_y) - 1;
        }

        sig_x = ofs_y + (sig_y / 2) - 2;
        // xpos counts qualifying satellites, so rows are filled by rank among them, not by index;
        // index 7 may land in row 0.
        int xpos = -1;
        for (i = 0; i < 40; i++) {     // the first 12 signals with some signal get displayed
            float total;

            if (satellites[i] != null)
                total = satellites[i].elevation + satellites[i].azimuth + satellites[i].snr;
            else
                total = 0;

            if (total > 0)
                xpos++;
            else
                continue;

            // Only ranks 0 to 11 are drawn; later qualifying satellites are counted and skipped.
            if (xpos < 12) {
                // The label is the array index; dh, measured for this label, sets the row's
                // vertical placement instead of th.
                s = String.valueOf(i);
                dh = AppState.textHeight(paint, s);

                paint.setColor((int) cLib.ParForeColor(item));
                canvas.drawText(s, border + 2, (int) (dh + sig_x + 0.5), paint);

                ww = PageEngine.scaleSize(width) - border * 2 - 2;
                ww = ww - tw;
                ww = ww - 3;
                ww = ww - 4;

                // A full bar stands for 60. For example, ww=300 gives 5px per unit, so snr 40
                // draws 200px.
                SigWidth = 1.0 * ww / 60.0;

                // snr is clamped to 0..60 on the shared entry itself, not on a copy.
                if (satellites[i].snr > 60)
                    satellites[i].snr = 60;
                if (satellites[i].snr < 0)
                    satellites[i].snr = 0;

                int lenLine = (int) (SigWidth * satellites[i].snr + 0.5);

                paint.setARGB(255, 0, 0, 0);
                paint.setStrokeWidth(5);

                // The empty track is redrawn for this row before the orange bar goes on top of it.
                xp1 = border + 2 + tw + 3;
                xp2 = ww + xp1 + 2;
                gx = xp2;
                gy = (int) (sig_x + 0.5) + dh / 2 + 1;
                canvas.drawLine(xp1, gy, gx, gy, paint);

                paint.setARGB(255, 100, 100, 100);
                paint.setStrokeWidth(3);
                xp1 = border + 2 + tw + 4;
                gx = xp1 + ww;
                gy = (int) (sig_x + 0.5) + dh / 2 + 1;
                canvas.drawLine(xp1, gy, gx, gy, paint);

                paint.setARGB(255, 255, 156, 1);
                paint.setStrokeWidth(3);
                // An snr of 0 draws no orange bar.
                if (satellites[i].snr > 0) {
                    xp1 = border + 2 + tw + 4;
                    xp2 = lenLine;
                    // The orange line starts at the track start and spans lenLine − 1 pixels.
                    gx = xp1 + xp2 - 1;
                    gy = (int) (sig_x + 0.5) + dh / 2 + 1;
                    canvas.drawLine(xp1, gy, gx, gy, paint);
                }
                sig_x = sig_x + (sig_y) - 1;
            }
        }
    }

    static void drawLevelBars(Canvas canvas, Paint paint, int item, int width, int height, int border, int titleHeight)
    {
        int endc;
        GradientDrawable gd;

        paint.reset();
        paint.setAntiAlias(true);

        // Twelve lines at 3px each take 36px, and em is half the leftover height, centring the
        // block; height 100, title 10 and border 2 give em = (100 − 10 − 4 − 36)/2 − 1 = 24.
        int em = (height - titleHeight - border * 2 - 36) / 2 - 1;

        // A negative margin becomes 1, so the lines start just below the title.
        if (em < 0)
            em = 1;
        int et = titleHeight + em;

        paint.setStrokeWidth(1);

        if (cLib.ParBackStyle(item) == 1) {
            endc = PageEngine.gradientEndColor((int) cLib.ParBackColor(item));
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{(int) cLib.ParBackColor(item), endc});

            gd.setCornerRadius(cLib.BorderRadius(item));
            gd.setBounds(border, border, width - border * 2, height - border * 2);

            gd.draw(canvas);
        } else {
            paint.setColor((int) cLib.ParBackColor(item));
            canvas.drawRect(border, border + titleHeight, width - border * 2, height - titleHeight - border * 2, paint);
        }

        // A full-length line spans the area between the borders less 4px.
        int dw = width - border * 2;
        dw = dw - 2;
        dw = dw - 2;

        et = et + border + 2;
        int count = -1;
        for (int i = 0; i < 40; i++) {     // the first 12 signals with some signal get displayed

            if (satellites[i] == null)
                continue;

            float total = satellites[i].elevation + satellites[i].azimuth + satellites[i].snr;

            if (total > 0)
                count++;
            else
                continue;

            if (count < 12) {
                // A full-width line stands for 60. Only the upper end of snr is clamped here.
                double sw = 1.0 * dw / 60.0;

                if (satellites[i].snr > 60)
                    satellites[i].snr = 60;

                int lenLine = (int) (sw * satellites[i].snr + 0.5);

                paint.setARGB(255, 0, 0, 225);

                // A line that would fall at or below height − 2 is skipped, but et still advances
                // by 3.
                if (et < height - 2)
                    canvas.drawLine(border + 2, et, border + 2 + lenLine, et, paint);
                et++;
                et++;
                et++;
            }
        }
    }
}
