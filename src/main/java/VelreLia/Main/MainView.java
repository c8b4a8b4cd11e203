/*
 * MainView is the app's drawing surface and its touch and key entry point. Its surface callbacks
 * start and stop one static DrawThread, and key presses go straight to that thread. Any code can
 * ask for a redraw by setting static flags under a shared lock. drawFrame either paints a splash
 * screen while AppState.splashBitmap is set, or builds each frame in AppState.backBuffer
 * (background, map, page, overlay buttons) and passes it through AppState.frontBuffer to the
 * surface. handleMotion records which button is under the finger on press and runs its action on
 * release only if the same button is still under it.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Most of its state is static, so the flags, toast and render thread are shared by every instance
 * and reachable from static helpers without a view reference.
 */
public final class MainView extends SurfaceView implements SurfaceHolder.Callback {
   public static boolean active = false;
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG. drawMap passes this paint to the track, waypoint, route and
    * position drawers and restyles it for the nav lines, so its settings carry from one drawer to
    * the next until it is reset after the map bitmap is drawn.
    */
   private static Paint paint = new Paint(1);
   /**
    * Static, so there is only one render thread at a time; surfaceCreated replaces it once it has
    * terminated, because a Java Thread cannot be started twice.
    */
   private static DrawThread renderThread = null;
   /**
    * Guards redrawPending and fullRedraw in requestRedraw and requestFullRedraw.
    */
   static ReentrantLock lock = new ReentrantLock();
   static boolean redrawPending = false;
   static boolean fullRedraw = false;
   static Toast toast = null;
   /**
    * Written only through setExitPaint; drawFrame and drawMap check it between steps so that
    * drawing during teardown stops early.
    */
   public static boolean exiting = false;
   static long lastToastTime = 0L;
   GestureDetector gestureDetector;
   private MapGestureListener gestureListener;
   private long lastTapMillis = -1L;
   int dragMode = 0;
   Vibrator vibrator;
   private static TextView toastText = null;
   static Button toastButton = null;
   /**
    * Polled by waitUntilIdle.
    */
   static boolean busy = false;
   static long idleSince = 0L;
   /**
    * Set from AppState.zoomLevel each time drawMap applies the map view.
    */
   static int currentZoom = 1;
   static int mode = 0;
   int pointerCount;
   int pendingFlags;
   SurfaceHolder surfaceHolder;
   // Touch-down point, kept for the gesture listener
   int touchX;
   int touchY;
   static boolean idle = false;
   static boolean alertShowing = false;
   // Set to have the render thread send message 64 one second after toastStartMillis
   static boolean toastPending = false;
   static long toastStartMillis = 0L;
   // View size the layout was last made for
   static int viewWidth = 0;
   static int viewHeight = 0;
   // Above 1 a draw level is pending
   static int pendingLevel = 0;
   static int switchStep = 0;
   static boolean mapReady = false;
   static long lastSwitchMillis = 0L;

