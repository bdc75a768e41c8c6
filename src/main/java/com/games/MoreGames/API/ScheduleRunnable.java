package com.games.MoreGames.API;

class ScheduleRunnable implements Runnable {
   
    /**
     * The controller this schedules for.
     */
    final InterstitialController parent;
    
    /**
     * Constructs a new schedule runnable.
     * @param parent the controller to schedule for.
     */
    ScheduleRunnable(InterstitialController parent) {
        this.parent = parent;
    }

    @Override
	public void run() {
        long temp = (parent.refreshIntervalMs - parent.lastExecTime);

        // initial delay: at least 5 ms, at most one refresh interval
        if(temp < 5) {
            temp = 5;
        } else if (temp >= parent.refreshIntervalMs) {
            temp = parent.refreshIntervalMs;
        }

        parent.refreshTask = new ScheduleTask(this);
        // only schedule while an adapter is set
        if (parent.adapter != null) {
            parent.timer.schedule(parent.refreshTask, temp, parent.refreshIntervalMs);
        }
    }
}
