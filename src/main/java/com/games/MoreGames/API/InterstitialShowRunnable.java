package com.games.MoreGames.API;

class InterstitialShowRunnable implements Runnable {
	
    /**
     * The interstitial this shows.
     */
    final DoubleClickInterstitial parent;
    
    /**
     * Constructs a new show runnable.
     * @param parent the interstitial to show.
     */
    InterstitialShowRunnable(DoubleClickInterstitial parent) {
        this.parent = parent;
    }

    @Override
	public void run() {
		parent.interstitial.show();
		parent.adLoaded = false;
	}
}
