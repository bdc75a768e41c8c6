/*
 * Runs the gem grid frame by frame: a 10 by 8 array of Gem tiles with pixel placement, gravity,
 * spawning at the top, tapping and special clears. update runs one frame in a fixed order. It
 * first refreshes the phase flags, then, while GameState.mode is 6, scans the board, lets tiles
 * fall, resolves merges and pending tile flags, spawns tiles, advances and removes finished tiles,
 * then runs helpers, the hint chain and timed drops. The settled and spawnReady flags let gravity
 * and spawning run only when nothing cleared them since the previous frame. The tile array and
 * layout numbers are static, so every instance shares one grid, and the row and col fields act as
 * shared loop counters.
 */
package com.game.DragonGem.board;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.GameTimer;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.screen.HelpScreen;
import com.game.DragonGem.tables.GameState;

public class Board {
	/**
	 * Pixel size of one cell; GRID_OFFSET is half of it, so columnX and rowY give cell centres,
	 * e.g. column 0 at boardX + 28.
	 */
	final static int GEM_SCALE = 56;
	final static int GRID_OFFSET = GEM_SCALE / 2;
	final static int BASE_ANIM_STEP = 1;
	/**
	 * Indexed [row][col]; a null entry is an empty cell. Being static, it is replaced by every
	 * constructor call.
	 */
	static Gem tiles[][];
	public static int columns, rows;
	public static int boardX, boardY;
	/**
	 * Pending timed drops for tickDrop: 0 or -1 means none, otherwise each multiple of 32 reached
	 * while counting down triggers one tile.
	 */
	private static int sparkleCountdown;
	public static boolean quiet;
	public static boolean stopped;
	public static boolean restarting;
	public static boolean alternateSpawn;
	public static boolean inputLocked;
	/**
	 * Counts spawns since the last roll for a special animStep; see spawnTiles.
	 */
	private int spawnCounter = 0;
	private final int spawnLimit = 25;
	/**
	 * Frames spent stopped with no tile left to remove; see removeRandomTile.
	 */
	private int stallCount;
	private long nowTime, lastTime;
	private int comboCount;
	private int hintType, hintTimer;
	/**
	 * Shared loop counters: a method looping on them must not call another method that also loops
	 * on them.
	 */
	private int row, col;
	/**
	 * Scratch for one gravity pass, marking landing cells already claimed so higher tiles land
	 * above lower ones.
	 */
	public boolean[][] occupied = new boolean[10][8];
	public boolean needsRefresh;
	public boolean settled;
	public boolean spawnReady;
	public boolean merged;
	public boolean hasSave;
	public boolean boardEmpty;
	public boolean hasTiles;
	SwapController renderer;
	Cascade merger;
	Hint ticker;
	HintController target;
	GemBoard cellFlags;
	Hinter hinter;

	public Board() {
		tiles = new Gem[10][8];
		renderer = new SwapController(this);
		merger = new Cascade(this);
		ticker = new Hint(this);
		target = new HintController(this);
		cellFlags = new GemBoard();
		hinter = new Hinter();
	}

	private void resetHint() {
		hintType = -1;
		hintTimer = 0;
	}

	/**
	 * While a hint kind is set it clears spawnReady and settled every frame, freezing gravity and
	 * spawning. Every 8 scaled ticks it activates one state-1 tile of that kind in an unmarked
	 * cell. The search starts at a random cell and wraps over the 10 by 8 grid, visiting each cell
	 * once. When none is found the chain ends with hintType -1.
	 */
	private void updateHint() {
		if (hintType != -1) {
			spawnReady = false;
			settled = false;
			hintTimer += GameLogic.scaleInt(1);
			if (hintTimer >= 8) {
				hintTimer = 0;
				boolean found = false;
				int dRow = GameLogic.randomBelow(10);
				int dCol = GameLogic.randomBelow(8);
				for (row = 0; row < 10; row++) {
					for (col = 0; col < 8; col++) {
						// Wraps the start offset, e.g. row 5 with dRow 7 gives (5 + 7) % 10 = 2.
						int tileRow = (row + dRow) % 10;
						int tileCol = (col + dCol) % 8;
						if (typeAt(tileRow, tileCol, true, false) == hintType
								&& stateOf(tileRow, tileCol) == 1) {
							activateTile(tileRow, tileCol);
							found = true;
							break;
						}
					}
					if (found == true) {
						break;
					}
				}
				if (found == false) {
					hintType = -1;
				}
			}
		}
	}

