package com.dalretec.gbd.graphics.particle;

/**
 * Orbit-mode settings. spawnParticle converts rotationSpeedMin and rotationSpeedRange from degrees
 * to angular speed.
 */
class OrbitParams {
	float startRadiusMin;
	float startRadiusRange;
	float endRadiusMin;
	float endRadiusRange;
	float rotationSpeedMin;
	float rotationSpeedRange;
}
