package com.dalretec.gbd.platform;

import android.view.View.MeasureSpec;

/**
 * Gives the game surface all the room its parent offers.
 */
public class DefaultSurfaceStrategy {
	public int measureWidth (int widthMeasureSpec) {
		return MeasureSpec.getSize(widthMeasureSpec);
	}

	public int measureHeight (int heightMeasureSpec) {
		return MeasureSpec.getSize(heightMeasureSpec);
	}
}
