package com.games.MoreGames.API;

class InterstitialShowRunnable implements Runnable {
	
    /**
     * Outer class
     */
    final DoubleClickInterstitial parent;
    
    /**
     * Constructs a new show runnable.
     * @param parent the outer class.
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
