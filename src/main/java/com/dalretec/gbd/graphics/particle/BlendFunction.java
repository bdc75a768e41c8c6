package com.dalretec.gbd.graphics.particle;

/**
 * Source and destination GL blend factors.
 */
public class BlendFunction {
	public int src;
	public int dst;
}
