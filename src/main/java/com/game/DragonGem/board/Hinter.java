package com.game.DragonGem.board;

/**
 * Switches for fixed spawn kinds, fixed spawn steps and a saved board. Nothing turns them on, so
 * spawns stay random and GemBoard fills each level from the level tables.
 */
public class Hinter {
	public static boolean fixedKinds;
	public static boolean fixedSteps;
	public static boolean hasSaved;

	/**
	 * No board is saved, so every cell reads as no cell.
	 */
	public static int savedCell(int row, int col) {
		return 0;
	}

	/**
	 * No kinds are fixed; 0 is no gem kind.
	 */
	public int kindAt(int row, int col) {
		return 0;
	}

	/**
	 * No steps are fixed; step 0 is a gem without a special overlay.
	 */
	public int stepAt(int row, int col) {
		return 0;
	}
}
