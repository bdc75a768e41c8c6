package com.games.MoreGames.API;

import android.widget.RelativeLayout;

/**
 * Applies the banner's current anchor, horizontal centering and margins to the shared adView.
 * Unlike the layout runnable, it never adds back a detached view, and it returns early once
 * destroy has cleared adView.
 */
class BannerPositionRunnable implements Runnable {
	
	final BannerAd banner;

	BannerPositionRunnable(BannerAd bannerAd)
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
    BannerAd.adView.setLayoutParams(params);
  }
}