   /**
    * Registers this view as its own surface callback and creates the render thread, but does not
    * start it; surfaceCreated starts it.
    */
   public MainView(Context context) {
      super(context);
      SurfaceHolder holder = this.getHolder();
      holder.addCallback(this);
      new Handler();
      renderThread = new DrawThread(this, holder);
      this.setFocusable(true);
      // Used in handleMotion for a 60 ms buzz on button release when vibrateOnSelect is on.
      this.vibrator = (Vibrator)this.getContext().getSystemService("vibrator");
      Context toastContext = this.getContext();
      toast = new Toast(toastContext);
      Context buttonContext = this.getContext();
      toastButton = new Button(buttonContext);
      toastButton.setPadding(10, 10, 10, 10);
      // handleMotion sets the real text before each toast.show().
      toastButton.setText("a");
      toast.setView(toastButton);
      // Duration 0 is Toast.LENGTH_SHORT; gravity 48 is Gravity.TOP, so the toast appears 50 px
      // below the top edge.
      toast.setDuration(0);
      toast.setGravity(48, 0, 50);
      this.gestureListener = new MapGestureListener(this);
      // The listener holds this view, so gesture callbacks can reach its fields, such as touchX
      // and touchY.
      this.gestureDetector = new GestureDetector(context, this.gestureListener);
      MapTouchListener touchListener = new MapTouchListener(this);
      this.setOnTouchListener(touchListener);
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
      // Screen size is re-read on every surface creation so PageEngine works with the current root
      // view size.
      PageEngine.screenWidth = AppState.contentView.getWidth();
      PageEngine.screenHeight = AppState.contentView.getHeight();
      // After surfaceDestroyed has joined the thread, its state is TERMINATED and it cannot be
      // restarted, so a fresh DrawThread is made on the new holder.
      if(renderThread.getState() == Thread.State.TERMINATED) {
         this.getContext();
         new Handler();
         renderThread = new DrawThread(this, holder);
      }
      // The running flag is set before start() so the thread's loop sees it as true from its first
      // pass.
      renderThread.setRunning(true);
      renderThread.start();
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      // exiting is raised before the thread is stopped, so a frame already in progress skips its
      // remaining map and overlay steps instead of drawing onto a surface that is going away.
      setExitPaint(true);
      renderThread.setRunning(false);

      boolean retry = true;
      // join() is retried after each InterruptedException, so this method returns only once the
      // render thread has ended and nothing draws after the surface is gone.
      while(retry) {
         try {
            renderThread.join();
            retry = false;
         } catch (InterruptedException e) {
            // keep waiting until the render thread has stopped
         }
      }
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // The key code goes to the render thread first; returning the super result keeps the default
      // key handling, such as Back.
      renderThread.keyPressed(keyCode);
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public final boolean onKeyUp(int keyCode, KeyEvent event) {
      renderThread.keyReleased();
      return super.onKeyUp(keyCode, event);
   }

   /**
    * Keeps the Java flag and the value held by cLib in step; the two should be changed only
    * through this method.
    */
   static void setExitPaint(boolean exit) {
      exiting = exit;
      cLib.setExitPaint(exit);
   }

   /**
    * Polls busy every 10 ms and gives up after 3000 ms, so callers never block longer
    * than about 3 s. Returns at once when not busy.
    */
   static void waitUntilIdle() {
      long startMillis = System.currentTimeMillis();

      while(true) {
         // When busy is false the loop falls straight through to return. While busy stays true it
         // sleeps 10 ms at a time until more than 3000 ms have passed.
         if(busy) {
            AppState.sleep(10);
            long nowMillis = System.currentTimeMillis();
            if(nowMillis - startMillis <= 3000L) {
               continue;
            }
         }

         return;
      }
   }

   /**
    * The lock makes the write atomic with respect to other holders of the lock. No try/finally is
    * needed because a plain assignment cannot throw between lock and unlock.
    */
   static void requestRedraw() {
      lock.lock();
      redrawPending = true;
      lock.unlock();
   }

   /**
    * Also sets fullRedraw. drawFrame clears fullRedraw again when it repaints the background, and
    * sets it when it has to reallocate a buffer.
    */
   static void requestFullRedraw() {
      lock.lock();
      redrawPending = true;
      fullRedraw = true;
      lock.unlock();
   }

   static void refresh() {
      requestFullRedraw();
   }

   /**
    * After a new zoomIndex: a full redraw, which is what its callers ask for.
    */
   static void zoomChanged(boolean full) {
      // The full argument is not read; every call asks for a full redraw.
      requestFullRedraw();
   }

   /**
    * After a new layout or view size; drawFrame and drawMap make the buffers for the new size.
    */
   static void rebuildLayout() {
      requestFullRedraw();
   }

   /**
    * Called by the render thread under lock once it has read redrawPending.
    */
   static void updateState() {
      // Only redrawPending is cleared; fullRedraw is left for drawFrame to reset.
      redrawPending = false;
   }

   /**
    * Does nothing while AppState.suspended is set. Otherwise it draws the splash while
    * splashBitmap is non-null, and the buffered frame after that.
    */
   protected final void drawFrame(Canvas targetCanvas) {
      if(!AppState.suspended) {
         try {
            // Taken before the lock, so it includes any time spent waiting for bitmapLock.
            AppState.drawStartMillis = System.currentTimeMillis();
            // loadData clears splashBitmap under bitmapLock, so the splash is drawn holding it.
            AppState.bitmapLock.lock();
            // On this branch bitmapLock stays held for the whole splash drawing and is released by
            // the finally block.
            if(AppState.splashBitmap != null) {
               Paint splashPaint = new Paint();
               // The background is painted first, then the whole splash bitmap is stretched onto
               // the full content view through the source and target rectangles.
               drawBackground(targetCanvas);
               int width = AppState.contentView.getWidth();
               int height = AppState.contentView.getHeight();
               splashPaint.setARGB(255, 255, 255, 255);
               splashPaint.setStyle(Paint.Style.FILL);
               splashPaint.setAntiAlias(true);
               Rect sourceRect = new Rect();
               Rect targetRect = new Rect();
               sourceRect.left = 0;
               sourceRect.top = 0;
               sourceRect.right = AppState.splashBitmap.getWidth();
               sourceRect.bottom = AppState.splashBitmap.getHeight();
               targetRect.left = 0;
               targetRect.top = 0;
               targetRect.right = width;
               targetRect.bottom = height;
               targetCanvas.drawBitmap(AppState.splashBitmap, sourceRect, targetRect, splashPaint);
               // The logo is decoded again on every splash frame in RGB_565 and drawn with its
               // top-left 70 px from the right edge and 60 px from the bottom.
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inPreferredConfig = Bitmap.Config.RGB_565;
               Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.android_sh, options);
               splashPaint.setARGB(255, 0, 0, 0);
               targetCanvas.drawBitmap(logo, (float)(width - 70), (float)(height - 60), null);
               splashPaint.setTypeface(Typeface.defaultFromStyle(1));
               splashPaint.setTextSize(35.0F);
               // The bold 35 px height of "Op" puts the second line below the title baseline. For
               // example, titleHeight 26 gives a "for" baseline at 26 + 70 + 3 = 99.
               int titleHeight = AppState.textHeight(splashPaint, "Op");
               splashPaint.setARGB(255, 255, 255, 255);
               targetCanvas.drawText("VelreLia", 20.0F, 70.0F, splashPaint);
               splashPaint.setARGB(255, 255, 255, 255);
               splashPaint.setTextSize(20.0F);
               // The width of "for" at 20 px places "ANDROID" right after it. For example,
               // forWidth 28 gives x = 28 + 30 + 6 = 64.
               int forWidth = AppState.textWidth(splashPaint, "for");
               targetCanvas.drawText("for", 30.0F, (float)(titleHeight + 70 + 3), splashPaint);
               splashPaint.setARGB(255, 0, 155, 0);
               splashPaint.setTextSize(25.0F);
               targetCanvas.drawText("ANDROID", (float)(forWidth + 30 + 6), (float)(titleHeight + 70 + 4), splashPaint);
               AppState.splashBitmap.getWidth();
               if(width > 470) {
                  AppState.splashBitmap.getWidth();
               }

               if(width > 590) {
                  AppState.splashBitmap.getWidth();
               }

               if(width > 790) {
                  AppState.splashBitmap.getWidth();
               }

               if(width > 1000) {
                  AppState.splashBitmap.getWidth();
               }

               AppState.splashBitmap.getHeight();
               if(height > 400) {
                  AppState.splashBitmap.getHeight();
               }

               if(height > 500) {
                  AppState.splashBitmap.getHeight();
               }

               splashPaint.setTextSize(12.0F);
               splashPaint.setARGB(255, 255, 255, 255);
               String versionText = AppState.statusMessage;
               // The status line's baseline is 20 px above the bottom edge, 5 px from the left.
               height -= 20;
               targetCanvas.drawText(versionText, 5.0F, (float)height, splashPaint);
            } else {
               // The buffered path releases bitmapLock at once, so building the frame does not
               // block code waiting on that lock.
               AppState.bitmapLock.unlock();
               long frameStart = System.currentTimeMillis();
               int width = AppState.contentView.getWidth();
               int height = AppState.contentView.getHeight();
               // The back buffer is kept across frames and made again only when missing or when
               // the view size has changed; the old bitmap is recycled first. A new buffer forces
               // fullRedraw.
               if(AppState.backBuffer == null || AppState.backBuffer.getWidth() != width || AppState.backBuffer.getHeight() != height) {
                  if(AppState.backBuffer != null) {
                     AppState.recycleBitmap(AppState.backBuffer);
                  }

                  AppState.backBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                  fullRedraw = true;
               }

               // Same rule for the front buffer; both buffers always match the current view size.
               if(AppState.frontBuffer == null || AppState.frontBuffer.getWidth() != width || AppState.frontBuffer.getHeight() != height) {
                  if(AppState.frontBuffer != null) {
                     AppState.recycleBitmap(AppState.frontBuffer);
                  }

                  AppState.frontBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                  fullRedraw = true;
               }

               Canvas bufferCanvas = new Canvas(AppState.backBuffer);
               // Outside a transition the background is repainted and fullRedraw is cleared.
               // During a transition the previous back-buffer contents stay under the map.
               if(!AppState.transitioning) {
                  fullRedraw = false;
                  drawBackground(bufferCanvas);
               }

               // The map is drawn into the frame only while transitioning and only when cLib
               // reports exactly 1 for the current page.
               if(AppState.transitioning && cLib.PageHasMap(AppState.pageIndex) == 1) {
                  drawMap(bufferCanvas);
               }

               // The page is drawn after the map, so page elements cover it.
               PageEngine.drawPage(bufferCanvas);
               if(!exiting && AppState.showOverlay) {
                  Paint panelPaint = new Paint();
                  int offsetX;
                  int offsetY;
                  float areaWidth;
                  float areaHeight;
                  // A map narrower than 200 px places the overlay over the whole content view at
                  // (0,0); otherwise it is placed inside the map rectangle.
                  if(AppState.mapWidth < 200) {
                     areaWidth = (float)AppState.contentView.getWidth();
                     areaHeight = (float)AppState.contentView.getHeight();
                     offsetX = 0;
                     offsetY = 0;
                  } else {
                     offsetX = AppState.mapLeft;
                     offsetY = AppState.mapTop;
                     areaWidth = (float)AppState.mapWidth;
                     areaHeight = (float)AppState.mapHeight;
                  }

                  AppState.contentView.getTop();
                  float fifthWidth = areaWidth / 5.0F;
                  // Button spacing is the smaller of a fifth of the area width and 58, scaled by
                  // density and truncated. For example, width 480 at density 1.5 gives min(96, 58)
                  // × 1.5 = 87, a panelWidth of 174 and a rightPanelLeft of 306.
                  float buttonSpacing = (int)((fifthWidth > 58.0F ? 58.0F : fifthWidth) * AppState.density);
                  int panelWidth = (int)(2.0F * buttonSpacing);
                  int rightPanelLeft = (int)(areaWidth - (int)(2.0F * buttonSpacing));
                  // For example, an area height of 800 at density 1.5 gives 800 − 75 = 725 as the
                  // base line for the button centres.
                  float buttonBaseY = areaHeight - (int)(50.0F * AppState.density) + offsetY;
                  panelPaint.setAntiAlias(true);
                  panelPaint.setStyle(Paint.Style.FILL);
                  // Both gradient colours share one RGB value; the top has alpha 190 and the
                  // bottom alpha 90, so each panel fades downward.
                  panelPaint.setARGB(190, 57, 129, 155);
                  int topColor = panelPaint.getColor();
                  panelPaint.setARGB(90, 57, 129, 155);
                  int bottomColor = panelPaint.getColor();
                  RectF panelBounds = new RectF();
                  panelBounds.left = 5.0F;
                  panelBounds.right = (float)(panelWidth + 5);
                  panelBounds.top = areaHeight - 50.0F - 5.0F;
                  panelBounds.bottom = areaHeight - 5.0F;
                  panelBounds.left = (float)(rightPanelLeft - 3);
                  panelBounds.right = areaWidth - 3.0F;
                  Rect panelRect = new Rect();
                  // With density 1.5 the margin is 7, so the left panel spans x 7 to 181 and y 718
                  // to 793 in the example above.
                  int margin = (int)(5.0F * AppState.density);
                  panelRect.left = margin + 0 + offsetX;
                  panelRect.right = panelWidth + margin + offsetX;
                  panelRect.top = (int)(areaHeight - (int)(50.0F * AppState.density) - margin + offsetY);
                  panelRect.bottom = (int)(areaHeight - margin + offsetY);
                  int[] colorList = new int[]{topColor, bottomColor};
                  GradientDrawable leftPanel = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorList);
                  float radiusInPx = 10.0F;
                  // The left panel's corner radius is a fixed 10 px, while the right panel's
                  // radius is scaled by density.
                  leftPanel.setCornerRadius(radiusInPx);
                  leftPanel.setBounds(panelRect.left, panelRect.top, panelRect.right, panelRect.bottom);
                  leftPanel.draw(bufferCanvas);
                  // The right panel keeps the same top and bottom and moves its sides. In the
                  // example it spans x 306 − 4 = 302 to 480 − 4 = 476.
                  panelRect.left = rightPanelLeft - (int)(3.0F * AppState.density) + offsetX;
                  panelRect.right = (int)(areaWidth - (int)(3.0F * AppState.density) + offsetX);
                  int[] rightColorList = new int[]{topColor, bottomColor};
                  GradientDrawable rightPanel = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, rightColorList);
                  rightPanel.setCornerRadius((float)(int)(10.0F * AppState.density));
                  rightPanel.setBounds(panelRect.left, panelRect.top, panelRect.right, panelRect.bottom);
                  rightPanel.draw(bufferCanvas);
                  if(!exiting) {
                     // Button centres are stored on AppState. A and B are measured from the left
                     // using buttonB's size; C and D are measured back from the right edge using
                     // buttonC's size. With a 48 px buttonB in the example, A sits at x 31 and B
                     // at x 118.
                     AppState.buttonAX = offsetX + margin + 0 + AppState.buttonB.getWidth() / 2;
                     AppState.buttonAY = -margin + buttonBaseY + AppState.buttonB.getHeight() / 2;
                     AppState.buttonBX = offsetX + margin + 1.0F * buttonSpacing + AppState.buttonB.getWidth() / 2;
                     AppState.buttonBY = -margin + buttonBaseY + AppState.buttonB.getHeight() / 2;
                     AppState.buttonCX = offsetX + margin + areaWidth - 2.0F * buttonSpacing + AppState.buttonC.getWidth() / 2;
                     AppState.buttonCY = -margin + buttonBaseY + AppState.buttonC.getHeight() / 2;
                     AppState.buttonDX = offsetX + margin + areaWidth - buttonSpacing + AppState.buttonC.getWidth() / 2;
                     AppState.buttonDY = -margin + buttonBaseY + AppState.buttonC.getHeight() / 2;
                     if(!exiting) {
                        // Each bitmap is drawn centred on its stored point by subtracting half of
                        // its own width and height.
                        bufferCanvas.drawBitmap(AppState.buttonA, AppState.buttonAX - AppState.buttonA.getWidth() / 2, AppState.buttonAY - AppState.buttonA.getHeight() / 2, null);
                        // While GPS tracking is on, buttonOverlay is drawn first at B's centre, so
                        // buttonB is painted over it.
                        if(AppState.gpsTracking) {
                           bufferCanvas.drawBitmap(AppState.buttonOverlay, AppState.buttonBX - AppState.buttonOverlay.getWidth() / 2, AppState.buttonBY - AppState.buttonOverlay.getHeight() / 2, null);
                        }

                        bufferCanvas.drawBitmap(AppState.buttonB, AppState.buttonBX - AppState.buttonB.getWidth() / 2, AppState.buttonBY - AppState.buttonB.getHeight() / 2, null);
                        bufferCanvas.drawBitmap(AppState.buttonC, AppState.buttonCX - AppState.buttonC.getWidth() / 2, AppState.buttonCY - AppState.buttonC.getHeight() / 2, null);
                        bufferCanvas.drawBitmap(AppState.buttonD, AppState.buttonDX - AppState.buttonD.getWidth() / 2, AppState.buttonDY - AppState.buttonD.getHeight() / 2, null);
                     }
                  }
               }

               // While exiting, the last front-buffer image is copied over the new back buffer and
               // the front buffer is not updated, so the surface keeps showing the previous frame.
               if(exiting) {
                  bufferCanvas.drawBitmap(AppState.frontBuffer, 0.0F, 0.0F, null);
               } else {
                  Canvas canvas = new Canvas(AppState.frontBuffer);
                  canvas.drawBitmap(AppState.backBuffer, 0.0F, 0.0F, null);
               }

               targetCanvas.drawBitmap(AppState.frontBuffer, 0.0F, 0.0F, null);
               // Measured from after the splash check, so it covers only the buffered path.
               AppState.frameTimeMillis = System.currentTimeMillis() - frameStart;
            }
         } catch (Throwable e) {
            throw e;
         } finally {
            // The splash path still holds bitmapLock here, but the buffered path released it at
            // 277. The check prevents a second unlock, which would throw
            // IllegalMonitorStateException.
            if(AppState.bitmapLock.isHeldByCurrentThread()) {
               AppState.bitmapLock.unlock();
            }
         }
      }
   }

   /**
    * Fills the whole content view with AppState.backgroundColor; the caller's canvas must be at
    * least view-sized for full coverage.
    */
   private static void drawBackground(Canvas canvas) {
      Paint backgroundPaint = new Paint();
      int color = AppState.backgroundColor;
      float width = (float)AppState.contentView.getWidth();
      float height = (float)AppState.contentView.getHeight();
      backgroundPaint.setColor(color);
      backgroundPaint.setStyle(Paint.Style.FILL);
      canvas.drawRect(0.0F, 0.0F, width, height, backgroundPaint);
   }

   /**
    * A mapType of zero or less draws a white placeholder with a message; otherwise the map
    * is rendered into mapBitmap and drawn at the map origin.
    */
   protected static void drawMap(Canvas canvas) {
      Paint fillPaint = new Paint();

      try {
        if (AppState.mapType <= 0) {
            int mapWidth = AppState.mapWidth;
            int mapHeight = AppState.mapHeight;
            fillPaint.setARGB(255, 255, 255, 255);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            canvas.drawRect(AppState.mapLeft, AppState.mapTop, AppState.mapLeft + mapWidth, AppState.mapTop + mapHeight, fillPaint);
            fillPaint.setTextSize(20.0F);
            fillPaint.setTypeface(Typeface.defaultFromStyle(1));
            fillPaint.setARGB(255, 0, 0, 0);
            int textWidth = AppState.textWidth(fillPaint, AppStrings.mapImageNotLoaded);
            String message = AppStrings.mapImageNotLoaded;
            int mapLeft = AppState.mapLeft;
            // The message is centred across the map and its baseline is 70 px above the map's
            // middle. For example, mapWidth 400, textWidth 200 and mapLeft 10 give x = 110.
            canvas.drawText(message, (float)((mapWidth - textWidth) / 2 + mapLeft), (float)(AppState.mapTop + mapHeight / 2 - 70), fillPaint);
        } else {
            int width = AppState.contentView.getWidth();
            int height = AppState.contentView.getHeight();
            AppState.contentView.getTop();
            PageEngine.screenWidth = width;
            PageEngine.screenHeight = height;
            AppState.canvasWidth = canvas.getWidth();
            AppState.canvasHeight = canvas.getHeight();
            // Rotation is reset to 0 on every render before the map view is applied.
            AppState.rotation = 0;
            // When isRotated is true, both the bitmap and the centre are scaled by scaleFactor.
            // For example, a 400×300 map at 1.5 gives a 600×450 bitmap centred at (300, 225).
            AppState.centerX = AppState.mapWidth / 2;
            AppState.centerY = AppState.mapHeight / 2;
            int viewWidth = AppState.mapWidth;
            int viewHeight = AppState.mapHeight;
            if (AppState.isRotated()) {
               AppState.centerX = (int) ((double) viewWidth * AppState.scaleFactor / 2.0D);
               AppState.centerY = (int) ((double) viewHeight * AppState.scaleFactor / 2.0D);
               viewWidth = (int) ((double) viewWidth * AppState.scaleFactor);
               viewHeight = (int) ((double) viewHeight * AppState.scaleFactor);
            }

            // mapBitmap is reused across frames and made again only when its size no longer
            // matches; the old bitmap is recycled first.
            if (AppState.mapBitmap == null || AppState.mapBitmap.getWidth() != viewWidth || AppState.mapBitmap.getHeight() != viewHeight) {
               if (AppState.mapBitmap != null) {
                   AppState.recycleBitmap(AppState.mapBitmap);
               }

               AppState.mapBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
            }

            // Outside a transition, the view rectangle on the target canvas is cleared to
            // clearColor before the map bitmap is placed.
            if(!AppState.transitioning) {
               int x1 = AppState.viewX;
               int y1 = AppState.viewY;
               int x2 = AppState.viewX + AppState.viewWidth;
               int y2 = AppState.viewY + AppState.viewHeight;
               fillPaint.setColor(AppState.clearColor);
               fillPaint.setStyle(Paint.Style.FILL);
               canvas.drawRect(x1, y1, x2, y2, fillPaint);
            }

            // exiting is checked again before each later stage, so teardown can cut the render
            // short at several points.
            if (!exiting) {
               // The cursor and the map position are updated before scrollX and scrollY are read,
               // so the view is applied with the freshly computed offsets.
               LocationTracker.updateCursorPosition(AppState.cursorLat, AppState.cursorLon, AppState.cursorHeading);
               AppState.updateMapPosition();
               int x = AppState.scrollX;
               int y = AppState.scrollY;
               if(!exiting) {
                  currentZoom = AppState.zoomLevel;
                  AppState.applyMapView(x, y, AppState.scales[AppState.zoomIndex], AppState.zoomLevel);
                  if(!exiting) {
                     Canvas mapCanvas = new Canvas(AppState.mapBitmap);
                     // Tracks, waypoints and the route are skipped while transitioning; the nav
                     // lines and the position marker are still drawn.
                     if(!AppState.transitioning) {
                        if(AppState.showTrackTail) {
                           TrackData.drawTrackTail(mapCanvas, MainView.paint);
                        }

                        if(AppState.showUserTracks) {
                           TrackData.drawUserTracks(mapCanvas, MainView.paint);
                        }

                        WaypointDrawer.drawWaypoints(mapCanvas, MainView.paint);
                        RouteNavigator.drawRoute(mapCanvas, MainView.paint);
                     }

                     if(!exiting) {
                        Paint linePaint = MainView.paint;
                        if(AppState.showNavLines) {
                           if(AppState.showGpsNavLine) {
                              // The GPS fix goes from WGS84 to map coordinates, then to map
                              // pixels, then to screen axes, where 1 selects x and 2 selects y.
                              double mapLat = cLib.latWGS842Map(AppState.gpsLat, AppState.gpsLon);
                              double mapLon = cLib.lonWGS842Map(AppState.gpsLat, AppState.gpsLon);
                              int gpsPointX = cLib.LatLon2x(mapLat, mapLon);
                              int gpsPointY = cLib.LatLon2y(mapLat, mapLon);
                              float startX = AppState.toScreenAxis(gpsPointX, gpsPointY, 1);
                              float startY = AppState.toScreenAxis(gpsPointX, gpsPointY, 2);
                              float endX;
                              float endY;
                              // The line ends at the cursor only when navLineToGps and GPS
                              // tracking are both on; otherwise it ends at the map centre.
                              if(AppState.navLineToGps && AppState.gpsTracking) {
                                 int cursorX = cLib.LatLon2x(AppState.cursorLat, AppState.cursorLon);
                                 int cursorY = cLib.LatLon2y(AppState.cursorLat, AppState.cursorLon);
                                 endX = AppState.toScreenAxis(cursorX, cursorY, 1);
                                 endY = AppState.toScreenAxis(cursorX, cursorY, 2);
                              } else {
                                 endX = (float) AppState.centerX;
                                 endY = (float) AppState.centerY;
                              }

                              linePaint.setStyle(Paint.Style.STROKE);
                              linePaint.setStrokeWidth(AppState.gpsNavLineWidth);
                              linePaint.setAntiAlias(true);
                              linePaint.setColor(AppState.gpsNavLineColor);
                              // Alpha is set after setColor because setColor replaces the alpha
                              // with the colour's own value.
                              linePaint.setAlpha(200);
                              mapCanvas.drawLine(startX, startY, endX, endY, linePaint);
                           }

                           // Same construction as the GPS line. With navLineToGps and tracking it
                           // ends at the target, converted from WGS84 first; otherwise it ends at
                           // the map centre.
                           if(AppState.navigating) {
                              double mapLat = cLib.latWGS842Map(AppState.gpsLat, AppState.gpsLon);
                              double mapLon = cLib.lonWGS842Map(AppState.gpsLat, AppState.gpsLon);
                              int gpsPointX = cLib.LatLon2x(mapLat, mapLon);
                              int gpsPointY = cLib.LatLon2y(mapLat, mapLon);
                              float startX = AppState.toScreenAxis(gpsPointX, gpsPointY, 1);
                              float startY = AppState.toScreenAxis(gpsPointX, gpsPointY, 2);
                              float endX;
                              float endY;
                              if(AppState.navLineToGps && AppState.gpsTracking) {
                                 double navMapLat = cLib.latWGS842Map(AppState.targetLat, AppState.targetLon);
                                 double navMapLon = cLib.lonWGS842Map(AppState.targetLat, AppState.targetLon);
                                 int navPointX = cLib.LatLon2x(navMapLat, navMapLon);
                                 int navPointY = cLib.LatLon2y(navMapLat, navMapLon);
                                 endX = AppState.toScreenAxis(navPointX, navPointY, 1);
                                 endY = AppState.toScreenAxis(navPointX, navPointY, 2);
                              } else {
                                 endX = (float) AppState.centerX;
                                 endY = (float) AppState.centerY;
                              }

                              linePaint.setStyle(Paint.Style.STROKE);
                              linePaint.setStrokeWidth(AppState.navLineWidth);
                              linePaint.setAntiAlias(true);
                              linePaint.setColor(AppState.navLineColor);
                              linePaint.setAlpha(200);
                              mapCanvas.drawLine(startX, startY, endX, endY, linePaint);
                           }
                        }

                        // Drawn after the lines, so the position marker sits on top of them.
                        PositionOverlay.drawPosition(mapCanvas, MainView.paint);
                        if(!exiting) {
                           if(AppState.isRotated()) {
                              // fitRotatedMap receives both the enlarged bitmap size and the
                              // on-screen map size.
                              AppState.fitRotatedMap(AppState.mapBitmap.getWidth(), AppState.mapBitmap.getHeight(), AppState.mapWidth, AppState.mapHeight);
                           }

                           if(!exiting) {
                              MainView.paint.setAntiAlias(true);
                              if(!exiting) {
                                 canvas.drawBitmap(AppState.mapBitmap, (float)AppState.mapLeft, (float)AppState.mapTop, (Paint)null);
                                 // Resetting the shared paint clears the stroke, colour and alpha
                                 // the nav lines left on it.
                                 MainView.paint.reset();
                              }
                           }
                        }
                     }
                  }
               }
            }
        }
      } catch (Exception e) {
          // Any exception is printed and the frame continues without the rest of the map.
          e.printStackTrace();
      }
    }

   /**
    * True only when cLib reports a map on the current page and the point lies inside the map
    * rectangle, edges included. For example, mapLeft 10 and mapWidth 400 accept x from 10 to 410.
    */
   static boolean isInMapBounds(int screenX, int screenY) {
      boolean inBounds = false;
      if(cLib.PageHasMap(AppState.pageIndex) != 0) {
         int mapLeft = AppState.mapLeft;
         if(screenX >= mapLeft) {
            int mapRight = AppState.mapLeft + AppState.mapWidth;
            if(screenX <= mapRight) {
               int mapTop = AppState.mapTop;
               if(screenY >= mapTop) {
                  int mapBottom = AppState.mapTop + AppState.mapHeight;
                  if(screenY <= mapBottom) {
                     inBounds = true;
                  }
               }
            }
         }
      }

      return inBounds;
   }

   protected final void startFling(float velocityX, float velocityY) {
      // Each fling runs on its own new thread with the release velocities.
      MapFlingThread flingThread = new MapFlingThread(this, velocityX, velocityY);
      flingThread.start();
   }

   /**
    * Returns false without acting while inputLocked is set. Action 0 is ACTION_DOWN, 1 is
    * ACTION_UP and 2 is ACTION_MOVE; every other action ends with handled set to true.
    */
   public final boolean handleMotion(MotionEvent event) {
      boolean handled = false;
      if(!AppState.inputLocked) {
         int touchX = (int)event.getX();
         int touchY = (int)event.getY();
         switch(event.getAction()) {
         case 0: {
            // A new press ends any transition or drag and saves the start point and map offset for
            // later drag handling.
            AppState.transitioning = false;
            AppState.touchActive = true;
            AppState.dragStarted = false;
            AppState.touchStartX = touchX;
            AppState.touchStartY = touchY;
            AppState.dragStartOffsetX = AppState.mapOffsetX;
            AppState.dragStartOffsetY = AppState.mapOffsetY;
            AppState.pressedButton = -1;
            // Menu buttons are tested before page buttons, so a menu button wins where the two
            // overlap; either hit stores its code in pressedButton.
            int menuButton = HitTester.hitTest(touchX, touchY);
            if(menuButton >= 0) {
               AppState.pressedButton = menuButton;
               return true;
            }

            int screenButton = PageEngine.hitTest(touchX, touchY);
            if(screenButton >= 0) {
               AppState.pressedButton = screenButton;
               return true;
            }
            break;
         }
         case 1: {
            if(AppState.dragStarted) {
               AppState.dragStarted = false;
               AppState.transitioning = false;
            }

            int menuButton = HitTester.hitTest(touchX, touchY);
            if(menuButton >= 0) {
               // The action runs only if the finger is released over the same button it went down
               // on, so sliding off a button cancels it.
               if(AppState.pressedButton == menuButton) {
                  if(AppState.vibrateOnSelect) {
                     this.vibrator.vibrate(60L);
                  }

                  if(menuButton == 1) {
                     Intent intent = new Intent(this.getContext(), AndroidFileBrowser.class);
                     // fileType is set on the static field before the activity starts.
                     AndroidFileBrowser.fileType = 1;
                     this.getContext().startActivity(intent);
                     return true;
                  }

                  if(menuButton == 8) {
                     Main.messageHandler.sendEmptyMessage(83);
                     return true;
                  }

                  if(menuButton == 2) {
                     AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                     // The two listeners receive this view; the dialog cannot be dismissed except
                     // through one of its buttons.
                     builder.setMessage("Are you sure you want to quit?").setCancelable(false).setPositiveButton("Yes", new MapDialogConfirmListener(this)).setNegativeButton("No", new MapDialogCancelListener(this));
                     AlertDialog dialog = builder.create();
                     dialog.show();
                     return true;
                  }

                  if(menuButton == 3) {
                     if(AppState.gpsTracking) {
                        AppState.gpsTracking = false;
                     } else {
                        AppState.gpsTracking = true;
                     }

                     // The toggle counter restarts on every switch, and a full redraw is requested
                     // so button B shows or hides its overlay.
                     AppState.gpsToggleTicks = 0;
                     requestRedraw();
                     // Any toast still showing is cancelled first, so the new ON or OFF text
                     // replaces it at once.
                     toast.cancel();
                     if(AppState.gpsTracking) {
                        toastButton.setText("GPS Position Tracking is ON");
                        toast.show();
                     } else {
                        toastButton.setText("GPS Position Tracking is OFF");
                        toast.show();
                        AppState.gpsToggleTicks = 0;
                     }

                     return true;
                  }

                  if(menuButton == 9) {
                     MapManager.loadNextMap(4);
                     requestRedraw();
                     return true;
                  }

                  if(menuButton == 10) {
                     MapManager.loadNextMap(5);
                     requestRedraw();
                     return true;
                  }

                  if(menuButton == 20) {
                     PageEngine.nextPage();
                     return true;
                  }

                  if(menuButton == 21) {
                     PageEngine.previousPage();
                     return true;
                  }
               }

               // Any release over a menu button is consumed, even when it does not match the
               // pressed button or has no action here.
               return true;
            }

            int screenButton = PageEngine.hitTest(touchX, touchY);
            if(screenButton >= 0) {
               if(AppState.pressedButton == screenButton) {
                  Log.d("MainView", "Screen Button Pressed");
                  if(AppState.vibrateOnSelect) {
                     this.vibrator.vibrate(60L);
                  }

                  // Page buttons go to CommandDispatcher with a second argument of 0, and only
                  // when press and release hit the same button.
                  CommandDispatcher.dispatch(screenButton, 0);
               }

               return true;
            }

            // A release over the map moves it only when tap-move is on and GPS tracking is off.
            // The screen point goes to map x and y, then to latitude and longitude for MapManager.
            if(AppState.tapMoveEnabled && !AppState.gpsTracking && isInMapBounds(touchX, touchY)) {
               int mapX = AppState.toMapAxis(touchX, touchY, 1);
               int mapY = AppState.toMapAxis(touchX, touchY, 2);
               MapManager.switchMapIfNeeded(cLib.xy2Lat(mapX, mapY), cLib.xy2Lon(mapX, mapY));
            }
            break;
         }
         case 2:
            // Moves are consumed here without changing any state.
            return true;
         default:
            break;
         }

         handled = true;
      }

      return handled;
   }
}