	/**
	 * E.g. boardX 16 and column 3 give 16 + 28 + 168 = 212.
	 */
	public static int columnX(int tileCol) {
		return boardX + GRID_OFFSET + tileCol * GEM_SCALE;
	}

	public static void placeTile(int tileRow, int tileCol, int posX, int posY,
			int kind) {
		tiles[tileRow][tileCol] = new Gem(posX, posY, kind);
	}

	public static void setStopped(boolean stop) {
		// The sound plays only on the change from running to stopped, not on repeated stop calls.
		if (!stopped && stop) {
			SoundManager.queue(14);
		}
		stopped = stop;
	}

	public static int rowY(int tileRow) {
		return boardY + GRID_OFFSET + tileRow * GEM_SCALE;
	}

	public static void setTileKind(int kind, int tileRow, int tileCol) {
		tiles[tileRow][tileCol].changeKind(kind);
	}

	public static void addDropDelay(int delay) {
		// Starting from -1, adding d*32+1 gives exactly d*32; for d = 2 the count is 64, so
		// tickDrop fires at 64 and at 32, the first drop at once and the second 32 frames later.
		sparkleCountdown += delay * 32 + 1;
	}

	/**
	 * Returns -1 when no open cell is reachable; cells for which isEmpty is true are passed over
	 * without ending the scan.
	 */
	private int findLandingRow(int tileCol, int fromRow) {
		int result = -1;
		for (int tileRow = fromRow; tileRow < rows; tileRow++) {
			// Scans down from fromRow and keeps the last open cell, stopping at the first occupied
			// or locked cell, so the result is the lowest reachable row above any blocker.
			if (!cellFlags.isEmpty(tileRow, tileCol)) {
				if (occupied[tileRow][tileCol]
						|| cellFlags.isLocked(tileRow, tileCol)) {
					break;
				}
				result = tileRow;
			}
		}
		return result;
	}

	private void clearBoard() {
		for (row = 0; row < rows; row++) {
			for (col = 0; col < columns; col++) {
				clearCell(row, col);
			}
		}
	}

	private void resetOccupied() {
		for (row = 0; row < rows; row++) {
			for (col = 0; col < columns; col++) {
				occupied[row][col] = false;
			}
		}
	}

	/**
	 * Clears the spawn, gravity and refresh flags for this frame when stopped, quiet or without a
	 * save, and pauses the timer when there is no save or a restart is pending.
	 */
	private void resetPhase() {
		if (stopped || quiet || !hasSave) {
			spawnReady = false;
			settled = false;
			needsRefresh = false;
		}
		if (!hasSave) {
			GameTimer.pauseTimer();
		}
		if (restarting == true) {
			GameTimer.pauseTimer();
		}
	}

	/**
	 * All three tip calls run before the test, so a tip opening does not skip the later calls.
	 * While inputLocked, no tip is shown and the frame is never blocked.
	 */
	private boolean isInputBlocked() {
		if (!inputLocked) {
			boolean opened30 = HelpScreen.showLevelTip30();
			boolean opened15 = HelpScreen.showLevelTip15();
			boolean opened45 = HelpScreen.showLevelTip45();
			if (opened30 || opened15 || opened45) {
				return true;
			}
		}
		return false;
	}

