/*
 * Maps a touch point to the code of an overlay button, using button centres held in AppState, and
 * only while AppState.showOverlay is set.
 */
package VelreLia.Main;

public final class HitTester {

	// Returns the code of the on-screen button within 30 pixels of the point, or -1.
	public static int hitTest(int x, int y) {

		int hit = -1;
		
		if (AppState.showOverlay)
		{
			// The buttons are tested in the fixed order B, A, D, C, so where two hit boxes overlap
			// the earlier one wins; each box is a square with a strict bound, so dx 29 hits and dx
			// 30 misses.
			if ((Math.abs(AppState.buttonBX - x) < 30.0F) && (Math.abs(AppState.buttonBY - y) < 30.0F))
			{
				hit = 3;
			} else if ((Math.abs(AppState.buttonAX - x) < 30.0F) && (Math.abs(AppState.buttonAY - y) < 30.0F))
			{
				hit = 8;
			} else if ((Math.abs(AppState.buttonDX - x) < 30.0F) && (Math.abs(AppState.buttonDY - y) < 30.0F))
			{
				hit = 20;
			} else if ((Math.abs(AppState.buttonCX - x) < 30.0F) && (Math.abs(AppState.buttonCY - y) < 30.0F))
			{
				hit = 21;
			}
		}


		return hit;	
	}

}
