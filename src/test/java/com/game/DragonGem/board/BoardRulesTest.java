package com.game.DragonGem.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dalretec.gbd.math.MathUtil;
import com.game.DragonGem.GameEngine;
import com.game.DragonGem.main;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.tables.GameState;

/** The rules the board rests on: runs and special gems, cell layers, bombs, marks and locks, gravity, hints. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	private Board board;

	@Before
	public void level() {
		Robolectric.buildActivity(main.class).setup();
		GameState.boardKind = 1;
		GameState.stage = 1;
		GameState.levelIndex = 0;
		GameState.mode = 6;
		MathUtil.random.setSeed(7);
		board = new Board();
		board.init();
		board.startGame();
	}

	/** Fills the board with settled gems in a pattern that has no run and no move. */
	private void fill() {
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 8; c++)
				put(r, c, (c + 3 * (r % 2)) % 6 + 1);
	}

	private void put(int r, int c, int kind) {
		board.removeTile(r, c);
		Board.placeTile(r, c, Board.columnX(c), Board.rowY(r), kind);
		Board.tiles[r][c].setState(1);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameLogic.updateFrameTiming();
			board.update();
			GameEngine.gems.clear();
		}
	}

	@Test
	public void runsAreMarkedAndLongRunsAndCrossingsMakeSpecialGems() {
		fill();
		for (int c = 0; c < 3; c++) put(0, c, 6);         // run of 3 in row 0
		for (int c = 0; c < 4; c++) put(2, c, 2);         // run of 4 in row 2
		for (int c = 0; c < 5; c++) put(9, c, 2);         // run of 5 in row 9
		for (int r = 5; r < 8; r++) put(r, 6, 2);         // crossing: column 6 rows 5-7 ...
		put(6, 5, 2);
		put(6, 7, 2);                                     // ... and row 6 cols 5-7
		board.merger.run();
		for (int c = 0; c < 3; c++) assertEquals(2, Board.tiles[0][c].flags);
		assertEquals(0, Board.tiles[0][3].flags);
		assertEquals(2 | 8, Board.tiles[2][0].flags);     // the run of 4 marks its first cell special
		assertEquals(2, Board.tiles[2][1].flags);
		assertEquals(2 | 16, Board.tiles[9][0].flags);    // the run of 5 makes a colour gem
		assertEquals(2 | 4 | 16, Board.tiles[6][6].flags); // the crossing cell
		assertEquals(4, Board.tiles[5][6].flags);
		// A swap with no run swaps back; a swap that makes a run is kept.
		board.renderer.reset();
		board.renderer.onTouch(4, 4, 0);
		board.renderer.onTouch(16, 4, 1);
		int a = Board.tiles[4][0].kind, b = Board.tiles[4][1].kind;
		for (int i = 0; i < 40; i++) {
			GameLogic.updateFrameTiming();
			board.renderer.tick();
		}
		assertEquals(a, Board.tiles[4][0].kind);
		assertEquals(b, Board.tiles[4][1].kind);
		assertEquals(1, Board.tiles[4][0].state);
	}

	@Test
	public void layersBombsMarksAndLocksGiveWayOneHitAtATime() {
		GemBoard cells = board.cellFlags;
		assertEquals(2, cells.getGemType(4, 3));          // level 1: four cells of two layers
		assertFalse(cells.isMovable(4, 3));
		cells.useGem(4, 3);
		assertEquals(1, cells.getGemType(4, 3));
		assertTrue(cells.isMovable(4, 3));
		cells.useGem(4, 3);
		assertEquals(1, cells.getGemType(4, 3));          // the last layer stays

		GameState.levelIndex = 2;                         // bombs and three layers
		cells.initLevel();
		assertTrue(cells.isEmpty(0, 0));
		assertTrue(cells.isBomb(3, 2));
		assertEquals(3, cells.getGemType(4, 3));
		cells.triggerCell(3, 2);
		assertFalse(cells.isBomb(3, 2));

		GameState.levelIndex = 1;                         // marked cells: no match there until a neighbour clears
		cells.initLevel();
		fill();
		assertTrue(cells.isMarked(2, 1));
		assertEquals(-1, board.typeAt(2, 1, true, false));
		cells.triggerCell(2, 2);
		assertFalse(cells.isMarked(2, 1));
		assertEquals(Board.tiles[2][1].kind, board.typeAt(2, 1, true, false));

		GameState.levelIndex = 3;                         // locks: 0x400 -> 0x800 -> 0x1000 -> open
		cells.initLevel();
		assertEquals(0x1000, cells.getSpecialBits(3, 1));
		assertEquals(0x800, cells.getSpecialBits(7, 3));
		assertFalse(cells.isMovable(7, 3));
		cells.refreshCell(7, 3);
		assertEquals(0x1000, cells.getSpecialBits(7, 3));
		cells.refreshCell(7, 3);
		assertEquals(0, cells.getSpecialBits(7, 3));
		assertTrue(cells.isMovable(7, 3));
	}

	@Test
	public void gemsFallIntoEveryCellAndAGapRefillsFromTheTop() {
		GameState.levelIndex = 3;                         // a lock at (3, 1) holds the gems above it
		board.init();
		board.startGame();
		for (int r = 4; r < 9; r++) put(r, 1, r % 2 + 1); // gems below it fall within their own part of the column
		frames(60);
		assertNull(Board.tiles[4][1]);
		assertNotNull(Board.tiles[9][1]);
		frames(300);
		assertNotNull(Board.tiles[9][0]);
		assertNotNull(Board.tiles[2][1]);
		assertNull(Board.tiles[4][1]);
		assertEquals(1, Board.tiles[9][7].state);
		board.removeTile(9, 0);
		assertNull(Board.tiles[9][0]);
		frames(60);
		assertNotNull(Board.tiles[9][0]);
	}

	@Test
	public void hintFindsTheOneMoveAndAStuckBoardAsksForARefill() {
		HintController.placeDragonGem(9, 0, 0);           // on an empty column the dragon gem goes in at the top row
		assertEquals(Board.rowY(0), Board.tiles[0][0].posY, 0);
		fill();
		GameEngine.gems.clear();
		board.ticker.reset();
		board.ticker.start();
		assertFalse(board.ticker.placed);
		board.hasTiles = true;
		board.ticker.reset();
		for (int i = 0; i < 61; i++) {
			GameLogic.updateFrameTiming();
			board.ticker.update();
		}
		assertEquals(56, GameEngine.gems.getGem(0).getColumn()); // no move: the board refills
		put(5, 0, 3);                                     // row 5 reads 3 3 6, with a 3 above the 6
		put(5, 1, 3);
		board.ticker.reset();
		board.ticker.start();
		assertTrue(board.ticker.placed);
	}
}
