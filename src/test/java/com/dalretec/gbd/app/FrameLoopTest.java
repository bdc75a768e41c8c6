/*
 * Checks that a TestGame activity built by Robolectric runs its game on the main looper: create
 * comes first, then resize, then one update and one endFrame per frame. It also checks that touch
 * coordinates scale to the 480x800 play area, and that pausing stops updates until the activity
 * resumes.
 */
package com.dalretec.gbd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

import com.dalretec.gbd.Engine;

@RunWith(RobolectricTestRunner.class)
public class FrameLoopTest {
	/**
	 * Each pass idles the main looper for one frame time so that the frame callbacks posted to it
	 * run; the test expects exactly one more update per pass.
	 */
	private static void frames (int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameView.FRAME_TIME));
	}

	@Test
	public void activityDrivesTheGameFrameByFrame () {
		ActivityController<TestGame> controller = Robolectric.buildActivity(TestGame.class).setup();
		TestGame game = controller.get();
		frames(3);
		assertSame(Engine.renderer, Engine.graphics);
		assertEquals(1, game.count("create"));
		assertEquals(1, game.count("resize"));
		// The call log must hold resize straight after create, with nothing between them.
		assertEquals(game.calls.indexOf("create") + 1, game.calls.indexOf("resize"));
		int updates = game.count("update");
		frames(2);
		assertEquals(updates + 2, game.count("update"));
		// Each update is paired with an endFrame, so the two counts stay equal across all frames
		// run so far.
		assertEquals(game.count("update"), game.count("endFrame"));
		assertEquals(800, Engine.renderer.getFrame().getHeight());
		// touches in view pixels map onto the 480x800 play area
		assertEquals(240, Engine.spriteBatch.toGameX(Engine.view.getView().getWidth() / 2f), 0.01);
		// The full view height maps to y 800, the bottom edge of the play area.
		assertEquals(800, Engine.spriteBatch.toGameY(Engine.view.getView().getHeight()), 0.01);

		// After pause, five frames of idling must add no update, and the last logged call must be
		// the listener's pause.
		controller.pause();
		updates = game.count("update");
		frames(5);
		assertEquals(updates, game.count("update"));
		assertEquals("pause", game.calls.get(game.calls.size() - 1));
		controller.resume();
		frames(1);
		assertEquals(updates + 1, game.count("update"));
		// The first resume comes from setup and the second from controller.resume; create stays at
		// 1, so resuming does not create the game again.
		assertEquals(2, game.count("resume"));
		assertEquals(1, game.count("create"));
	}
}
