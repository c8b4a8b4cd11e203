/*
 * Sends each touch event to the map view's gesture detector first. It falls back to handleMotion
 * only when the detector leaves the event unconsumed.
 */
package VelreLia.Main;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {

	private MainView mapView;

	MapTouchListener(MainView view) {
		mapView = view;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled = false;
		
		handled = mapView.gestureDetector.onTouchEvent(motionEvent);

		if (!handled) {
			handled = mapView.handleMotion(motionEvent);
		}

		return handled;
	}
}
