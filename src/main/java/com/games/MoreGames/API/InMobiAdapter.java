package com.games.MoreGames.API;

import android.app.Activity;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Ad type 3: the publisher interstitial with a request that carries only the InMobi extras.
 */
public class InMobiAdapter extends DoubleClickInterstitial {

	public InMobiAdapter(Activity activity, String adID) {
		super(activity, adID);
	}

	@Override
	public void load() {
		if (interstitial != null)
		{
			InMobiAdapterExtras extras = new InMobiAdapterExtras();
			extras.setIncome(65000);
			PublisherAdRequest request = new PublisherAdRequest.Builder().addNetworkExtras(extras).build();
			adLoaded = false;
			interstitial.loadAd(request);
		}
	}
}
