package com.games.MoreGames.API;

class StartRunnable implements Runnable {
    
    /**
     * Outer class
     */
    final AdController2 parent;
    
    /**
     * Constructs a new start runnable.
     * @param parent the outer class.
     */
    StartRunnable(AdController2 parent) {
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
