/*
 * A mutable 2D float pair, set in place from coordinates or another vector, or zeroed.
 */
package com.dalretec.gbd.utils;

public class Vector2 {
	public float x;
	public float y;

	public void set (float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set (Vector2 v) {
		x = v.x;
		y = v.y;
	}

	public void zero () {
		x = 0;
		y = 0;
	}
}
