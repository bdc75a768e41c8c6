/*
 * Drives one interstitial ad through loading, refreshing and showing. requestAd posts an
 * AdLoadTask to the app handler; that task builds the adapter and calls scheduleRefresh. A
 * RefreshTimerTask on the shared Timer then marks the ad expired and reloads it on the UI thread
 * while no show is pending. requestShow marks a show as pending, stops the refresh and tries
 * showInterstitial. AdConfig counters limit the number of shows, with index 0 used by
 * showInterstitial and the adType by tryShowAd. The package-private fields are state shared with
 * these tasks.
 */
package com.games.MoreGames.API;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.dalretec.gbd.Engine;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controls an interstitial ad: loads it through an adapter, refreshes it on a timer
 * and shows it when a show is pending.
 */
public class InterstitialController {
	// The main classes we use
	Activity activity;
	Timer timer;
	AdWrapper adapter = null;
	TimerTask refreshTask = null;
	
	// Functional properties to be set.
	protected int adType;
	protected AdListener listener;
	protected String adId;
	protected Calendar lastRequest;
	
	// Helper properties
	private Random random = new Random();
	boolean showPending = false;
	private boolean shown = false;
	boolean expired = false;
	boolean requested = false;
	long lastExecTime = 0;
	/**
	 * Period of the refresh timer, which first fires after a 5000 ms delay.
	 */
	int refreshIntervalMs = 60000;
	protected boolean paused = false;
	protected boolean enabled = true;
	public InterstitialController(Activity activity, AdListener listener, Timer timer) {
		this.activity = activity;
		this.timer = timer;
		this.listener = listener;
		this.adType = 1;
	}
	final void reloadAdOnUiThread() 
	{
		activity.runOnUiThread(new AdReloadTask(this));
	}
	protected void recordRequestTime() {
		this.lastRequest = Calendar.getInstance();
	}
	/**
	 * Only the first call that finds a non-null handler takes effect, because requested is never
	 * cleared here; a call made while the handler is null records nothing, so a later call can
	 * retry. Engine.app must be an Activity.
	 */
	public void requestAd(String adId, int adType) {
		if (this.requested == false) {
			Handler handler = Engine.app.getHandler();
			if (handler != null) {
				this.requested = true;
				this.adId = adId;
				this.adType = adType;
				recordRequestTime();
				activity = (Activity)Engine.app;
				handler.post(new AdLoadTask(this));
			}
		}
	}

