package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import java.io.File;

/**
 * The screen's page engine. It loads a page layout (.pa1) through cLib, scales its items from the
 * layout's design size to the screen, draws the items of the current page with their renderers,
 * and finds the button under a touch. Items are numbered from 0 and pages from 1, as in cLib.
 */
public final class PageEngine
{
    /** Current view size; the scalers work with it. */
    static int screenWidth = 0;
    static int screenHeight = 0;
    /** View size when loading ended. */
    static int viewWidth = 0;
    static int viewHeight = 0;
    /** Folder of the loaded layout, which also holds the page thumbnails Page<n>.bmp. */
    static String layoutFolder = "";
    /** Per item: the screen y where its content starts, below the title bar. */
    static int[] rowTops = new int[0];
    /** Per item: the height of its title bar, 0 when it has no title. */
    static int[] titleHeights = new int[0];
    private static int[] lefts = new int[0];
    private static int[] tops = new int[0];
    private static int[] widths = new int[0];
    private static int[] heights = new int[0];
    private static int itemCount = 0;
    /** View size the item rectangles were last scaled for. */
    private static int laidOutWidth = 0;
    private static int laidOutHeight = 0;
    private static Paint paint = new Paint();

    static void init()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemCount = 0;
    }

    /**
     * Loads a layout file and lays out its current page. A file that can't be read leaves the
     * layout already loaded.
     */
    static synchronized void loadLayout(String layoutFile)
    {
        String folder = new File(layoutFile).getParent();
        int count = cLib.LoadParameters(layoutFile, folder, false);
        if (count <= 0)
            return;
        layoutFolder = folder;
        itemCount = count;
        computeLayout();
    }

    /**
     * At start-up: shows the page kept in VelreLia2.cfg (Globals.mapIndex).
     */
    static void applyLayout()
    {
        computeLayout();
    }

    /**
     * Makes Globals.mapIndex the current page (kept within 1..MaxPages) and scales every item's
     * rectangle to the screen. The Map item of the page gives the map area; a page without one
     * leaves it empty.
     */
    static synchronized void computeLayout()
    {
        int page = Globals.mapIndex;
        if (page > cLib.MaxPages())
            page = cLib.MaxPages();
        if (page < 1)
            page = 1;
        Globals.mapIndex = Globals.newMapIndex = page;
        AppState.pageIndex = AppState.currentPage = AppState.currentLevel = page;

        lefts = new int[itemCount];
        tops = new int[itemCount];
        widths = new int[itemCount];
        heights = new int[itemCount];
        titleHeights = new int[itemCount];
        rowTops = new int[itemCount];
        AppState.mapLeft = AppState.mapTop = AppState.mapWidth = AppState.mapHeight = 0;
        laidOutWidth = screenWidth;
        laidOutHeight = screenHeight;
        Paint titlePaint = new Paint();
        for (int i = 0; i < itemCount; i++) {
            lefts[i] = scaleX(cLib.x(i));
            tops[i] = scaleY(cLib.y(i));
            widths[i] = scaleX(cLib.w(i));
            heights[i] = scaleY(cLib.h(i));
            // A button's title is its label, drawn inside it, so it has no title bar.
            if (cLib.TitleText(i).length() > 0 && !cLib.Type(i).equals("Button")) {
                titlePaint.setTextSize(scaleValue(cLib.TitleFontSize(i) * 1.4));
                titleHeights[i] = (int) (titlePaint.getFontSpacing() + 0.5) + 2;
            }
            rowTops[i] = tops[i] + titleHeights[i];
            if (cLib.PageNo(i) == page && cLib.Type(i).equals("Map")) {
                AppState.mapLeft = AppState.viewX = lefts[i];
                AppState.mapTop = AppState.viewY = tops[i];
                AppState.mapWidth = AppState.viewWidth = widths[i];
                AppState.mapHeight = AppState.viewHeight = heights[i];
                AppState.clearColor = (int) cLib.ParBackColor(i);
            }
        }
    }

    /**
     * Draws each item of the current page: background, content, title bar, then the frame. The
     * renderers draw from the item's top left corner (WaypointTable in screen coordinates), and
     * each is clipped to its item.
     */
    static synchronized void drawPage(Canvas canvas)
    {
        // The layout may have been made before the surface gave the view size (loadData can run
        // first); the items follow the current view size.
        if (screenWidth != laidOutWidth || screenHeight != laidOutHeight)
            computeLayout();
        for (int i = 0; i < itemCount; i++) {
            if (cLib.PageNo(i) != AppState.currentPage)
                continue;
            if (MainView.exiting)
                return;
            String type = cLib.Type(i);
            int left = lefts[i];
            int top = tops[i];
            int width = widths[i];
            int height = heights[i];
            int titleHeight = titleHeights[i];
            int border = scaleX(cLib.bw(i));
            int radius = cLib.BorderRadius(i);
            paint.reset();
            paint.setAntiAlias(true);

            if (type.equals("Map")) {
                // While the map is dragged MainView.drawFrame has drawn it already.
                if (!AppState.transitioning)
                    MainView.drawMap(canvas);
            } else {
                fill(canvas, left, top, left + width, top + height, (int) cLib.ParBackColor(i), cLib.ParBackStyle(i), radius);
            }

            canvas.save();
            canvas.clipRect(left, top, left + width, top + height);
            if (!type.equals("Waypoints"))
                canvas.translate(left, top);
            paint.reset();
            paint.setAntiAlias(true);
            if (type.equals("Field")) {
                drawText(canvas, InfoFormatter.formatField(i), cLib.ParFontSize(i), (int) cLib.ParForeColor(i), cLib.Justification(i),
                        border, titleHeight, width - border * 2, height - titleHeight - border);
            } else if (type.equals("Button")) {
                drawText(canvas, cLib.TitleText(i), cLib.ParFontSize(i), (int) cLib.ParForeColor(i), "Center", 0, 0, width, height);
            } else if (type.equals("Gauge")) {
                // The needle shows the item's field value, without its unit.
                String value = InfoFormatter.formatField(i).trim().replace(',', '.');
                if (value.indexOf(' ') > 0)
                    value = value.substring(0, value.indexOf(' '));
                GaugeRenderer.drawGauge(canvas, paint, i, titleHeight, width, height, value, 0);
                try {
                    Double.parseDouble(value);
                    GaugeRenderer.drawGauge(canvas, paint, i, titleHeight, width, height, value, 1);
                } catch (NumberFormatException e) {
                    // no value, no needle
                }
            } else if (type.equals("Compass")) {
                CompassRenderer.drawCompass(canvas, paint, i, width, height, titleHeight);
            } else if (type.equals("Satellites")) {
                canvas.translate(0, titleHeight);
                SatellitePainter.drawSatellites(canvas, paint, i, width, height - titleHeight);
            } else if (type.equals("SignalBars")) {
                SatellitePainter.drawSignalBars(canvas, paint, i, width, height, border, titleHeight);
            } else if (type.equals("LevelBars")) {
                SatellitePainter.drawLevelBars(canvas, paint, i, width, height, border, titleHeight);
            } else if (type.equals("Waypoints")) {
                WaypointTable.drawWaypointList(i, canvas, paint);
            } else if (type.equals("AltitudeProfile")) {
                ElevationProfileRenderer.drawProfile(i, canvas, paint, 0);
            } else if (type.equals("SpeedProfile")) {
                ElevationProfileRenderer.drawProfile(i, canvas, paint, 1);
            }
            canvas.restore();

            // The title bar goes over the content, which some renderers start at the item's top.
            paint.reset();
            paint.setAntiAlias(true);
            if (titleHeight > 0) {
                fill(canvas, left, top, left + width, top + titleHeight, cLib.TitleBackColor(i), cLib.TitleBackStyle(i), 0);
                drawText(canvas, cLib.TitleText(i), cLib.TitleFontSize(i), (int) cLib.TitleForeColor(i), "Center", left, top, width, titleHeight);
            }

            if (border > 0) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border);
                paint.setColor((int) cLib.BorderColor(i));
                canvas.drawRoundRect(new RectF(left + border / 2f, top + border / 2f, left + width - border / 2f, top + height - border / 2f),
                        radius, radius, paint);
            }
        }
    }

    /** Fills a rectangle with a colour, or with a gradient down to gradientEndColor when style is 1. */
    private static void fill(Canvas canvas, int left, int top, int right, int bottom, int color, int style, int radius)
    {
        if (style == 1) {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, gradientEndColor(color)});
            gd.setCornerRadius(radius);
            gd.setBounds(left, top, right, bottom);
            gd.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        }
    }

    /**
     * Draws one line of text centred in the box's height, placed by justification ("Left",
     * "Center" or "Right"). Text wider than the box is drawn smaller.
     */
    private static void drawText(Canvas canvas, String text, int size, int color, String justification, int left, int top, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(color);
        paint.setTextSize(scaleValue(size * 1.4));
        float textWidth = paint.measureText(text);
        if (textWidth > width - 4 && textWidth > 0) {
            paint.setTextSize(paint.getTextSize() * (width - 4) / textWidth);
            textWidth = paint.measureText(text);
        }
        float x = left + (width - textWidth) / 2;
        if (justification.equals("Left"))
            x = left + 2;
        if (justification.equals("Right"))
            x = left + width - 2 - textWidth;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, x, top + height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /**
     * The button item of the current page under a screen point, or -1. Items drawn later lie on
     * top, so the search runs from the last item down.
     */
    static synchronized int hitTest(int x, int y)
    {
        for (int i = itemCount - 1; i >= 0; i--) {
            if (cLib.PageNo(i) == AppState.currentPage && cLib.Type(i).equals("Button")
                    && x >= lefts[i] && x < lefts[i] + widths[i] && y >= tops[i] && y < tops[i] + heights[i])
                return i;
        }
        return -1;
    }

    /**
     * Asks for page level (kept within 1..MaxPages). The draw thread makes it the current page
     * and lays it out (DrawThread: newMapIndex).
     */
    static void setLevel(int level)
    {
        if (level > cLib.MaxPages())
            level = cLib.MaxPages();
        if (level < 1)
            level = 1;
        Globals.newMapIndex = level;
    }

    static void stepUp()
    {
        setLevel(AppState.currentLevel + 1);
    }

    static void stepDown()
    {
        setLevel(AppState.currentLevel - 1);
    }

    /** The next page; after the last comes the first. */
    static void nextPage()
    {
        int page = AppState.currentPage + 1;
        if (page > cLib.MaxPages())
            page = 1;
        setLevel(page);
    }

    /** The previous page; before the first comes the last. */
    static void previousPage()
    {
        int page = AppState.currentPage - 1;
        if (page < 1)
            page = cLib.MaxPages();
        setLevel(page);
    }

    /** Design units to screen pixels across. */
    static int scaleX(int x)
    {
        if (cLib.DesignW() <= 0)
            return x;
        return (int) ((double) x * screenWidth / cLib.DesignW() + 0.5);
    }

    /** Design units to screen pixels down. */
    static int scaleY(int y)
    {
        if (cLib.DesignH() <= 0)
            return y;
        return (int) ((double) y * screenHeight / cLib.DesignH() + 0.5);
    }

    /** Design units to screen pixels, by the smaller of the two scales, so shapes stay round. */
    static int scaleValue(double value)
    {
        if (cLib.DesignW() <= 0 || cLib.DesignH() <= 0)
            return (int) value;
        double scale = Math.min((double) screenWidth / cLib.DesignW(), (double) screenHeight / cLib.DesignH());
        return (int) (value * scale + 0.5);
    }

    /** Density-independent pixels to screen pixels. */
    static int scaleDp(int dp)
    {
        return (int) (dp * AppState.density + 0.5);
    }

    /** Item sizes that drawPage hands to the renderers are already screen pixels. */
    static int scaleSize(int size)
    {
        return size;
    }

    /** The lower colour of a background gradient: the same colour, darker. */
    static int gradientEndColor(int argb)
    {
        return Color.argb(Color.alpha(argb), Color.red(argb) * 3 / 5, Color.green(argb) * 3 / 5, Color.blue(argb) * 3 / 5);
    }
}
