package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dalretec.gbd.Engine;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.MoreGames;

/** Jobs 1 to 4 as the app runs them from main: start, main menu, stage map, level list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenusTest {
	private static Host menu(boolean adFill) {
		Host host = new Host(adFill);
		host.until(() -> GameState.screenId == 3 && GameState.fadeInDone);
		return host;
	}

	private static void show(Host host, int screen) {
		host.until(() -> GameState.screenId == screen && GameState.fadeInDone);
	}

	private static String started(Host host) {
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void startShowsLogoThenMenuWithMusic() {
		long start = SystemClock.uptimeMillis();
		Host host = new Host(false);
		assertEquals(2, GameState.screenId);
		assertEquals(MoreGames.class.getName(), started(host));
		assertEquals(4831, new File(host.activity.getFilesDir(), "DragonGem.ini").length());
		// the sprite sheet loads once the logo has faded in
		host.until(() -> Engine.graphics.getImage(409) != null);
		assertEquals(0, host.musicStarts);
		host.until(() -> GameState.screenId == 3);
		assertTrue(SystemClock.uptimeMillis() - start >= 3000);
		assertEquals(1, host.musicStarts);
		assertNull(started(host));
	}

	@Test
	public void menuButtons() {
		Host host = menu(false);
		host.tap(50, 680);
		show(host, 11);
		host.tap(80, 690);
		show(host, 3);
		host.tap(390, 480);
		host.waitMillis(400);
		assertEquals("market://details?id=com.game.DragonGem", started(host));
		host.tap(390, 390);
		host.until(() -> GameState.mode == 34);
		host.until(() -> GameState.mode == 33);
		assertEquals(3, GameState.nextScreen);
		host.tap(390, 300);
		show(host, 13);
		host.back();
		show(host, 3);
		host.back();
		host.until(() -> host.activity.exits > 0);
	}

	@Test
	public void bannerMovesBottomRowOff() {
		Host host = menu(true);
		host.tap(50, 680);
		host.waitMillis(1000);
		assertEquals(3, GameState.screenId);
	}

	@Test
	public void settingsAreSavedAndReadBack() {
		Host host = menu(false);
		host.tap(120, 680);
		host.waitMillis(400);
		host.tap(190, 680);
		host.waitMillis(400);
		assertFalse(Engine.audio.isSoundOn());
		assertFalse(Engine.audio.isMusicOn());
		// rating saves the settings before the store page opens
		host.tap(390, 480);
		host.waitMillis(400);
		host.controller.pause();
		host = menu(false);
		assertFalse(Engine.audio.isSoundOn());
		assertFalse(Engine.audio.isMusicOn());
		assertEquals(0, host.musicStarts);
	}

	private static void stars(int total) {
		for (int i = 0; i < 99; i++) {
			GameData.mode1BestCombos[i] = Math.max(0, Math.min(3, total - 3 * i));
			GameData.mode2BestCombos[i] = Math.max(0, Math.min(3, total - 297 - 3 * i));
		}
	}

	/** Stage 2 opens at 180 stars, stage 3 at 360; pages 4 and 5 link to other games. */
	@Test
	public void stageMapLocksAndPages() {
		Host host = menu(false);
		int[][] steps = { { 179, 2, 13 }, { 180, 2, 10 }, { 359, 3, 13 }, { 360, 3, 10 } };
		for (int[] step : steps) {
			stars(step[0]);
			host.tap(390, 300);
			show(host, 13);
			// the map keeps its page: step to the stage's page from the one before
			if (step[0] % 180 == 179) host.drag(400, 340, 100, 340);
			host.waitMillis(500);
			host.tap(240, 340);
			host.waitMillis(1000);
			assertEquals(step[2], GameState.screenId);
			if (step[2] == 10) {
				assertEquals(step[1], GameState.stage);
				host.tap(412, 678);
				show(host, 13);
			}
			host.back();
			show(host, 3);
		}
		host.tap(390, 300);
		show(host, 13);
		for (String game : new String[] { "JewelsStar", "JewelsLegend" }) {
			host.drag(400, 340, 100, 340);
			host.waitMillis(500);
			host.tap(240, 340);
			host.waitMillis(400);
			assertEquals("market://details?id=com.game." + game, started(host));
		}
	}

	private static Host levelList(int played) {
		Host host = menu(false);
		for (int i = 0; i < played; i++) {
			GameData.mode1Scores[i] = 1000 + i;
			GameData.mode1BestScores[i] = 2000 + i;
			GameData.mode1BestCombos[i] = 1 + i % 3;
		}
		host.tap(390, 300);
		show(host, 13);
		host.tap(240, 340);
		host.until(() -> GameState.screenId == 10 && GameState.mode == 33);
		return host;
	}

	/** Played rows and at most three unplayed ones open; a tap on an open row starts its level. */
	@Test
	public void levelListOpensThreeUnplayedRows() {
		Host host = levelList(2);
		// at the top already: dragging down leaves row i at y 122 + 84 i
		host.drag(240, 300, 240, 600);
		host.waitMillis(300);
		host.tap(240, 162 + 5 * 84);
		host.waitMillis(500);
		assertEquals(33, GameState.mode);
		host.back();
		show(host, 13);
		host.tap(240, 340);
		host.until(() -> GameState.screenId == 10 && GameState.mode == 33);
		host.tap(240, 162 + 4 * 84);
		show(host, 4);
		assertEquals(4, GameState.levelIndex);
	}

	/** With 99 levels played the list opens at its end, the last row at y 542, and a drag cannot move it further. */
	@Test
	public void levelListScrollStopsAtTheEnd() {
		Host host = levelList(99);
		host.drag(240, 600, 240, 200);
		host.waitMillis(500);
		host.tap(240, 582 - 84);
		show(host, 4);
		assertEquals(98, GameState.levelIndex);
	}
}
