package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.utils.Vector2;

/**
 * Motion-mode settings. spawnParticle uses each pair as a centre plus a random spread.
 */
class ParticleParams {
	Vector2 direction;
	float speedMin;
	float speedMax;
	float endMin;
	float endMax;
	float startMin;
	float startMax;

	ParticleParams() {
		direction = new Vector2();
	}
}