	/**
	 * boardEmpty stays true only if isMovable holds on every cell. The last kind-8 tile in
	 * row-major order sets the target position that spawnTiles and tickDrop read.
	 */
	private void scanBoard() {
		boardEmpty = true;
		target.active = false;
		hasTiles = false;
		for (int tileRow = 0; tileRow < rows; tileRow++) {
			for (int tileCol = 0; tileCol < columns; tileCol++) {
				if (!cellFlags.isMovable(tileRow, tileCol)) {
					boardEmpty = false;
				}
				if (tiles[tileRow][tileCol] != null) {
					hasTiles = true;
					if (tiles[tileRow][tileCol].state == 3) {
						// Any tile in state 3 ends the five-type spawning that startGame sets
						// after a restart.
						alternateSpawn = false;
					}
					if (tiles[tileRow][tileCol].kind == 8) {
						target.active = true;
						target.selRow = tileRow;
						target.selCol = tileCol;
					}
				}
			}
		}
	}

	private void refreshView() {
		renderer.tick();
	}

	/**
	 * Rows are walked bottom-up so lower tiles claim their landing cells first. A tile swapped
	 * into row + 1 was already visited in this pass, so it moves at most one grid row per frame.
	 */
	private void applyGravity() {
		if (settled) {
			resetOccupied();
			for (int tileRow = 0; tileRow < rows; tileRow++) {
				for (col = 0; col < columns; col++) {
					row = rows - 1 - tileRow;
					if (tiles[row][col] != null) {
						int landing = findLandingRow(col, row);
						// A tile with no open cell from its own row down, such as one in a locked
						// cell, keeps its own cell.
						if (landing == -1) {
							landing = row;
						}
						occupied[landing][col] = true;
						tiles[row][col].index = landing;
						if (tiles[row][col].isIdleState()) {
							// Holds the state before this frame's reset; 0 means the tile was
							// falling last frame.
							int type = stateOf(row, col);
							tiles[row][col].setState(0);
							tiles[row][col].posY += GameLogic
									.scaleInt(8);
							// A resting tile is nudged 8 down, passes this test and is snapped
							// back to rowY(row) in state 1, so it does not move.
							if (tiles[row][col].posY >= rowY(row)) {
								if (row != rows - 1
										&& tiles[row + 1][col] == null
										&& !(tiles[row][col].posY >= rowY(landing))) {
									// The cell below is empty and the landing row is lower, so the
									// tile moves one grid row down while keeping its pixel
									// position.
									swapTiles(row, col, row + 1, col);
								} else {
									tiles[row][col].posY = rowY(row);
									tiles[row][col].setState(1);
									// Only a tile that has just landed raises merged, so Cascade
									// runs in the next updateMerges.
									if (type == 0) {
										tiles[row][col].resetCountdown();
										merged = true;
										SoundManager.queue(0);
									}
								}
							}
						}
					}
				}
			}
		}
		// Set after the pass so the next frame runs gravity unless resetPhase or updateHint clears
		// it first.
		settled = true;
	}

	/**
	 * Fills the top cell of each column that is empty and has a reachable landing row. The kind
	 * comes from the Hinter tables or from five or six random gem types. The target position from
	 * scanBoard gets kind 8 while no kind-8 tile is on the board.
	 */
	private void spawnTiles() {
		if (spawnReady) {
			for (col = 0; col < columns; col++) {
				int landing = findLandingRow(col, 0);
				if (landing != -1 && tiles[0][col] == null) {
					int kind = Hinter.fixedKinds ? hinter.kindAt(landing, col)
							: alternateSpawn ? Gem.gemTypes[GameLogic
									.randomBelow(5)]
									: Gem.gemTypes[GameLogic
											.randomBelow(6)];
					if (!target.active && target.selCol == col
							&& target.selRow == landing) {
						kind = 8;
					}
					// The new tile starts one cell above the top row, e.g. y = 62 with boardY 90,
					// and gravity brings it in.
					placeTile(0, col, columnX(col), rowY(0) - GEM_SCALE, kind);
					if (Hinter.fixedSteps) {
						tiles[0][col].animStep = hinter.stepAt(landing, col);
					} else if (++spawnCounter > spawnLimit) {
						spawnCounter = 0;
						if (GameLogic.randomBelow(3) == 1) {
							tiles[0][col].animStep = Gem.specialSteps[GameLogic
									.randomBelow(3)];
						}
					}
				}
			}
		}
		spawnReady = true;
	}

