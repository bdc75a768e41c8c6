// Stand-in for the Millennial Media mediation extras of the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.ads.mediation.millennial;

public class MillennialAdapterExtras {
	public MillennialAdapterExtras setIncomeInUsDollars(int income) {
		return this;
	}
}
