package com.games.MoreGames.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the ads server address, the game's activity and the house ad; sends the game's reports.
 */
public class AdManager {
	/**
	 * Address of the ads server (config, house ad, more-games page, reports): the system property
	 * ads.baseUrl, or this machine when it is unset.
	 */
	public static String baseUrl = System.getProperty("ads.baseUrl", "http://127.0.0.1:8765");
	public static Activity activity;
	public static boolean debug = true;
	static boolean enabled = true;
	static AdItem currentAd;

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static AdItem getCurrentAd() {
		return currentAd;
	}

	/**
	 * Opens the house-ad screen while house ads are enabled and one has been loaded.
	 */
	static void showCurrentAd() {
		if (enabled && currentAd != null)
			activity.startActivity(new Intent(activity, CCHomeAdsActivity.class));
	}

	public static boolean isOnline(Activity activity) {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends a report in the background. The report goes to the path and query of the given URL on
	 * baseUrl, whatever host the URL names.
	 */
	public static void sendReport(Activity activity, String url) {
		final String reportUrl = baseUrl + url.substring(url.indexOf('/', url.indexOf("//") + 2));
		new Thread(new Runnable() {
			@Override
			public void run() {
				RemoteObjectLoader.loadObject(reportUrl);
			}
		}).start();
	}
}
