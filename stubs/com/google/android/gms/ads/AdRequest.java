// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the ads library calls.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;
}
