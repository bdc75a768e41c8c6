// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here).
package com.millennialmedia.android;

public class MMException extends Exception {
	private final int code;

	public MMException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
