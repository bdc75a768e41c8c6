package com.games.MoreGames.API;

import android.app.Activity;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.millennial.MillennialAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Wraps a Google publisher interstitial and listens to its events itself. It keeps an adLoaded
 * flag and forwards each event to an optional outer listener. load clears the flag and requests an
 * ad, onAdLoaded sets it, and showing or leaving the app clears it, so isLoaded is true only
 * between a successful load and the next show. After destroy drops the ad, load and show do
 * nothing.
 */
public class DoubleClickInterstitial extends AdListener implements AdWrapper{
	PublisherInterstitialAd interstitial = null;
    /**
     * Optional; when it is null, events still update adLoaded but are not passed on.
     */
    private AdListener listener = null;
    private Activity activity;
    boolean adLoaded;
    
	public DoubleClickInterstitial(Activity activity,String adID) {
    	this.activity = activity;
		interstitial = new PublisherInterstitialAd(activity);
    	interstitial.setAdUnitId(adID);
    	interstitial.setAdListener(this);
    	adLoaded = false;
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
			// Showing happens on the UI thread through a runnable that also clears adLoaded.
			activity.runOnUiThread(new InterstitialShowRunnable(this));
	    }
	}

	@Override
	public void load() {
		if (interstitial != null)
		{
			InMobiAdapterExtras extras = new InMobiAdapterExtras();
			extras.setIncome(65000);
			MillennialAdapterExtras millenialExtras = new MillennialAdapterExtras();
		      millenialExtras.setIncomeInUsDollars(65000);
			PublisherAdRequest request =  new PublisherAdRequest.Builder().addNetworkExtras(millenialExtras).addNetworkExtras(extras).build();
			// Cleared before the request so that a stale true is not reported while the new ad
			// loads.
			adLoaded = false;
			interstitial.loadAd(request);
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
		// Returns this object, since it already serves as both wrapper and load listener.
		return this;
	}

	@Override
	  public void onAdClosed()
	  {
	    super.onAdClosed();
	    if (listener != null)
	      listener.onAdClosed();
	  }
	
	@Override
	  public void onAdFailedToLoad(int errorCode)
	  {
	    // adLoaded is left as it is here, because load has already cleared it.
	    super.onAdFailedToLoad(errorCode);
	    if (listener != null)
	      listener.onAdFailedToLoad(errorCode);
	  }

	@Override
	  public void onAdLeftApplication()
	  {
	    super.onAdLeftApplication();
	    if (listener != null)
	      listener.onAdLeftApplication();
	    // Cleared after forwarding, so an outer listener that checks isLoaded during this callback
	    // still sees the old value.
	    adLoaded = false;
	  }

	@Override
	  public void onAdLoaded()
	  {
	    super.onAdLoaded();
	    // Set before forwarding, so the outer listener sees isLoaded as true inside its own
	    // onAdLoaded.
	    adLoaded = true;
	    if (listener != null)
	      listener.onAdLoaded();
	  }

	@Override
	  public void onAdOpened()
	  {
	    super.onAdOpened();
	    if (listener != null)
	      listener.onAdOpened();
	  }
}