	/**
	 * Acts only after pauseRefresh has set paused; paused is cleared even when the conditions for
	 * rescheduling fail.
	 */
	public void resume(Timer timer) {
		if (paused) {
			paused = false;
			this.timer = timer;
			if (this.timer != null && adapter != null &&
					adapter.toListener() != null &&
					(AdConfig.getCounter(0) > 0 || AdConfig.getCounter(1) > 0)) {
				activity.runOnUiThread(new ScheduleRunnable(this));
			}
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Returns false when AdConfig.isCheck rejects the type. A different year, month, day or hour
	 * counts as elapsed at once. Within the same hour, the gap in seconds is compared with the
	 * threshold: last request 10:05:50 and now 10:07:10 give (10-50)+60*(7-5)=80 seconds.
	 */
	protected boolean isIntervalElapsed(int adType) {
		boolean ret = false;
		if (AdConfig.isCheck(adType)) {
			Calendar curr = Calendar.getInstance();
			
			if (curr.get(Calendar.YEAR) != lastRequest.get(Calendar.YEAR)) {
				ret = true;
			} else if (curr.get(Calendar.MONTH) != lastRequest.get(Calendar.MONTH)) {
				ret = true;
			} else if (curr.get(Calendar.DAY_OF_MONTH) != lastRequest.get(Calendar.DAY_OF_MONTH)) {
				ret = true;
			} else if (curr.get(Calendar.HOUR_OF_DAY) != lastRequest.get(Calendar.HOUR_OF_DAY)) {
				ret = true;
			} else {
				// Seconds since the last request within the same hour
				long interval = Math.abs(
						(curr.get(Calendar.SECOND) - lastRequest.get(Calendar.SECOND))
						+ 60L * (curr.get(Calendar.MINUTE) - lastRequest.get(Calendar.MINUTE)));

				if (interval >= AdConfig.getThreshold(adType)) {
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * Needs a timer and at least one positive counter; the scheduling itself runs on the UI
	 * thread.
	 */
	public void scheduleRefresh() {
		if (this.timer != null && (AdConfig.getCounter(0) > 0 || AdConfig.getCounter(1) > 0)) {
			activity.runOnUiThread(new RefreshScheduleTask(this));
		}
	}

	/**
	 * Unlike resume, this acts only when not paused and an adapter exists.
	 */
	public void resumeRefresh(Timer timer) {
		if(!this.paused && this.adapter != null) {
			this.timer = timer;
			if (this.timer != null && this.adapter != null && 
					(AdConfig.getCounter(0) > 0 || AdConfig.getCounter(1) > 0)) {
				activity.runOnUiThread(new StartRunnable(this));
			}
		}
	}
	/**
	 * The request time is recorded before the show, so the next interval check counts from this
	 * show; the counter drops by one, for example from 3 to 2.
	 */
	protected boolean tryShowAd(int adType) {
		boolean retVal = false;
		if (this.showPending && this.adapter != null) {
			int counter = AdConfig.getCounter(adType);
			if (counter > 0 && this.adapter.isLoaded() && isIntervalElapsed(adType)) {
				recordRequestTime();
				counter--;
				AdConfig.setCounter(adType, counter);
				this.adapter.show();
				this.showPending = false;
				this.shown = true;
				retVal = true;
			}
		}
		return retVal;
	}
	/**
	 * Acts only once an adapter exists. It saves the refresh task's scheduled execution time, or 0
	 * if no task was scheduled, then purges cancelled tasks from the timer.
	 */
	public void pauseRefresh() {

		if (this.adapter != null) {
			if (this.refreshTask != null) {
				this.lastExecTime = this.refreshTask.scheduledExecutionTime();
				refreshTask.cancel();
			} else {
				this.lastExecTime = 0;
			}
			this.paused = true;
			this.refreshTask = null;
			this.timer.purge();
		}
	}	

	public void preload() {
		if (this.adapter != null) {
			this.adapter.destroy();
		}
	}

	/**
	 * Leaves the flags untouched until an adapter exists.
	 */
	public void clearPending() {
		if (this.adapter != null) {
			this.showPending = false;
			this.expired = false;
		}
	}
	/**
	 * Returns false only when no adapter exists yet. Otherwise the refresh task is cancelled so
	 * the timer stops reloading the ad. If the ad cannot be shown now, showPending stays true for
	 * a later showInterstitial or showTimedAd.
	 */
	public boolean requestShow() {
		boolean retVal = true;
		if (this.adapter != null) {
			this.showPending = true;
			this.expired = false;
			if(this.refreshTask != null) {
				this.refreshTask.cancel();
			}
			this.timer.purge();
			showInterstitial();
		}
		else {
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Uses counter 0 and requires enabled and a loaded ad; unlike tryShowAd, it checks no interval
	 * and does not record the request time.
	 */
	public void showInterstitial() {
		if (this.showPending && this.adapter != null &&
				AdConfig.isCheck(0) && this.enabled == true &&
				this.adapter.isLoaded()) {
			int counter = AdConfig.getCounter(0);
			if (counter > 0) {
				this.adapter.show();
				this.showPending = false;
				this.shown = true;
				counter--;
				AdConfig.setCounter(0, counter);
			}
		}
	}

	/**
	 * Uses counter and interval type 1, and returns false when AdConfig.isCheck(1) rejects that
	 * type.
	 */
	public boolean showTimedAd() {
		boolean retVal = false;
		if (AdConfig.isCheck(1)) {
			retVal = tryShowAd(1);
		}
		return retVal;
	}
}