	private void updateMerges() {
		finishMerge();
		updateTileFlags();
	}

	private void finishMerge() {
		if (merged) {
			merger.run();
		}
		merged = false;
	}

	private void updateTileFlags() {
		for (row = 0; row < rows; row++) {
			for (col = 0; col < columns; col++) {
				if (tiles[row][col] != null
						&& stateOf(row, col) != 3) {
					// each branch consumes the pending flag bits of the tile
					if ((tiles[row][col].flags & 0x10) == 16) {
						setTileKind(7, row, col);
						// 0x3e clears bits 2 through 32 and keeps bit 1. Bit 16 takes priority
						// over bit 8, which takes priority over bits 2 and 4.
						tiles[row][col].flags &= ~0x3e;
					} else if ((tiles[row][col].flags & 8) == 8) {
						tiles[row][col].animStep = BASE_ANIM_STEP;
						tiles[row][col].flags &= ~0x3e;
					} else if ((tiles[row][col].flags & 6) != 0) {
						tapTile(row, col);
					}
				}
			}
		}
	}

	/**
	 * Advances every tile and frees the sprite and cell of each tile that reports settled.
	 */
	private void updateTiles() {
		for (row = 0; row < rows; row++) {
			for (col = 0; col < columns; col++) {
				if (tiles[row][col] != null) {
					tiles[row][col].update();
					if (tiles[row][col].settled) {
						removeTile(row, col);
					}
				}
			}
		}
	}

	/**
	 * While stopped, takes the first tile found from a random start cell, wrapping over every cell
	 * once. It gives that tile state 4, syncs it to its sprite and drops it from the grid,
	 * removing one tile per frame.
	 */
	private void removeRandomTile() {
		int dRow = GameLogic.randomBelow(rows);
		int dCol = GameLogic.randomBelow(columns);
		if (stopped) {
			for (row = 0; row < rows; row++) {
				for (col = 0; col < columns; col++) {
					int tileRow = (row + dRow) % rows;
					int tileCol = (col + dCol) % columns;
					if (tiles[tileRow][tileCol] != null) {
						tiles[tileRow][tileCol].setState(4);
						tiles[tileRow][tileCol].syncSprite();
						tiles[tileRow][tileCol] = null;
						return;
					}
				}
			}
			// Post-increment compares the old value, so the scene change first fires on the 66th
			// empty stopped frame, and on every later one until startGame resets the count.
			if (stallCount++ > 64) {
				GameLogic.setScene(11);
			}
		}
	}

	private void checkSaved() {
		hasSave = cellFlags.update();
	}

	private void resetTargets() {
		target.step();
	}

	private void refreshState() {
		ticker.update();
	}

	private void resetTimers() {
		comboCount = 0;
		nowTime = System.currentTimeMillis();
		lastTime = System.currentTimeMillis();
	}

	private void resetDropDelay() {
		sparkleCountdown = -1;
	}

