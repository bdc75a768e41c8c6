package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

/**
 * Per-particle motion state. direction is velocity, with radial and tangential acceleration.
 */
public class ParticleMotion {
	public Vector2 direction;
	public float speed;
	public float spin;

	public ParticleMotion() {
		direction = new Vector2();
	}
}
