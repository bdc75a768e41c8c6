/*
 * Fires on the Timer thread. While no show is pending, it sets expired and reloads once; later
 * ticks skip until requestShow or clearPending resets expired.
 */
package com.games.MoreGames.API;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final RefreshScheduleTask owner;
	
	RefreshTimerTask(RefreshScheduleTask owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.owner.adapter != null && owner.owner.showPending == false) {
			if (owner.owner.expired == false) {
				owner.owner.expired = true;
				owner.owner.reloadAdOnUiThread();
			}
		}
	}

}
