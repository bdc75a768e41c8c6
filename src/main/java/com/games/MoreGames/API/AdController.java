package com.games.MoreGames.API;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.dalretec.gbd.Engine;

import java.util.Timer;

/**
 * The game's entry to the ads: creates the banner, the interstitial controller with its refresh
 * timer and loads the ad config; follows the activity's pause and resume.
 */
public class AdController implements AdCallback {
	static final String BANNER_ID = "dragongem-banner";
	static final String INTERSTITIAL_ID = "dragongem-interstitial";

	private static AdController ad;
	private static boolean autoShow = false;
	static boolean fullBanner;
	static BannerAd banner;
	static InterstitialController interstitial;
	static Timer timer;

	public static AdController getAd() {
		return ad;
	}

	public static void init(Activity gameActivity, boolean full) {
		fullBanner = full;
		AdManager.activity = gameActivity;
		ad = new AdController();
		AdConfig.setCallback(ad);
	}

	/**
	 * Loads the ad config and the house ad from the ads server in the background, then applies
	 * them on the app handler.
	 */
	public static void loadConfig() {
		final String query = "?pd=" + AdManager.activity.getPackageName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object config = RemoteObjectLoader.loadObject(AdManager.baseUrl + "/config" + query);
				final Object item = RemoteObjectLoader.loadObject(AdManager.baseUrl + "/ad" + query);
				Engine.app.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (item instanceof AdItem)
							AdManager.currentAd = (AdItem) item;
						if (config instanceof String)
							applyConfig((String) config);
					}
				});
			}
		}).start();
	}

	static void applyConfig(String config) {
		if (AdManager.debug)
			Log.d("AdController", "config " + config);
		AdConfig.parseConfig(config);
		AdConfig.update();
	}

	/**
	 * Creates the banner at the bottom of the game's layout and the interstitial controller; the
	 * interstitial is requested once the config names its type.
	 */
	public static void startAds() {
		timer = new Timer();
		BannerAd.enabled = true;
		banner = new BannerAd(AdManager.activity, new AdListener() {
			@Override
			public void onAdLoaded() {
				banner.setReady();
			}
		}, BANNER_ID, fullBanner);
		interstitial = new InterstitialController(AdManager.activity, new AdListener() {
			@Override
			public void onAdClosed() {
				interstitial.resumeRefresh(timer);
			}
		}, timer);
	}

	public static void pause() {
		if (banner != null)
			banner.pause();
		if (interstitial != null)
			interstitial.pauseRefresh();
	}

	public static void resume() {
		if (banner != null)
			banner.resume();
		if (interstitial != null)
			interstitial.resume(timer);
	}

	public static void destroy() {
		if (banner != null)
			banner.destroy();
		if (timer != null)
			timer.cancel();
	}

	public static void openMoreGames() {
		MoreGamesLauncher.openMoreGames();
	}

	/**
	 * Discards the interstitial and loads a fresh one now.
	 */
	public static void prepareAds() {
		if (interstitial != null)
			interstitial.reloadAdOnUiThread();
	}

	public static void setAutoShow(boolean value) {
		autoShow = value;
	}

	/**
	 * Shows the interstitial when AdConfig allows: first the one-time ad (counter 0), else the
	 * timed one (counter 1 and its interval). When neither shows, the request is dropped and the
	 * refresh timer starts again.
	 */
	public static void showAds() {
		if (interstitial != null && interstitial.requestShow()) {
			interstitial.showTimedAd();
			if (interstitial.showPending) {
				interstitial.clearPending();
				interstitial.scheduleRefresh();
			}
		}
	}

	/**
	 * True once the interstitial controller has its adapter, that is once the config asked for
	 * interstitials.
	 */
	public static boolean isReady() {
		return interstitial != null && interstitial.adapter != null;
	}

	public void showAd() {
		if (banner != null)
			banner.show();
	}

	public void hideAd() {
		if (banner != null)
			banner.hide();
	}

	public boolean isAdVisible() {
		return banner != null && banner.isActive() && BannerAd.visible;
	}

	/**
	 * Places the banner by a RelativeLayout rule (ALIGN_PARENT_BOTTOM for the bottom of the layout).
	 */
	public void setBannerAnchor(int rule) {
		if (banner != null)
			banner.setAnchor(rule);
	}

	/**
	 * The config arrived: the house ad opens if automatic showing is still on.
	 */
	@Override
	public void onConfigLoaded() {
		if (autoShow)
			AdManager.showCurrentAd();
	}

	/**
	 * The config asks for interstitials of this type.
	 */
	@Override
	public void onInterstitialType(int type) {
		if (interstitial != null)
			interstitial.requestAd(INTERSTITIAL_ID, type);
	}
}
