package com.game.DragonGem;

/**
 * Activity main as the start and the tests host it: the menu's exit is recorded instead of
 * ending the JVM. Everything else, Engine.app included, is the program's own.
 */
public class HostedMain extends main {
	public int exits;

	@Override
	public void exitApp() {
		exits++;
	}
}
