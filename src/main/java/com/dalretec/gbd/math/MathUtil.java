package com.dalretec.gbd.math;

import java.util.Random;

public class MathUtil {
	public static Random random = new Random();

	/** @return a value from start (inclusive) to end (exclusive) **/
	public static float randomFloat (float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/** Angles are in radians. **/
	public static float cos (float radians) {
		return (float)Math.cos(radians);
	}

	public static float sin (float radians) {
		return (float)Math.sin(radians);
	}
}
