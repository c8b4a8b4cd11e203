/*
 * Dialog confirm handler that resets one recorded statistic, chosen by the code given at
 * construction, then requests a redraw. Altitude and acceleration extremes are set to -777, while
 * distances and maximum speed are set to 0. Code 114 also clears LocationTracker's speed history,
 * and unknown codes reset nothing but still redraw.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ResetValueListener implements DialogInterface.OnClickListener
{
	ResetValueListener(int code)
	{
		this.code = code;
	}

	public final void onClick(DialogInterface dialog,int id)
	{
		switch (code)
		{
			case 112:
				AppState.accelMax = -777;
				break;
	 		case 114:
				LocationTracker.clearSpeedHistory();
				AppState.accelMax = -777;
				break;
	 		case 119:
				AppState.minAltitude = -777;
				break;
	 		case 121:
				AppState.maxAltitude = -777;
				break;
	 		case 128:
				AppState.maxSpeed = 0;
				break;
	 		case 132:
				AppState.tripADistance = 0;
				break;
	 		case 135:
				AppState.tripBDistance = 0;
				break;
	 		case 138:
				AppState.totalDistance = 0;
				break;
	 		case 140:
				AppState.accelMin = -777;
				break;
		}
		
		MainView.requestRedraw();
	}
	
	private int code;
}
