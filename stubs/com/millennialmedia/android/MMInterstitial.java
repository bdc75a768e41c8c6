// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here): an interstitial that
// sends no request. fetch answers on the main looper (completed when an apid is set, else failed
// with no fill); display answers overlay launched, then closed.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {
	// Any code but 11 (network error) is read as no fill.
	private static final int NO_FILL = 17;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RequestListener listener;
	private String apid;
	private boolean available;

	public MMInterstitial(Context context) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void fetch() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				available = apid != null && apid.length() > 0;
				if (available)
					listener.requestCompleted(MMInterstitial.this);
				else
					listener.requestFailed(MMInterstitial.this, new MMException(NO_FILL));
			}
		});
	}

	public boolean isAdAvailable() {
		return available;
	}

	public void display() {
		available = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.MMAdOverlayLaunched(MMInterstitial.this);
				listener.MMAdOverlayClosed(MMInterstitial.this);
			}
		});
	}
}
