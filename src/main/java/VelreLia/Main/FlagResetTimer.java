/*
 * Countdown timer that clears Globals.tickBusy once the given number of milliseconds has passed
 * after it is started. Its one-second ticks do nothing.
 */
package VelreLia.Main;

import android.os.CountDownTimer;

public final class FlagResetTimer extends CountDownTimer {

	private Main mainActivity;

	public FlagResetTimer(Main main, long milliseconds) {
		// millisInFuture, countDownInterval
		super(milliseconds, 1000L);
		
		mainActivity = main;
	}

	@Override
	public final void onFinish() {
		Globals.tickBusy = false;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// not used
	}
}
