/*
 * Runs on the UI thread to reset and reload the current adapter; it does nothing if no adapter
 * exists.
 */
package com.games.MoreGames.API;

class AdReloadTask implements Runnable {

	final InterstitialController owner;
	
	AdReloadTask(InterstitialController owner) {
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
