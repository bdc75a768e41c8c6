package com.dalretec.gbd.utils;

import android.os.SystemClock;

/**
 * Measures the time between frames: tick() once a frame, reset() on resume so the pause is not
 * counted.
 */
public class FrameTimer {
	private static long lastTime;
	private static float delta;

	public static void reset () {
		lastTime = SystemClock.uptimeMillis();
		delta = 0;
	}

	public static void tick () {
		long now = SystemClock.uptimeMillis();
		delta = (now - lastTime) / 1000f;
		lastTime = now;
	}

	/** @return seconds between the last two ticks **/
	public static float getDelta () {
		return delta;
	}

	public static void setDelta (float seconds) {
		delta = seconds;
	}
}
