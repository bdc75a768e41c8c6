package com.games.MoreGames.API;

class MillennialShowRunnable implements Runnable  {
    
    /**
     * Outer class
     */
    final MillennialInterstitial parent;
    
    /**
     * Constructs a new show runnable.
     * @param parent the outer class.
     */
    MillennialShowRunnable(MillennialInterstitial parent) {
        this.parent = parent;
    }

    @Override
	public void run() {
		parent.interstitial.display();
		parent.adLoaded = false;
	}
}
