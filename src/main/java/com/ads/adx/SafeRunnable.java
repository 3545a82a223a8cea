package com.ads.adx;

/**
 * Runnable that ignores any Exception thrown by its task.
 */
public abstract class SafeRunnable implements Runnable {

	@Override
	public void run() {
		// Catches Exception only, so an Error still propagates to the running thread.
		try {
			execute();
		} catch (Exception e) {
		}
	}

	public abstract void execute();
}
