/*
 * Holds one particle's state: start values and per-second deltas set at spawn, advanced by the
 * emitter each update, with life 0 marking the slot as free.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.utils.Vector2;

public class Particle {
	Vector2 position;
	Vector2 spawnOffset;
	Color color;
	Color colorDelta;

	float size;
	float sizeDelta;
	float rotation;
	float rotationDelta;

	float life;
	int spawnFrame;
	ParticleMotion motion;
	ParticleOrbit orbit;

	public Particle() {
		position = new Vector2();
		spawnOffset = new Vector2();
		color = new Color();
		colorDelta = new Color();
		motion = new ParticleMotion();
		orbit = new ParticleOrbit();
	}
}
