package com.dalretec.gbd.graphics;

/**
 * A colour with components from 0 to 1.
 */
public class Color {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	public void set (Color color) {
		red = color.red;
		green = color.green;
		blue = color.blue;
		alpha = color.alpha;
	}
}
