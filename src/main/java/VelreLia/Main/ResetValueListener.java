package VelreLia.Main;

import android.content.DialogInterface;

final class ResetValueListener implements DialogInterface.OnClickListener
{
	ResetValueListener(int a)
	{
		code = a;
	}

	/**
	 * code selects the statistic to reset. Min, max and start values return to the -777 unset
	 * marker; totals and speeds return to 0. Unknown codes reset nothing but still redraw.
	 */
	public final void onClick(DialogInterface dialog,int id)
	{
		switch (code)
		{
			case 112:
				AppState.odometerValue = 0;
				break;
	 		case 114:
				LocationTracker.clearSpeedHistory();
				AppState.maxAccelValue = -777;
				break;
	 		case 119:
				AppState.minAltValue = -777;
				break;
	 		case 121:
				AppState.maxAltValue = -777;
				break;
	 		case 128:
				AppState.minAccelValue = -777;
				break;
	 		case 132:
				AppState.odometerTotal = 0;
				break;
	 		case 135:
				AppState.maxSpeedValue = 0;
				break;
	 		case 138:
				AppState.avgSpeedValue = 0;
				break;
	 		case 140:
				AppState.startTimeValue = -777;
				break;
		}
		
		MainView.requestRedraw();
	}
	
	private int code;
}