	/**
	 * Each trigger activates one state-1 tile and stops at the first success. It tries, in order,
	 * a cell that is not movable and not marked (only when boardEmpty is false), then a tile in
	 * the target's column below it, then any tile.
	 */
	private void tickDrop() {
		// the pending delay triggers one tile every 32 ticks
		if (sparkleCountdown > 0 && sparkleCountdown-- % 32 == 0) {
			boolean found;
			if (!boardEmpty) {
				int dRow = GameLogic.randomBelow(rows);
				int dCol = GameLogic.randomBelow(columns);
				found = false;
				for (row = 0; row < rows; row++) {
					for (col = 0; col < columns; col++) {
						int tileRow = (row + dRow) % rows;
						int tileCol = (col + dCol) % columns;
						if (!cellFlags.isMovable(tileRow, tileCol)
								&& !cellFlags.isMarked(tileRow, tileCol)
								&&  hasStateAt(tileRow, tileCol, 1)) {
							activateTile(tileRow, tileCol);
							found = true;
							break;
						}
					}
					if (found) {
						break;
					}
				}
				if (found) {
					return;
				}
			}
			if (target.active) {
				found = false;
				// Rows below the target are visited once each from a random start; with selRow 6,
				// span 3 and dCol 2, the order is rows 9, 7, 8.
				int span = rows - (target.selRow + 1);
				int dCol = GameLogic.randomBelow(span);
				for (row = target.selRow + 1; row < rows; row++) {
					dCol = dCol % span;
					int tileRow = target.selRow + 1 + dCol;
					int selCol = target.selCol;
					if (tiles[tileRow][selCol] != null
							&&  hasStateAt(tileRow, selCol, 1)) {
						activateTile(tileRow, selCol);
						found = true;
						break;
					}
					dCol++;
				}
				if (found) {
					return;
				}
			}

			int dRow = GameLogic.randomBelow(rows);
			int dCol = GameLogic.randomBelow(columns);
			found = false;
			for (row = 0; row < rows; row++) {
				for (col = 0; col < columns; col++) {
					int tileRow = (row + dRow) % rows;
					int tileCol = (col + dCol) % columns;
					if (tiles[tileRow][tileCol] != null
							&&  hasStateAt(tileRow, tileCol, 1)) {
						activateTile(tileRow, tileCol);
						found = true;
						break;
					}
				}
				if (found == true) {
					break;
				}
			}
		}
	}

	/**
	 * Returns the kind, or -1 when out of bounds, null, in an empty cell, or in a marked or bomb
	 * cell when the matching check is on. Bounds are tested first, so off-grid neighbours are
	 * fine; tile state is not checked.
	 */
	public int typeAt(int tileRow, int tileCol, boolean checkMarked,
			boolean checkBomb) {
		return tileRow >= 0 && tileRow < rows && tileCol >= 0
				&& tileCol < columns && tiles[tileRow][tileCol] != null
				&& !cellFlags.isEmpty(tileRow, tileCol)
				&& (!cellFlags.isMarked(tileRow, tileCol) || !checkMarked)
				&& (!cellFlags.isBomb(tileRow, tileCol) || !checkBomb) ? tiles[tileRow][tileCol].kind
				: -1;
	}

	/**
	 * Sets the grid size and screen origin that every loop and the pixel helpers use.
	 */
	public void init() {
		columns = 8;
		rows = 10;
		boardX = 16;
		boardY = 90;
		hasSave = false;
		inputLocked = false;
		target.reset();
		cellFlags.initLevel();
	}

	public void clearCell(int tileRow, int tileCol) {
		tiles[tileRow][tileCol] = null;
	}

	/**
	 * Moves only the grid slots, never pixel positions; when both cells are null nothing happens.
	 */
	public void swapTiles(int rowA, int colA, int rowB, int colB) {
		if (tiles[rowA][colA] != null || tiles[rowB][colB] != null) {
			if (tiles[rowA][colA] == null) {
				tiles[rowA][colA] = tiles[rowB][colB];
				tiles[rowB][colB] = null;
			} else if (tiles[rowB][colB] == null) {
				tiles[rowB][colB] = tiles[rowA][colA];
				tiles[rowA][colA] = null;
			} else {
				Gem temp = tiles[rowA][colA];
				tiles[rowA][colA] = tiles[rowB][colB];
				tiles[rowB][colB] = temp;
			}
		}
	}

	public boolean hasStateAt(int tileRow, int tileCol, int state) {
		return tiles[tileRow][tileCol] != null
				&& stateOf(tileRow, tileCol) == state;
	}

	public void startGame() {
		// A pending restart switches spawning to five gem types and is consumed here.
		if (!restarting) {
			alternateSpawn = false;
		} else {
			alternateSpawn = true;
		}
		restarting = false;
		settled = true;
		stopped = false;
		quiet = false;
		stallCount = 0;
		clearBoard();
		ticker.reset();
		renderer.reset();
		resetHint();
		resetDropDelay();
		resetTimers();
		checkSaved();
	}

	public void removeTile(int tileRow, int tileCol) {
		if (tiles[tileRow][tileCol] != null) {
			tiles[tileRow][tileCol].releaseSprite();
			tiles[tileRow][tileCol] = null;
		}
	}

