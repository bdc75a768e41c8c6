package com.games.MoreGames.API;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Shows a page of other games in a WebView with a centered progress spinner. The page URL is built
 * from AdManager's base URL and this app's package name. A client removes the spinner when the
 * page finishes and hands every navigation to an outside viewer through openUrl, so links never
 * load inside this WebView.
 */
public class MoreGames extends Activity {
    
	
    private WebView webView;
    ProgressBar progressBar = null;
    RelativeLayout layout;
    /**
     * This is recomputed in onCreate, so the URL uses AdManager.baseUrl as it stands then, not as
     * it was when the activity was constructed.
     */
    private String baseUrl = AdManager.baseUrl+"/?pd=";
	private final int firstMode = 0;
	private final int secondMode = 1;
	private final int thirdMode = 2;
	
    public void openUrl(String url) {
    	Uri u = Uri.parse(url);
    	Intent i = new Intent(Intent.ACTION_VIEW,u);
    	// NEW_TASK opens the link in a task separate from this activity.
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(i);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
       
    	
    	layout = new RelativeLayout(this);
        setContentView(layout);
        
        baseUrl = AdManager.baseUrl+"/?pd=";
        
     
            progressBar = new ProgressBar(this);
            // The 30 by 30 size is in pixels, not dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30,30); 
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            progressBar.setLayoutParams(params);
            layout.addView(progressBar);
        

        webView = new WebView(this);
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added after the spinner, so within the RelativeLayout it is drawn above the spinner
        // where the two overlap.
        layout.addView(webView, layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        // The URL is the base, then /?pd=, then this app's package name.
        webView.loadUrl(baseUrl+getPackageName());
        webView.setWebViewClient(new MoreGamesWebViewClient(this));
        
    }

    
}
