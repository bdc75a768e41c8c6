package com.games.MoreGames.API;

import java.util.TimerTask;

class StartTask extends TimerTask {
    /**
     * Outer class
     */
    final StartRunnable parent;
    
    /**
     * Constructs a new start task.
     * @param parent the outer class.
     */
    StartTask(StartRunnable parent) {
        this.parent = parent;
    }
    
    /**
     * TimerTask
     */
    @Override
    public void run() {
        // quick test to see if all references to adapter are still valid
        if ((parent.parent.adapter != null) && !parent.parent.showPending && !parent.parent.expired) {
        	parent.parent.expired = true;
            parent.parent.pauseAdOnUiThread();
        }
    }
}
