package com.games.MoreGames.API;

import android.widget.RelativeLayout;

/**
 * Rebuilds the banner's layout parameters from its current size, anchor and margins. If the shared
 * adView has been detached, it is added back to the container; otherwise only its layout is
 * updated.
 */
class BannerLayoutRunnable implements Runnable {
	
	final BannerAd banner;

	BannerLayoutRunnable(BannerAd bannerAd)
	{
	  this.banner = bannerAd;
	}

	  @Override
	  public void run()
	  {
	    if (BannerAd.adView == null)
	      return;
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.banner.width, this.banner.height);
	    params.addRule(this.banner.anchorRule);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    params.leftMargin = this.banner.leftMargin;
	    params.topMargin = this.banner.topMargin;
	    try
	    {
	      // If adding or updating throws IllegalStateException, for example when the view still
	      // has another parent, the trace is printed and the layout stays as it was.
	      if (this.banner.container.indexOfChild(BannerAd.adView) == -1)
	        this.banner.container.addView(BannerAd.adView, params);
	      else
	        BannerAd.adView.setLayoutParams(params);
	    }
	    catch (IllegalStateException e)
	    {
	      e.printStackTrace();
	    }
	  }
}
