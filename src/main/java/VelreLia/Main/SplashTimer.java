/*
 * After three seconds, opens the datum_entry screen from the given Main activity, asking for a
 * result with request code 0.
 */
package VelreLia.Main;

import android.content.Intent;
import android.os.CountDownTimer;

public final class SplashTimer extends CountDownTimer {
    private Main activity;

	public SplashTimer(Main main)
	{
		super(3000L, 1000L);
		activity = main;
		return;
	}

	@Override
	public final void onFinish()
	{
		Intent datumEntry = new Intent(activity.getApplication(), datum_entry.class);
		// On first run the map is switched off before the datum screen opens.
		if (AppSettings.firstRun)
			AppSettings.showMap = false;
		activity.startActivityForResult(datumEntry, 0);
		return;
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		return;
	}
}
