package com.games.MoreGames.API;

import java.util.TimerTask;

class StartTask extends TimerTask {
    /**
     * The runnable that scheduled this task; its controller holds the ad.
     */
    final StartRunnable parent;
    
    /**
     * Constructs a new start task.
     * @param parent the runnable that schedules this task.
     */
    StartTask(StartRunnable parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        // quick test to see if all references to adapter are still valid
        if ((parent.parent.adapter != null) && !parent.parent.showPending && !parent.parent.expired) {
        	parent.parent.expired = true;
            parent.parent.reloadAdOnUiThread();
        }
    }
}
