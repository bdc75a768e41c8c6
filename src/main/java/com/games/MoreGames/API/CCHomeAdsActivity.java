package com.games.MoreGames.API;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A full-screen activity without a title bar that shows AdManager's current house ad in an AdView
 * and can open that ad's link. If fetching the ad throws in onCreate, the error is printed and the
 * view is still built, with houseAd left null.
 */
public class CCHomeAdsActivity extends Activity {
	protected AdView contentView;
	protected Activity activity;
	
	AdItem houseAd; 

	protected void openLink() {
		Uri u = Uri.parse(houseAd.url);
    	Intent i = new Intent(Intent.ACTION_VIEW,u);
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	// The link is started through AdManager's stored activity rather than this one, with
    	// NEW_TASK so the viewer opens in its own task.
    	AdManager.activity.startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Must run before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags
		(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try 
		{
			 houseAd = AdManager.getCurrentAd();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
		}
		contentView = new AdView(this,this);
        setContentView(contentView);


	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Bitmaps are recycled only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()){
        	contentView.recycleBitmap();
        }
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // Refresh is scheduled on every resume, including the first one after onCreate.
        contentView.scheduleRefresh();
    }
}
