/*
 * Starts TestGame, then disposes its view so no frames run and only events reach the log. It
 * replaces Engine.audio with a stub that writes into the same calls list as touches, giving one
 * ordered record of both. The tests check that the dispatcher routes nothing before initialize,
 * and that it follows the touch and sound switches, pause and resume, and dispose.
 */
package com.dalretec.gbd.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.MotionEvent;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.app.TestGame;
import com.dalretec.gbd.audio.Audio;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
	private List<String> calls;
	private EventDispatcher events;

	@Before
	public void start () {
		TestGame game = Robolectric.buildActivity(TestGame.class).setup().get();
		Engine.view.dispose(); // no frames, only events
		calls = game.calls;
		events = Engine.events;
		// Each overridden method logs a line instead of playing; playSound returns 1 as a nonzero
		// id.
		Engine.audio = new Audio() {
			public int playSound (int channel, int soundIndex, boolean loop, float rate, float volume) {
				calls.add("sound " + channel + " " + soundIndex);
				return 1;
			}

			public void playMusic (int channel, String path, boolean loop) {
				calls.add("music " + channel + " " + path + " " + loop);
			}

			public void stopAll () {
				calls.add("stopAll");
			}

			public void pause () {
				calls.add("pause audio");
			}

			public void resume () {
				calls.add("resume audio");
			}

			public void dispose () {
				calls.add("dispose audio");
			}
		};
	}

	/**
	 * Clears the log, then sends a down and an up for pointer 0 (the up with the true flag), a
	 * down for pointer 8, a sound code, a sound event and a music request. It then idles 25 ms so
	 * that delayed events run.
	 */
	private void sendAll () {
		calls.clear();
		events.touchEvent(0, MotionEvent.ACTION_DOWN, false, 120, 0);
		events.touchEvent(0, MotionEvent.ACTION_UP, true, 130, 0);
		events.touchEvent(8, MotionEvent.ACTION_DOWN, false, 140, 0);
		events.playSound(3);
		events.soundEvent(1, "a.ogg", true);
		events.playMusic("m.mp3", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
	}

	@Test
	public void routesOnlyAfterInitialize () {
		sendAll();
		// Before initialize, no event reaches the log even after idling.
		assertEquals("[]", calls.toString());
		events.initialize(1, 8, 25);
		sendAll();
		// the cached touch waits 25 ms; pointers from 8 up are dropped
		assertEquals("[touch 0 120, sound 0 3, music 1 a.ogg true, music 0 m.mp3 false, touch 1 130]", calls.toString());
	}

	@Test
	public void followsEnable () {
		events.initialize(1, 8, 25);
		events.setTouchEnabled(false);
		calls.clear();
		events.setSoundEnabled(false);
		// Turning sound off calls stopAll at once.
		assertEquals("[stopAll]", calls.toString());
		sendAll();
		// effects by code and music ignore the sound switch
		assertEquals("[sound 0 3, music 0 m.mp3 false]", calls.toString());
		events.setSoundEnabled(true);
		events.setTouchEnabled(true);
		sendAll();
		// Five entries are the full set seen after initialize: two touches, one sound and two
		// music calls.
		assertEquals(5, calls.size());
	}

	@Test
	public void followsPauseResumeAndDispose () {
		events.initialize(1, 8, 25);
		calls.clear();
		events.pauseAll();
		events.touchEvent(0, MotionEvent.ACTION_DOWN, false, 120, 0);
		// While paused, the touch is held back; only the audio pause is logged.
		assertEquals("[pause audio]", calls.toString());
		events.resumeAll();
		// On resume, the audio resumes first and the held touch is delivered after it.
		assertEquals("[pause audio, resume audio, touch 0 120]", calls.toString());

		events.setSoundEnabled(false);
		calls.clear();
		events.pauseAll();
		events.resumeAll();
		// With sound disabled, pause and resume do not reach the audio.
		assertEquals("[]", calls.toString());

		events.dispose();
		assertEquals("[dispose audio]", calls.toString());
		events.setSoundEnabled(true);
		sendAll();
		// After dispose, nothing is routed, even with sound switched back on.
		assertEquals("[]", calls.toString());
	}
}
