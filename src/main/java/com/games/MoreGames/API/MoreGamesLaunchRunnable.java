package com.games.MoreGames.API;

import android.app.Activity;
import android.content.Intent;

import com.dalretec.gbd.Engine;

/**
 * Starts the MoreGames activity from the engine's current activity, and runs on the UI thread when
 * the launcher posts it.
 */
class MoreGamesLaunchRunnable implements Runnable {

	@Override
	public void run() {
		Activity activi = ((Activity) Engine.app);
		Intent intent = new Intent(activi, MoreGames.class);
		activi.startActivity(intent);
	}
}
