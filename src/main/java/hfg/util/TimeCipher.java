/*
 * Records a System.nanoTime start point and reports elapsed whole milliseconds since then; a zero
 * start value means not started.
 */
package hfg.util;

/**
 * measures elapsed time since a start point
 */
public final class TimeCipher {
	private long startNanoTime;

	public void reset() {
		startNanoTime = 0;
	}

	public boolean isStarted() {
		return startNanoTime > 0;
	}

	public TimeCipher setStartTime() {
		startNanoTime = System.nanoTime();
		return this;
	}

	public long getMillisDuration() {
		long duration = System.nanoTime() - startNanoTime;
		return duration / 1000000;
	}
}
