package VelreLia.Main;

import android.util.Log;

final class MapFlingThread extends Thread {

	private float startVelocityX;
	private float startVelocityY;

	private MainView mapView;

	MapFlingThread(MainView view, float velocityX, float velocityY) {
		mapView = view;

		startVelocityX = velocityX;
		startVelocityY = velocityY;
	}

	@Override
	public final void run() {
		try {
			Log.d("Drawing", "Fling START");
			
			float flingScale = (float) 1.0;
			
			// Later checks override earlier ones: 1.0 up to 420, 1.2 above 420, 1.4 above 600, 1.6
			// above 800.
			if (Globals.screenSize > 420) {
				flingScale = (float) 1.2;
			}
			
			if (Globals.screenSize > 600) {
				flingScale = (float) 1.4;
			}
			
			if (Globals.screenSize > 800) {
				flingScale = (float) 1.6;
			}
			
			float vx = startVelocityX;
			float vy = startVelocityY;

			Globals.flinging = true;

			Globals.zoomState = 3; 
			MainView.setExitPaint(true);

			// At most 60 frames of 20 ms, about 1.2 s plus drawing time. Clearing Globals.flinging
			// elsewhere stops it early.
			for (int i = 0; i < 60 && Globals.flinging; i++) {
				// Offset per frame is -velocity/100 times both scales. For example 2000 px/s with
				// both scales at 1 moves the map by -20 px.
				int offsetX = (int) (-vx * 20.0F / 2000.0F * Globals.scales[Globals.zoomIndex] * flingScale);
				int offsetY = (int) (-vy * 20.0F / 2000.0F * Globals.scales[Globals.zoomIndex] * flingScale);

				// Velocity decays along a half cosine curve
				double trigFactor = (Math.cos(3.0 * i * Globals.flingDecay) + 1.0) / 2.0;

				// Velocity is updated after the offset, so frame 0 uses the start velocity. The
				// factor runs from 1 to 0 as 3*i*flingDecay reaches pi.
				vx = (float) (startVelocityX * trigFactor);
				vy = (float) (trigFactor * startVelocityY);

				Globals.mapOffsetX += offsetX;
				Globals.mapOffsetY += offsetY;

				MainView.requestRedraw();

				if (Globals.flinging == false) {
					break;
				}

				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					// Do nothing
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("Drawing", "Fling END");

		// Always cleared, with a final redraw, even after an exception. The fling took the UP event
		// that ends a drag, so transitioning is cleared here and the redraw shows tracks,
		// waypoints and the route again.
		Globals.flinging = false;
		Globals.transitioning = false;

		MainView.requestRedraw();
	}
}
