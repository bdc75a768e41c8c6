package com.games.MoreGames.API;

class StartRunnable implements Runnable {
    
    /**
     * The controller this starts refreshing for.
     */
    final InterstitialController parent;
    
    /**
     * Constructs a new start runnable.
     * @param parent the controller to start refreshing for.
     */
    StartRunnable(InterstitialController parent) {
        this.parent = parent;
    }

    @Override
	public void run() {
		 // schedule the refresh timer with a short initial delay
        parent.refreshTask = new StartTask(this);
        if (parent.adapter != null) {
            parent.timer.schedule(parent.refreshTask, 2, parent.refreshIntervalMs);
        }
	
	
	}
}
