package com.games.MoreGames.API;

import android.view.View;

/**
 * Shows or hides the shared adView from the static visible value read when the runnable runs, not
 * when it was posted; GONE also frees the banner's layout space.
 */
class BannerVisibilityRunnable implements Runnable {
	
	final BannerAd banner;

	BannerVisibilityRunnable(BannerAd bannerAd)
	{
	  this.banner = bannerAd;
	}

  @Override
  public void run()
  {
    if (BannerAd.adView == null)
      return;
    if (BannerAd.visible == true)
      BannerAd.adView.setVisibility(View.VISIBLE);
    else
      BannerAd.adView.setVisibility(View.GONE);
  }
}
