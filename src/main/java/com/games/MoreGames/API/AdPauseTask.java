package com.games.MoreGames.API;

/**
 * Discards the current ad and loads a fresh one on the UI thread.
 */
class AdPauseTask implements Runnable {

	final AdController2 owner;
	
	AdPauseTask(AdController2 owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if(owner.adapter != null)
		{
			owner.adapter.reset();
			owner.adapter.load();
		}
	}

}
