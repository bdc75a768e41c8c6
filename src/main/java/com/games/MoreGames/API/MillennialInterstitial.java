package com.games.MoreGames.API;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

/**
 * Adapts a Millennial Media interstitial to the same wrapper contract by turning its request
 * callbacks into Google AdListener calls. load fetches with the stored ad id. requestCompleted and
 * requestFailed set adLoaded when an ad is available. A runnable on the UI thread then displays
 * the ad and clears the flag. Failures are mapped to Google error codes, so callers can handle
 * both networks the same way.
 */
public class MillennialInterstitial implements AdWrapper, RequestListener{
	MMInterstitial interstitial = null;
    private AdListener listener = null;
    private Activity activity;
    private String apid = null;
    boolean adLoaded = false;
    /**
     * The Log.d calls below run only when this is true.
     */
    private boolean debugLog = false;
	
    public MillennialInterstitial(Activity activity,String apid) {
    	this.activity = activity;
    	interstitial = new MMInterstitial(activity);
    	interstitial.setListener(this);
    	this.apid = apid;
    	interstitial.setApid(this.apid);
	}
	@Override
	public void MMAdOverlayClosed(MMAd ad) {
		// An overlay close is forwarded as onAdClosed; overlay launch, caching and taps are not
		// forwarded.
		if (listener != null)
        {
          listener.onAdClosed();
        }
	}

	@Override
	public void MMAdOverlayLaunched(MMAd ad) {
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAd ad) {
		
	}

	@Override
	public void destroy() {
		if (interstitial != null)
		{
			interstitial = null;
		}
	}

	@Override
	public void setListener(AdListener adListener) {
		listener = adListener;
	}

	@Override
	public void show() {
		if (interstitial != null)
	    {
			// Display happens on the UI thread, and that runnable also clears adLoaded.
			activity.runOnUiThread(new MillennialShowRunnable(this));
	    }
	}

	@Override
	public void load() {
		if (interstitial != null)
		{
			// The id is set again before every fetch.
			interstitial.setApid(apid);
			adLoaded = false;
			interstitial.fetch();
		}
	}

	@Override
	public boolean isLoaded() {
		return adLoaded;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public AdLoadListener toListener() {
		return this;
	}

	@Override
	public void onSingleTap(MMAd ad) {
		
	}

	@Override
	public void requestCompleted(MMAd ad) {
		// With no listener set, a completed request leaves adLoaded false even when an ad is
		// available.
		if (listener != null && interstitial.isAdAvailable())
	    {
	      listener.onAdLoaded();
	      adLoaded = true;
	      if(debugLog) Log.d("mMedia","Recevie ad.");
	    }
	}

	@Override
	public void requestFailed(MMAd ad, MMException e) {
		if (listener != null)
	    {
			// A failed request can still leave an ad available, and that case is reported as a
			// successful load.
			if (interstitial.isAdAvailable()) {
				listener.onAdLoaded();
			      adLoaded = true;
			      if(debugLog) Log.d("mMedia","Recevie ad.");
		    } else {
		    	// Millennial code 11 maps to Google's network error, and every other code, for
		    	// example 5, maps to no fill.
		    	if (e.getCode() == 11) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
					if(debugLog) Log.d("mMedia","Net work error.");
		    	} else {
		    		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		    		if(debugLog) Log.d("mMedia","Ad no fill.");
		    	}
		    }
	    }
	}

}
