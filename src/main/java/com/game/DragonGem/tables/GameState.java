package com.game.DragonGem.tables;

/**
 * Shared game state read and written by the screens, the board and the effects.
 */
public class GameState {
	public static boolean active;
	public static boolean frameRequested;

	/**
	 * Screen ids as used by ScreenManager.showScreen: a change is pending while currentScreen
	 * differs from nextScreen.
	 */
	public static int screenId;
	public static int currentScreen;
	public static int nextScreen;
	public static int fadeState;
	public static boolean fadeInDone;
	public static boolean fadeOutDone;
	public static int menuEntry;
	public static int pendingState;
	public static int frameCount;
	public static boolean introDone;

	/**
	 * Sub-state of the current screen, set through GameLogic.setScene.
	 */
	public static int mode;
	public static int prevMode;
	public static int tickCount;

	/**
	 * Board kind chosen from the menu: 1 plays the level tables, 2 and 3 full boards.
	 */
	public static int boardKind;
	/**
	 * Stage 1 to 3, and the level within it counted from 0.
	 */
	public static int stage;
	public static int levelIndex;

	public static int shakeX;
	public static int shakeY;
	public static int shakeStep;
	public static int shakeTimer;

	public static int coins;
	public static int pendingCoins;
	public static int bestScore;

	public static boolean redrawPending;
	public static boolean retryRequested;
	public static boolean exitRequested;

	/**
	 * Interstitial cycle: adCount counts up to adTimeout.
	 */
	public static int adCount;
	public static int adTimeout;
}
