// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the ads library calls.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
	PublisherAdRequest() {
	}

	public static final class Builder {
		// Mediation extras only matter to the real service; the stand-in drops them.
		public Builder addNetworkExtras(Object extras) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
