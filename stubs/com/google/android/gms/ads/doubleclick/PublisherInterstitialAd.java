// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an interstitial that
// sends no request. loadAd answers on the main looper (loaded when an ad unit is set, else no
// fill); show answers opened, then closed.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(PublisherAdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId != null && adUnitId.length() > 0)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
