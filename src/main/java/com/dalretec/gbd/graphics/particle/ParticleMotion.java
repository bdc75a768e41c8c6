package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

/**
 * Per-particle motion state: velocity, with radial and tangential acceleration.
 */
public class ParticleMotion {
	public Vector2 velocity;
	public float radialAccel;
	public float tangentialAccel;

	public ParticleMotion() {
		velocity = new Vector2();
	}
}
