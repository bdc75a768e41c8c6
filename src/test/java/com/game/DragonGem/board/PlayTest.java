/*
 * Plays the game through Host as a player would, with taps, drags and back presses at screen
 * points, then waits on GameState fields for the screen or mode each step leads to. Each test
 * first calls level() or builds its own Host. settle() and filled() treat the board as still once
 * the game is in mode 6 and all 80 cells hold a gem in state 1. swap() and runAt() read that grid
 * through kind() to pick a drag that does or does not make a run, so they are only called on a
 * settled board.
 */
package com.game.DragonGem.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import com.dalretec.gbd.Engine;
import com.game.DragonGem.Host;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdManager;

/**
 * Jobs 5 to 11 as played from main: a level, its result, time out, pause, help and notices, the
 * bonus prompt and saved progress. The game's clocks run on Robolectric's, so time can be skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayTest {
	private Host host;

	/** Starts the app and opens level 1 of stage 1 through its help page; returns once the board is still. */
	private void level(int skipMinutes) {
		host = new Host(false);
		host.until(() -> GameState.screenId == 3 && GameState.fadeInDone);
		// Puts the given minutes on the clock before the level is opened;
		// bonusPromptAfter30MinutesThenResult passes 31 and the other tests pass 0.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(skipMinutes));
		host.tap(390, 300);
		host.until(() -> GameState.screenId == 13 && GameState.fadeInDone);
		host.tap(240, 340);
		host.until(() -> GameState.screenId == 10 && GameState.mode == 33);
		host.tap(240, 160);
		host.until(() -> GameState.screenId == 11 && GameState.fadeInDone);
		host.tap(80, 690);
		settle();
	}

	private void settle() {
		host.until(() -> GameState.mode == 6 && filled());
	}

	private static boolean filled() {
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 8; c++)
				if (kind(r, c) < 0) return false;
		return true;
	}

	private static int kind(int r, int c) {
		// Gives -1 for a cell that is off the board, empty or not resting in state 1, so a moving
		// or falling gem never counts toward a run or a filled board.
		return r < 0 || r > 9 || c < 0 || c > 7 || Board.tiles[r][c] == null || Board.tiles[r][c].state != 1 ? -1 : Board.tiles[r][c].kind;
	}

	private void drag(int r1, int c1, int r2, int c2) {
		// Cell centres sit at x = 44 + 56c and y = 118 + 56r, so a drag from row 2, column 3
		// starts at (212, 230).
		host.drag(44 + 56 * c1, 118 + 56 * r1, 44 + 56 * c2, 118 + 56 * r2);
	}

	/** Finds a swap to the right that makes a run (want true) or none (want false). */
	private int[] swap(boolean want) {
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 7; c++) {
				int a = kind(r, c), b = kind(r, c + 1);
				// Each side is tested as if already swapped: b is put at c with c + 1 skipped,
				// since a now sits there, and a is put at c + 1 with c skipped.
				boolean run = runAt(r, c, b, c + 1) || runAt(r, c + 1, a, c);
				if (a != b && run == want) return new int[] { r, c };
			}
		throw new AssertionError("no swap");
	}

	private static boolean runAt(int r, int c, int k, int skip) {
		int h = 1, v = 1;
		// The vertical loops have no bound of their own and stop where kind() returns -1 past the
		// board edge; on a filled board every kind is at least 0, so k never equals -1.
		for (int x = c - 1; x >= 0 && x != skip && kind(r, x) == k; x--) h++;
		for (int x = c + 1; x < 8 && x != skip && kind(r, x) == k; x++) h++;
		for (int y = r - 1; kind(y, c) == k; y--) v++;
		for (int y = r + 1; kind(y, c) == k; y++) v++;
		return h >= 3 || v >= 3;
	}

	/** A button acts once its pulse has run. */
	private void press(int x, int y) {
		host.tap(x, y);
		host.frames(20);
	}

	/** Turns the bottom-left gem into the dragon gem, which then wins the level. */
	private void win() {
		HintController.placeDragonGem(9, 0, 0);
		// Either mode ends the wait: the bonus-prompt test sees 13 after skipping 31 minutes, and
		// the other tests see 10, the result.
		host.until(() -> GameState.mode == 10 || GameState.mode == 13);
	}

	@Test
	public void levelIntroBoardAndSwaps() {
		level(0);
		assertEquals(5, GameState.screenId);
		int[] s = swap(false);
		int a = kind(s[0], s[1]);
		drag(s[0], s[1], s[0], s[1] + 1);
		settle();
		assertEquals(a, kind(s[0], s[1]));                    // swapped back
		s = swap(true);
		int coins = GameState.coins + GameState.pendingCoins;
		drag(s[0], s[1], s[0], s[1] + 1);
		host.frames(30);
		assertTrue(GameState.coins + GameState.pendingCoins > coins); // run cleared: coins
	}

	@Test
	public void winShowsResultSavesProgressAndNextOpensLevel2() {
		level(0);
		win();
		assertEquals(10, GameState.mode);
		host.until(() -> GameData.mode1Scores[0] > 0);
		int stars = GameData.mode1BestCombos[0];
		assertTrue(stars >= 1 && stars <= 3);
		host.frames(600);
		// Zeroing the score in memory before load shows that the value read back comes from the
		// saved file.
		GameData.mode1Scores[0] = 0;
		GameData.load();                                       // saved in DragonGem.ini
		assertTrue(GameData.mode1Scores[0] > 0);
		assertEquals(stars, GameData.mode1BestCombos[0]);
		host.tap(240, 510);                                    // next
		settle();
		assertEquals(1, GameState.levelIndex);
	}

	@Test
	public void timeOutStopsAndClearsTheBoardThenBonusPanelRetries() {
		level(0);
		// 331 s is one second past the 330000 ms round of stage 1, level 1.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(331));
		host.until(() -> GameState.mode == 11);
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 8; c++)
				assertNull(Board.tiles[r][c]);
		host.tap(240, 355);                                    // retry
		settle();
		assertEquals(0, GameState.levelIndex);
	}

	@Test
	public void pauseByButtonAndBackWithHelpSoundAndResume() {
		level(0);
		press(440, 28);
		assertEquals(9, GameState.mode);
		press(240, 270);                                       // resume
		assertEquals(6, GameState.mode);
		host.back();
		host.frames(20);
		assertEquals(9, GameState.mode);
		host.tap(240, 504);                                    // sound off
		host.frames(20);
		assertFalse(Engine.audio.isSoundOn());
		press(155, 504);                                       // help, then back to the level
		host.until(() -> GameState.screenId == 11 && GameState.fadeInDone);
		host.tap(80, 690);
		host.until(() -> GameState.screenId == 5 && GameState.fadeInDone);
		assertEquals(9, GameState.mode);
		press(240, 270);
		assertEquals(6, GameState.mode);
	}

	@Test
	public void noticeAtLevel16HoldsTheBoardUntilTapped() {
		level(0);
		// Retry from the pause panel replays the current level index, so setting it to 15 first
		// starts level 16.
		GameState.levelIndex = 15;
		press(440, 28);
		press(240, 350);                                       // retry, now level 16
		host.frames(200);
		assertEquals(6, GameState.mode);
		assertNull(Board.tiles[9][0]);                         // board held: no gems fell
		host.tap(385, 292);
		settle();
	}

	@Test
	public void bonusPromptAfter30MinutesThenResult() {
		level(31);
		win();
		assertEquals(13, GameState.mode);
		host.frames(20);
		host.tap(350, 480);                                    // never
		host.frames(20);
		assertEquals(10, GameState.mode);
		assertEquals(3, GameData.ratingAnswer);
	}

	@Test
	public void progressReportGoesOnceToTheSetAddressAt90Levels() throws Exception {
		host = new Host(false);
		// Port 0 takes a free port; the report goes to baseUrl, so pointing baseUrl here lets the
		// test read the request line.
		try (ServerSocket server = new ServerSocket(0)) {
			AdManager.baseUrl = "http://127.0.0.1:" + server.getLocalPort();
			for (int i = 0; i < 90; i++) GameData.mode1Scores[i] = 1;
			GameData.save();
			GameData.load();
			try (Socket s = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				assertEquals("/w/BasCount/cust1?pd=com.game.DragonGem", line.split(" ")[1]);
			}
			assertEquals(1, GameData.achievementFlags);
			// After another load the flag is still 1, so the report is not due again.
			GameData.load();
			assertEquals(1, GameData.achievementFlags);          // saved: not sent again
		}
		assertNotNull(host);
	}
}
