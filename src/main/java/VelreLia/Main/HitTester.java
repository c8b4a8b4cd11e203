package VelreLia.Main;

public final class HitTester {

	// Returns the code of the on-screen button within 30 pixels of the point, or -1.
	public static int hitTest(int x, int y) {

		int hit = -1;
		
		if (AppState.buttonsVisible)
		{
			// Buttons are tested in order, so where they overlap the first match wins. Each axis
			// must be within 30 pixels.
			if ((Math.abs(AppState.buttonOneX - x) < 30.0F) && (Math.abs(AppState.buttonOneY - y) < 30.0F))
			{
				hit = 3;
			} else if ((Math.abs(AppState.buttonTwoX - x) < 30.0F) && (Math.abs(AppState.buttonTwoY - y) < 30.0F))
			{
				hit = 8;
			} else if ((Math.abs(AppState.buttonThreeX - x) < 30.0F) && (Math.abs(AppState.buttonThreeY - y) < 30.0F))
			{
				hit = 20;
			} else if ((Math.abs(AppState.buttonFourX - x) < 30.0F) && (Math.abs(AppState.buttonFourY - y) < 30.0F))
			{
				hit = 21;
			}
		}


		return hit;	
	}

}
