package com.games.MoreGames.API;

class MillennialShowRunnable implements Runnable  {
    
    /**
     * The Millennial interstitial this shows.
     */
    final MillennialInterstitial parent;
    
    /**
     * Constructs a new show runnable.
     * @param parent the Millennial interstitial to show.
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
