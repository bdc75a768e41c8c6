package com.dalretec.gbd.graphics.particle;

/**
 * Holds two ints, src and dst, with no logic of its own.
 */
public class GridCell {
	public int src;
	public int dst;
}
