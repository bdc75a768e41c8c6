package com.dalretec.gbd.graphics.particle;

/**
 * Orbit-mode settings. spawnParticle converts endMin and endMax from degrees to angular speed.
 */
class ColorRange {
	float angle;
	float angularSpeed;
	float radius;
	float radiusSpeed;
	float endMin;
	float endMax;
}
