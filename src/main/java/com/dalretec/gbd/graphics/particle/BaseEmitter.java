package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.utils.Vector2;

/**
 * An emitter's settings and its running state. Each setting that has a range is a centre plus a
 * random spread both ways (min plus or minus range).
 */
public abstract class BaseEmitter {
	/** Spawn position, relative to the emitter. */
	public Vector2 position;
	public Vector2 positionRange;
	/** Where the emitter stands; attachMode says how particles follow it. */
	public Vector2 offset;
	/** 0: live particles follow offset; 1: a particle keeps the offset it spawned at; else as 0, unscaled. */
	public int attachMode;

	/** Seconds. */
	public float lifeMin;
	public float lifeRange;

	public Color startColorMin;
	public Color startColorRange;
	public Color endColorMin;
	public Color endColorRange;

	/** Size in pixels; an end size (endSizeMin) of -1 keeps the size constant. */
	public float sizeMin;
	public float sizeRange;
	public float endSizeMin;
	public float endSizeRange;

	/** Start and end rotation, in degrees. */
	public float rotationMin;
	public float rotationRange;
	public float endRotationMin;
	public float endRotationRange;

	/** Direction of travel, in degrees. */
	public float angleMin;
	public float angleRange;

	/** 0: moved by params (speed, radial and tangential acceleration, gravity); else orbits by orbitParams. */
	public int motionType;
	ParticleParams params;
	OrbitParams orbitParams;

	/** Particles per second. */
	public float spawnRate;
	/** Seconds of spawning; -1 spawns forever. */
	public float duration;
	public int maxParticles;

	public boolean hasBlend;
	public BlendFunction blend;

	/** Index into Engine.textures. */
	public int textureIndex;
	/** The texture frame's size in pixels; a particle's size is drawn as a scale of it. */
	public int frameWidth;
	public int frameHeight;

	protected boolean running;
	protected boolean stopping;
	protected int activeCount;

	public BaseEmitter() {
		position = new Vector2();
		positionRange = new Vector2();
		offset = new Vector2();
		startColorMin = new Color();
		startColorRange = new Color();
		endColorMin = new Color();
		endColorRange = new Color();
		params = new ParticleParams();
		orbitParams = new OrbitParams();
		blend = new BlendFunction();
	}

	public boolean isActive() {
		return running;
	}
}
