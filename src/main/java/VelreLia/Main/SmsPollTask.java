package VelreLia.Main;

import java.util.TimerTask;

/**
 * Timer task that calls Sms.start each time the timer fires.
 */
final class SmsPollTask extends TimerTask {
	@Override
	public final void run() {
		Sms.start();
	}
}
