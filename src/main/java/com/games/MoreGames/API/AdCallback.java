/*
 * Lets a listener learn when configuration is applied and which interstitial type to use.
 */
package com.games.MoreGames.API;

public interface AdCallback {
	
	void onConfigLoaded();
	
	void onInterstitialType(int type);
}
