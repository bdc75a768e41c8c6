/*
 * Runs on the app handler after requestAd. It builds the adapter chosen by adType (2 and 3 pick
 * specific adapters, and any other value the default one), attaches the listener, then starts the
 * refresh schedule.
 */
package com.games.MoreGames.API;

class AdLoadTask implements Runnable {

	final InterstitialController owner;
	
	AdLoadTask(InterstitialController owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		switch(owner.adType) {
		case 2:
			owner.adapter = new MillennialInterstitial(owner.activity, owner.adId);
			break;
		case 3:
			owner.adapter = new InMobiAdapter(owner.activity, owner.adId);
			break;
		default:
			owner.adapter = new DoubleClickInterstitial(owner.activity, owner.adId);
			break;
		}
		
		owner.adapter.setListener(owner.listener);
		
		owner.scheduleRefresh();
	}
}
