package com.ads.adx;

import java.util.TimerTask;

/**
 * TimerTask that ignores any Exception thrown by its task.
 */
public abstract class SafeTimerTask extends TimerTask {

	@Override
	public void run() {
		// A throw escaping run() would end the Timer's thread and cancel its other tasks. Errors
		// are still not caught.
		try {
			execute();
		} catch (Exception e) {
		}
	}

	public abstract void execute();
}
