/*
 * Runs on the UI thread. It makes a fresh RefreshTimerTask each time, because a TimerTask can be
 * scheduled only once, and its first run comes after 5000 ms.
 */
package com.games.MoreGames.API;

class RefreshScheduleTask implements Runnable {

	final InterstitialController owner;
	
	RefreshScheduleTask(InterstitialController owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.refreshTask = new RefreshTimerTask(this);

		if(owner.adapter != null)
			owner.timer.schedule(owner.refreshTask , 5000, owner.refreshIntervalMs);
	}
}