	public void selectTile(int tileRow, int tileCol, int hintRow, int hintCol) {
		registerClick();
		tapTile(tileRow, tileCol);
		// The hint kind is read after the tap, from the hint cell, and starts the updateHint
		// chain.
		hintType = typeAt(hintRow, hintCol, false, false);
		hintTimer = 0;
	}

	public void update() {
		resetPhase();
		if (GameState.mode == 6) {
			if (isInputBlocked()) {
				return;
			}
			scanBoard();
			refreshView();
			applyGravity();
			updateMerges();
			spawnTiles();
			updateTiles();
			removeRandomTile();
			resetTargets();
			refreshState();
			updateHint();
			tickDrop();
		}
		// Runs outside mode 6 too, but not on frames a tip blocks, since those return early.
		checkSaved();
	}

	public int columnAt(int posX) {
		int left = boardX;
		int right = boardX + columns * GEM_SCALE;
		// E.g. boardX 16 and posX 100 give 84 / 56 = 1; the right edge, 464, is already outside.
		return posX >= left && posX < right ? (posX - left) / GEM_SCALE : -1;
	}

	public void tapTile(int tileRow, int tileCol) {
		// Only unmarked-check plain tiles in state 1 and not of kind 8 are tapped.
		if (typeAt(tileRow, tileCol, false, false) != -1 && stateOf(tileRow, tileCol) == 1 && tiles[tileRow][tileCol].kind != 8) {
			if (!quiet) {
				// The value grows with the combo: combo 0 gives 10, combo 3 gives 40.
				GameEngine.gems.addGemFull(40, 53, getCombo() * 10, 0, columnX(tileCol), rowY(tileRow));
			}
			cellFlags.useGem(tileRow, tileCol);
			cellFlags.triggerCell(tileRow, tileCol);
			SoundManager.queue(1);
			// State 3 is set before the special step runs, so chained clears that reach this cell
			// again skip it. When quiet, the cell is still tapped but no special step fires.
			tiles[tileRow][tileCol].setState(3);
			if (!quiet) {
				int animType = tiles[tileRow][tileCol].animStep;
				if (animType == 2) {
					showSparkle(tileRow, tileCol);
				}
				if (animType == 1) {
					explodeTile(tileRow, tileCol);
				}
				if (animType == 4) {
					clearColumn(tileRow, tileCol);
				}
				if (animType == 3) {
					clearRow(tileRow, tileCol);
				}
			}
		}
	}

	public int rowAt(int posY) {
		int top = boardY;
		int bottom = boardY + rows * GEM_SCALE;
		// E.g. boardY 90 and posY 649 give 559 / 56 = 9; posY 650 gives -1.
		return posY >= top && posY < bottom ? (posY - top) / GEM_SCALE : -1;
	}

	public int stateOf(int tileRow, int tileCol) {
		// No bounds or null check; callers test typeAt or null first.
		return tiles[tileRow][tileCol].state;
	}

	public void showHint() {
		ticker.start();
	}

	/**
	 * Sets every tile to state 3 directly, without tapTile, so no cell flags change and no special
	 * steps fire.
	 */
	public void freezeTiles() {
		for (int tileRow = 0; tileRow < rows; tileRow++) {
			for (int tileCol = 0; tileCol < columns; tileCol++) {
				if (tiles[tileRow][tileCol] != null
						&& !hasStateAt(tileRow, tileCol, 3)) {
					SoundManager.queue(1);
					tiles[tileRow][tileCol].setState(3);
				}
			}
		}
	}

	public boolean isPlainTile(int tileRow, int tileCol) {
		return typeAt(tileRow, tileCol, false, false) != -1
				&& stateOf(tileRow, tileCol) == 1;
	}

	public void registerClick() {
		nowTime = System.currentTimeMillis();
		// Clicks under 2 s apart raise the combo. Clicks 0.5 s apart after a reset count 1, 2, 3,
		// and the third adds a gem with value 1.
		if (nowTime - lastTime < 2000L) {
			comboCount++;
		} else {
			comboCount = 0;
		}
		lastTime = System.currentTimeMillis();
		if (comboCount >= 3) {
			GameEngine.gems.addGem(40, 62, comboCount - 2);
		}
	}

