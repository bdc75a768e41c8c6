/*
 * Per-particle orbit state: angle and radius, each with a per-second rate, angles in radians.
 */
package com.dalretec.gbd.graphics.particle;

public class ParticleOrbit {
	public float angle;
	public float angularSpeed;
	public float radius;
	public float radiusSpeed;
}
