// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here).
package com.millennialmedia.android;

public interface MMAd {
}
