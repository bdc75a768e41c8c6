/*
 * Settings for motion type 0: each value spawns as its Min plus Range times a random value in [-1,
 * 1], and gravity is a constant vector.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

class ParticleParams {
	Vector2 gravity;
	float speedMin;
	float speedRange;
	float tangentialAccelMin;
	float tangentialAccelRange;
	float radialAccelMin;
	float radialAccelRange;

	ParticleParams() {
		gravity = new Vector2();
	}
}
