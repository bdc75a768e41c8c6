// Stand-in for the InMobi mediation extras of the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.ads.mediation.inmobi;

public class InMobiAdapterExtras {
	public InMobiAdapterExtras setIncome(int income) {
		return this;
	}
}