	public void showSparkle(int tileRow, int tileCol) {
		GameEngine.gems.addGemFull(40, 60, 0, 0, columnX(tileCol), rowY(tileRow));
	}

	public int getCombo() {
		return comboCount + 1;
	}

	/**
	 * Taps the 3 by 3 block around the cell. The centre check fails because tapTile already set
	 * its state to 3.
	 */
	public void explodeTile(int tileRow, int tileCol) {
		GameEngine.gems.addGemFull(40, 44, 0, 0, columnX(tileCol), rowY(tileRow));
		tiles[tileRow][tileCol].animStep = 0;
		if (isPlainTile(tileRow - 1, tileCol + 0)) {
			tapTile(tileRow - 1, tileCol + 0);
		}
		if (isPlainTile(tileRow - 1, tileCol + 1)) {
			tapTile(tileRow - 1, tileCol + 1);
		}
		if (isPlainTile(tileRow - 1, tileCol - 1)) {
			tapTile(tileRow - 1, tileCol - 1);
		}
		if (isPlainTile(tileRow + 0, tileCol + 0)) {
			tapTile(tileRow + 0, tileCol + 0);
		}
		if (isPlainTile(tileRow + 0, tileCol + 1)) {
			tapTile(tileRow + 0, tileCol + 1);
		}
		if (isPlainTile(tileRow + 0, tileCol - 1)) {
			tapTile(tileRow + 0, tileCol - 1);
		}
		if (isPlainTile(tileRow + 1, tileCol + 0)) {
			tapTile(tileRow + 1, tileCol + 0);
		}
		if (isPlainTile(tileRow + 1, tileCol + 1)) {
			tapTile(tileRow + 1, tileCol + 1);
		}
		if (isPlainTile(tileRow + 1, tileCol - 1)) {
			tapTile(tileRow + 1, tileCol - 1);
		}
	}

	public void activateTile(int tileRow, int tileCol) {
		tapTile(tileRow, tileCol);
		GameEngine.gems.addGemFull(40, 45, 0, 0, columnX(tileCol), rowY(tileRow));
	}

	public void clearColumn(int tileRow, int tileCol) {
		// Each tapped tile with its own special step chains further clears. The effect range
		// depends on boardKind: measured from filled rows for kind 1, fixed for kinds 2 and 3, and
		// no effect otherwise.
		for (int otherRow = 0; otherRow < rows; otherRow++) {
			tapTile(otherRow, tileCol);
		}
		switch (GameState.boardKind) {
		case 1:
			GameEngine.gems.addGemFull(40, 47, cellFlags.firstFilledRow(tileCol),
					cellFlags.lastFilledRow(tileCol), columnX(tileCol), rowY(tileRow));
			break;
		case 2:
			GameEngine.gems.addGemFull(40, 47, 0, 8, columnX(tileCol), rowY(tileRow));
			break;
		case 3:
			GameEngine.gems.addGemFull(40, 47, 0, 8, columnX(tileCol), rowY(tileRow));
			break;
		default:
			break;
		}
	}

	public void clearRow(int tileRow, int tileCol) {
		// Same pattern as clearColumn along the row, with the range measured from filled columns
		// for boardKind 1.
		for (int otherCol = 0; otherCol < columns; otherCol++) {
			tapTile(tileRow, otherCol);
		}
		switch (GameState.boardKind) {
		case 1:
			GameEngine.gems.addGemFull(40, 46, cellFlags.firstFilledCol(tileRow),
					cellFlags.lastFilledCol(tileRow), columnX(tileCol), rowY(tileRow));
			break;
		case 2:
			GameEngine.gems.addGemFull(40, 46, 0, 6, columnX(tileCol), rowY(tileRow));
			break;
		case 3:
			GameEngine.gems.addGemFull(40, 46, 0, 6, columnX(tileCol), rowY(tileRow));
			break;
		default:
			break;
		}
	}
}
