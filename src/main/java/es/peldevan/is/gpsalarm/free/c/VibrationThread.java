/*
 * Pulses the vibrator in a loop until interrupt clears its running flag.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.os.Vibrator;

/**
* Thread that handles the vibration of the device until the user stops it.
* 
*/

final class VibrationThread extends Thread {
	
	final AlarmController owner;
	private Vibrator vibrator;
	private boolean running;

	public VibrationThread(AlarmController owner, Vibrator vibrator) {
		running = true;
		this.owner = owner;
		this.vibrator = vibrator;
	}

	@Override
	public final void interrupt() {
		// Clearing the flag also ends a loop that was inside vibrate rather than sleep when
		// interrupted.
		running = false;
		super.interrupt();
	}

	@Override
	public final void run() {
		while (running) {
			try {
				// The pattern is no delay, 500 ms on, 1000 ms off, not repeated; the 1500 ms sleep
				// spans it, so a pulse recurs every 1.5 s.
				vibrator.vibrate(new long[] { 0, 500, 1000 }, -1);
				sleep(1500);
			} catch (InterruptedException e) {

				running = false;
			}
		}
	}
}
