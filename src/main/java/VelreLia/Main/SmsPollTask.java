package VelreLia.Main;

import java.util.TimerTask;

/**
 * Timer task that calls Sms.sendIfDue each time the timer fires.
 */
final class SmsPollTask extends TimerTask {
	@Override
	public final void run() {
		Sms.sendIfDue();
	}
}
