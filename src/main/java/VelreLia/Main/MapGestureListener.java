/*
 * Turns touch gestures on MainView into map actions. onDown records the touch point and the map
 * offset at that moment. onScroll then drags the map by the finger's movement from that saved
 * point, scaled by the current zoom. onFling pages through PageEngine in the bottom strip or
 * starts an inertial fling. A long press dispatches a command, and while GPS tracking is on,
 * panning is refused with a throttled toast.
 */
package VelreLia.Main;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MapGestureListener extends GestureDetector.SimpleOnGestureListener
{
	MapGestureListener(MainView m)
	{
		super();
		map = m;		
	}
	
	public final boolean onDown(MotionEvent e)
	{
		if (AppState.inputLocked) return false;

		map.touchX = (int) e.getX();
		map.touchY = (int) e.getY();
		
		// A new touch ends any drag transition and marks a fresh drag as not yet started.
		AppState.transitioning = false;
		AppState.touchActive = true;
		AppState.dragStarted = false;
		AppState.touchStartX = map.touchX;
		AppState.touchStartY = map.touchY;
		AppState.dragStartOffsetX = AppState.mapOffsetX;
		AppState.dragStartOffsetY = AppState.mapOffsetY;			

		return false;
	}

	public final void onLongPress(MotionEvent e)
	{
		if (AppState.inputLocked) return;
		if (AppState.vibrateOnSelect) 
		{
			map.vibrator.vibrate(60L);
		}			
		CommandDispatcher.dispatch(-1, 1201);	
	}
	
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (AppState.inputLocked) return false;
		
		boolean handled = false;
		
		int startX = (int) e1.getX();
		int startY = (int) e1.getY();
		int endX = (int) e2.getX();
		int endY = (int) e2.getY();
		
		// Top of the bottom strip used for paging
		int pagingStripTop = AppState.contentView.getHeight() - 50;

		// Pan pages
		if (startY > pagingStripTop && endY > pagingStripTop)
        {			
			// A swipe that starts and ends in the bottom 50 pixels changes page: leftward (endX <
			// startX) goes to the next page, anything else to the previous one.
			AppState.transitioning = false;
			AppState.drawMode = 1;

			if (endX < startX)
	        {
				PageEngine.nextPage();
	        }
	        else
	        {
	        	PageEngine.previousPage();
	        }
			handled = true;
			return handled;
        }

        // Bounds are tested with the touch-down point saved in onDown, not e1.
        if (MainView.isInMapBounds(map.touchX, map.touchY) == false)
        {
        	handled = true;
        	return handled;
        }

        if (AppState.gpsTracking == true)
        {
			long currentFrameTime = System.currentTimeMillis();
			// The toast appears at most once per 2500 ms, e.g. flings 1000 ms and 3000 ms after
			// the last toast show it only on the second.
			if (currentFrameTime - MainView.lastToastTime > 2500L)
			{
				MainView.toast.cancel();
				MainView.toastButton.setText("Turn off" + " " + "GPS" + " " + "Tracking to Scroll");
				MainView.toast.show();	
				MainView.lastToastTime = System.currentTimeMillis();
			}
			handled = true;
			return handled;
        }
        else
        {        
        map.startFling(velocityX, velocityY);	
		handled = true;
		}
		
		return handled;
	}

	public final boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (AppState.inputLocked) return false;
		
		int startX = (int) e1.getX();
		int startY = (int) e1.getY();
		int endX = (int) e2.getX();
		int endY = (int) e2.getY();
		
		// Scrolls that start in the bottom 80 pixels are consumed without panning, a wider band
		// than the 50-pixel paging strip in onFling.
		if (startY > AppState.contentView.getHeight() - 80)
		{	
			return true;
		}
		
        if (MainView.isInMapBounds(startX, startY) == false)
        {
        	return true;
        }

        if (AppState.gpsTracking)
        {			
    		long currentFrameTime = System.currentTimeMillis();
    		if (currentFrameTime - MainView.lastToastTime > 2500L)
    		{
    			MainView.toast.cancel();
    			MainView.toastButton.setText("Turn off" + " " + "GPS" + " " + "Tracking to Scroll");
    			MainView.toast.show();
    			MainView.lastToastTime = System.currentTimeMillis();
    		}
        }
        else
        {
        	AppState.transitioning = true;
    		AppState.drawMode = 3;
			// setExitPaint(true) runs only on the first scroll event of a drag, because
			// dragStarted is cleared only in onDown.
			if (!AppState.dragStarted) 
			{
				MainView.setExitPaint(true);
			}
    		AppState.dragStarted = true;

    		// The offset is computed from the drag start rather than accumulated per event, e.g.
    		// start offset 100, finger moved from x=200 to x=150 at scale 2 gives 100 + 50*2 =
    		// 200.
    		AppState.mapOffsetX = (int) (AppState.dragStartOffsetX + (AppState.touchStartX  - endX)*AppState.scales[AppState.zoomIndex]);
    		AppState.mapOffsetY = (int) (AppState.dragStartOffsetY + (AppState.touchStartY  - endY)*AppState.scales[AppState.zoomIndex]);
    		    		
        	MainView.requestRedraw();
        }
		
		return true;
	}
	
	private MainView map;
}
