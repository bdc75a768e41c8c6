/*
 * Uses Robolectric's shadow clock to check that FrameTimer's delta is zero right after reset, and
 * afterwards is the time in seconds since the previous tick or reset.
 */
package com.dalretec.gbd.utils;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FrameTimerTest {
	@Test
	public void measuresTimeBetweenTicksFromTheLastReset () {
		FrameTimer.reset();
		assertEquals(0, FrameTimer.getDelta(), 0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(40));
		FrameTimer.tick();
		// 40 ms between the reset and the tick gives 0.04 s.
		assertEquals(0.04f, FrameTimer.getDelta(), 1e-6);
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		FrameTimer.tick();
		assertEquals(0.016f, FrameTimer.getDelta(), 1e-6);
		// a pause is not counted once the timer is reset on resume
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		// Resetting after the 5 s gap makes the next delta 0.016 rather than 5.016.
		FrameTimer.reset();
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		FrameTimer.tick();
		assertEquals(0.016f, FrameTimer.getDelta(), 1e-6);
	}
}
