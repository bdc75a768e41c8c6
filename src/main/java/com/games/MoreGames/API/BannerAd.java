/*
 * Creates a Google publisher banner view, requests an ad at once and places it in the game
 * activity's RelativeLayout. It is centered horizontally and anchored to the bottom by default.
 * Anchor, visibility and layout changes are posted to the engine's handler as runnables, which
 * read this banner's fields and the static adView and visible values when they run. Because
 * adView, ready, visible and enabled are static, a newer banner replaces the view that the
 * runnables and destroy act on. isActive is true only after setReady has been called and enabled
 * has been set from outside.
 */
package com.games.MoreGames.API;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.millennial.MillennialAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.app.GameActivity;

public class BannerAd {
	/**
	 * Each constructor resets this to false, and only setReady sets it true.
	 */
	protected static boolean ready;
	public static PublisherAdView adView = null;
	protected static boolean visible = true;
	/**
	 * Starts false, so show and hide do nothing until something sets it.
	 */
	public static boolean enabled = false;
	protected int anchorRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
	/**
	 * Read when the banner is built, so Engine.app must already be a GameActivity with its layout
	 * in place.
	 */
	protected RelativeLayout container = ((GameActivity) Engine.app).getLayout();
	protected int width;
	protected int height;
	protected int topMargin;
	protected int leftMargin;

	public BannerAd(Activity activity, AdListener listener, String adUnitId, boolean fullBanner)
    {
	      adView = new PublisherAdView(activity);
	      adView.setAdUnitId(adUnitId);
	      // Without fullBanner, tablets get FULL_BANNER and other devices get BANNER; with
	      // fullBanner, FULL_BANNER is always used.
	      if (!fullBanner) {
	    	  if (isTablet(activity)) {
	    	    	AdSize mAd = AdSize.FULL_BANNER; 
	    	        adView.setAdSizes(mAd);
	    	        width = mAd.getWidth();
	    	        height = mAd.getHeight();
	    	    } else{
	    	        AdSize mAd = AdSize.BANNER; 
	    	        adView.setAdSizes(mAd);
	    	        width = mAd.getWidth();
	    	        height = mAd.getHeight();
	    	    } 
	      }
	      else {
	    	  AdSize mAd = AdSize.FULL_BANNER; 
  	        	adView.setAdSizes(mAd);
  	        	width = mAd.getWidth();
  	        	height = mAd.getHeight();
          }
	      
	      InMobiAdapterExtras extras = new InMobiAdapterExtras();
	      extras.setIncome(65000);
	      MillennialAdapterExtras millenialExtras = new MillennialAdapterExtras();
	      millenialExtras.setIncomeInUsDollars(65000);
	      // Both network extras send the same income figure with each request.
	      PublisherAdRequest request = new PublisherAdRequest.Builder().addNetworkExtras(extras).addNetworkExtras(millenialExtras).build();
	      adView.loadAd(request);
	      adView.setAdListener(listener);
	      ready = false;
	      topMargin = 0;
	      leftMargin = 0;
	      // AdSize gives dimensions in density-independent pixels, which are converted here to
	      // device pixels; for example, a 320 by 50 banner at density 2 becomes 640 by 100.
	      width = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics()));
	      height = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics()));
	      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
	      layoutParams.addRule(anchorRule);
		  layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	      layoutParams.leftMargin = leftMargin;
	      container.addView(adView, layoutParams);
    }
	
	public void setReady()
    {
      ready = true;
    }
	
	/**
	 * The new rule is applied later on the handler's thread. If the engine has no handler, the
	 * rule is only stored and takes effect at the next layout post, such as from resume.
	 */
	public void setAnchor(int rule)
    {
      if (adView == null) {
        return;
      }
      anchorRule = rule;
      
      Handler handler = Engine.app.getHandler();
      if (handler != null) {
    	  handler.post(new BannerPositionRunnable(this));
      }
    }
	
	public void setVisible(boolean isVisible)
    {
      if (adView == null) {
        return;
      }
      // The runnable reads this static value when it runs, so only the last value set before it
      // runs takes effect.
      visible = isVisible;
      
      Handler handler = Engine.app.getHandler();
      if (handler != null) {
    	  handler.post(new BannerVisibilityRunnable(this));
      }
    }
	
	public boolean isTablet(Context context) {
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);

	    // Compute screen size
	    float screenWidth = (float) metrics.widthPixels / metrics.xdpi;
	    // For example, 1200 by 1920 pixels at 213 dpi gives about 5.6 by 9.0 inches, a diagonal
	    // near 10.6, so the result then depends on the screen layout being at least large.
	    float screenHeight = (float) metrics.heightPixels / metrics.ydpi;
	    double size = Math.sqrt(Math.pow(screenWidth, 2) +
	                            Math.pow(screenHeight, 2));

	    // Tablets have a diagonal of at least 6 inches and a large screen layout
	    return size >= 6
	            ? (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
	            : false;
	}
	
	public void pause()
    {
      if (adView != null) {
        adView.pause();
      }
    }
	
	public void resume()
    {
		if (adView != null)
	    {
	      // After the view resumes, its layout is reapplied, and adView is added back to the
	      // container if it is no longer a child there.
	      adView.resume();
	      Handler handler = Engine.app.getHandler();
	      if (handler != null) {
	    	  handler.post(new BannerLayoutRunnable(this));
	      }
	    }
    }
	
	public void destroy()
    {
      if (adView != null)
      {
        adView.destroy();
        container.removeView(adView);
        // Clearing the static reference makes pending runnables, and later calls on any banner,
        // return early.
        adView = null;
      }
    }
	
	public void show()
    {
      if (enabled == true) {
    	  setVisible(true);
      }
    }
	
	public void hide()
    {
      if (enabled == true) {
    	  setVisible(false);
      }
    }
	
	public boolean isActive()
	{
	  return (enabled == true) && (ready == true);
	}
}
