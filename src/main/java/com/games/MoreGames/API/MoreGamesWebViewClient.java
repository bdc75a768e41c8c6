package com.games.MoreGames.API;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Removes the activity's progress spinner when a page finishes, and sends every navigation to the
 * activity's openUrl instead of loading it in the WebView.
 */
class MoreGamesWebViewClient extends WebViewClient {
	final MoreGames activity;

MoreGamesWebViewClient(MoreGames activity)
{
  this.activity = activity;
}

  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // The index check stops a later page finish from removing the spinner a second time.
    if (this.activity.layout.indexOfChild(this.activity.progressBar) != -1)
      this.activity.layout.removeView(this.activity.progressBar);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.activity.openUrl(url);
    // Returning true stops the WebView from loading the URL itself.
    return true;
  }
}
