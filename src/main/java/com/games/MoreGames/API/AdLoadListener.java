/*
 * Lets an ad source accept a Google ads listener, report whether an ad is loaded, and reset.
 */
package com.games.MoreGames.API;

import com.google.android.gms.ads.AdListener;

public abstract interface AdLoadListener
{
  public abstract void setListener(AdListener adListener);
  public abstract boolean isLoaded();
  public abstract void reset();
}
