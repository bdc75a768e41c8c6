package com.games.MoreGames.API;

import android.app.Activity;

import com.dalretec.gbd.Engine;

/**
 * Opens the more-games screen from any thread by posting the launch to the engine activity's UI
 * thread, and does nothing when Engine.app is null.
 */
public class MoreGamesLauncher {
	public static void openMoreGames() {
		 Activity activi = ((Activity) Engine.app);
		 if (activi != null)
		 {
		  MoreGamesLaunchRunnable runnable = new MoreGamesLaunchRunnable();
		  activi.runOnUiThread(runnable);
		 }
	}
	
}
