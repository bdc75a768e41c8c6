/*
 * Checks the round timer, the star thresholds and the save file directly on the game's static
 * classes, without driving any screen. play() builds the activity, loads saved data and the time
 * bar, and sets stage 1, level 11 in mode 6 with a fresh timer. Each test then moves Robolectric's
 * clock through after(), which runs one timer frame and returns the fraction of the round left.
 * Static fields outlive a test, so play() resets the ones these tests read.
 */
package com.game.DragonGem.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.dalretec.gbd.Engine;
import com.game.DragonGem.main;
import com.game.DragonGem.board.Board;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;

/** The round timer and its freeze, the star thresholds and the save file layout. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Kept for its files directory, where the save file is written.
	 */
	private main activity;

	@Before
	public void play() {
		activity = Robolectric.buildActivity(main.class).setup().get();
		GameData.load();
		Engine.graphics.loadAnimation("image/sprite.act");
		Engine.graphics.loadAction(7);                         // the time bar
		Engine.graphics.finishLoading();
		GameState.stage = 1;
		GameState.levelIndex = 10;
		GameState.mode = 6;
		Board.stopped = false;
		Board.quiet = false;
		GameLogic.updateFrameTiming();
		GameTimer.resetTimer();
		GameTimer.updateIfPlaying();                           // one frame clears flags left by earlier tests
	}

	/** One frame after ms of game time. */
	private static float after(long ms) {
		// Progress is the fraction of the round left: 1 at the start of a round and 0 when it runs
		// out.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		GameTimer.updateIfPlaying();
		GameTimer.tickTimer();
		return GameTimer.getProgress();
	}

	@Test
	public void roundShortensByLevelWarnsFreezesAndStopsTheBoard() {
		// stage 1, level 11: 330000 - 10 * 300 ms
		assertEquals(0.5f, after(163500), 0.0001f);
		GameTimer.pauseTimer();
		assertEquals(0.5f, after(10000), 0.0001f);             // paused time is not counted
		GameTimer.extendFreeze();                              // a freeze gives 1/36 of the round back
		for (int i = 0; i < 20; i++) after(0);
		assertEquals(0.5f + 1f / 36, GameTimer.getProgress(), 0.002f);
		// Halfway through a 327000 ms round, 163500 ms remain; the freeze adds 9083 ms (327000 /
		// 36, rounded down), and this step leaves 28000 ms, inside the warning. 8000 ms more
		// leaves 20000 with the warning off, 11000 more leaves 9000 with it on again, and the last
		// 10000 ends the round.
		after(327000 / 2 + 9083 - 28000);
		assertTrue(GameTimer.isInWarning());
		after(8000);
		assertFalse(GameTimer.isInWarning());
		after(11000);
		assertTrue(GameTimer.isInWarning());
		assertFalse(Board.stopped);
		assertEquals(0f, after(10000), 0f);
		assertTrue(Board.stopped);                             // time out stops the board

		GameState.stage = 3;
		GameState.levelIndex = 0;
		GameTimer.resetTimer();
		assertEquals(0.5f, after(144000), 0.0001f);            // stage 3: 288000 ms
	}

	@Test
	public void starsFollowTheTotalAndTheBestOnlyRises() {
		after(330000);                                         // no time left: the total is the coins
		// 35000 is the lowest total given two stars and 55000 gives three; the last total, 20000,
		// replaces the stored score but lowers neither the best combo nor the best score.
		int[] coins = { 34999, 35000, 55000, 20000 };
		int[] best = { 1, 2, 3, 3 };
		for (int i = 0; i < coins.length; i++) {
			GameState.coins = coins[i];
			GameState.pendingCoins = 0;
			ResultScreen.start();
			assertEquals(coins[i], GameData.mode1Scores[10]);
			assertEquals(best[i], GameData.getBestCombo(10));
		}
		assertEquals(55000, GameData.getBestScore(10));
		GameState.pendingCoins = 5;                            // coins still rolling up are counted
		GameState.coins = 0;
		ResultScreen.start();
		assertEquals(5, GameData.mode1Scores[10]);
	}

	@Test
	public void saveFileHoldsSettingsAndThreeIntsALevelPerStage() throws Exception {
		File file = new File(activity.getFilesDir(), "DragonGem.ini");
		GameData.musicEnabled = false;
		GameState.stage = 2;
		GameData.recordScore(1, 40000, 2);
		GameData.save();
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(4831, b.capacity());
		assertEquals(1001, b.getInt(0));
		assertArrayEquals(new byte[] { 1, 0, 1 }, new byte[] { b.get(4), b.get(5), b.get(6) });
		// 15 bytes come before stage 1, and each stage takes 1204 bytes (100 levels of 12 plus a
		// 4-byte count). 12 more bytes skip level 0 of stage 2, giving offset 1231; 15 + 4 × 1204
		// makes the 4831 bytes checked above.
		int level1 = 15 + 1204 + 12;                            // stage 2 starts after 100 levels and a count
		assertEquals(40000, b.getInt(level1));
		assertEquals(40000, b.getInt(level1 + 4));
		assertEquals(2, b.getInt(level1 + 8));
		// Zeroing the in-memory score before load shows that getScore reads it back from the file.
		GameData.mode2Scores[1] = 0;
		GameData.load();
		assertEquals(40000, GameData.getScore(1));
		assertFalse(GameData.musicEnabled);

		b.putInt(0, 1000);                                     // another version is read, never overwritten
		Files.write(file.toPath(), b.array());
		GameData.load();
		GameData.recordScore(1, 1, 1);
		GameData.save();
		assertEquals(1000, ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
	}
}
