/*
 * Simulates and draws a fixed-capacity particle pool. start() kills live particles and begins
 * emission. Each update(delta) spawns particles at spawnRate until duration runs out, then
 * advances every live particle, either moving it under acceleration or orbiting it, and rebuilds
 * the quads, one sprite per live particle. render() draws those quads under the emitter's blend
 * mode. Particles sit in a preallocated array where life 0 means a free slot, particleList holds
 * the live ones, and once stopping with none left update calls reset(), which clears running.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.RenderConfig;
import com.dalretec.gbd.graphics.g2d.Sprite;
import com.dalretec.gbd.graphics.g2d.SpriteBatch;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.math.MathUtil;
import com.dalretec.gbd.utils.IndexedList;
import com.dalretec.gbd.utils.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * 粒子发射器
 * 
 */
public class ParticleEmitter extends BaseEmitter {
	/**
	 * Seconds of emission since start(), compared against duration; reset() sets it to duration.
	 */
	private float elapsed;
	/**
	 * Time accumulated toward the next spawn; whole spawn intervals are taken out of it in update
	 * and the remainder carries over.
	 */
	private float spawnTimer;
	/**
	 * Loop cursor shared by update and start, both of which walk particleList from its end.
	 */
	private int particleIndex;
	/**
	 * Set by spawnParticle and stamped on every quad; while running, render draws only when the
	 * requested frame matches it.
	 */
	private int frame;
	/**
	 * Rebuilt on every update with one sprite per live particle, so quadCount never exceeds
	 * capacity.
	 */
	private Sprite[] quads;
	private int quadCount;
	private Particle[] particles;
	private IndexedList particleList;
	private int capacity;
	/**
	 * Multiplies spawn positions, sizes, speeds, accelerations, radii and offsets; it does not
	 * rescale particles already alive.
	 */
	private float scale;

	/**
	 * Everything is preallocated here, so spawning and updating reuse the same particles, sprites
	 * and scratch vectors.
	 */
	public ParticleEmitter(int capacity) {
		this.capacity = capacity;
		scale = 1.0f;
		particles = new Particle[capacity];
		quads = new Sprite[capacity];
		for (int i = 0; i < capacity; i++) {
			particles[i] = new Particle();
			quads[i] = new Sprite();
		}
		particleList = new IndexedList(capacity);
		startColor = new Color();
		endColor = new Color();
		direction = new Vector2();
		renderPos = new Vector2();
		delta = new Vector2();
		radial = new Vector2();
		perpendicular = new Vector2();
		origin = new Vector2();
	}

	/**
	 * Accepts the bounds in either order. For example, clamp(1.3, 0, 1) gives 1 and clamp(-0.2, 0,
	 * 1) gives 0; a value equal to the upper bound is kept.
	 */
	private float clamp(float value, float min, float max) {
		float diff;
		float node;

		if (min > max) {
			diff = min;
			node = max;
		} else {
			diff = max;
			node = min;
		}

		if (value < node) {
			value = node;
		} else if (!(value < diff)) {
			value = diff;
		}

		return value;
	}

	/**
	 * Scratch colors and vectors: startColor and endColor are used only inside spawnParticle, and
	 * renderPos only inside update.
	 */
	Color startColor;
	Color endColor;
	Vector2 direction;
	Vector2 renderPos;

	private float lengthSquared(Vector2 v) {
		return dot(v, v);
	}

	private float dot(Vector2 v1, Vector2 v2) {
		return (v1.x * v2.x + v1.y * v2.y);
	}

	/**
	 * Writes the sprite at quadCount and advances it. Positions get the global render offset, and
	 * rotation is stored as 360 minus the angle, which reverses its direction: 30 becomes 330.
	 */
	private void addQuad(int textureIndex, float x, float y, int frame, float red, float green, float blue,
			float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		quads[quadCount].textureIndex = textureIndex;
		quads[quadCount].posX = RenderConfig.offsetX + x;
		quads[quadCount].posY = RenderConfig.offsetY + y;
		quads[quadCount].frame = frame;
		quads[quadCount].alpha = alpha;
		quads[quadCount].red = red;
		quads[quadCount].green = green;
		quads[quadCount].blue = blue;
		quads[quadCount].rotation = 360.0f - rotation;
		quads[quadCount].flipX = flipX;
		quads[quadCount].flipY = flipY;
		quads[quadCount].scaleX = scaleX;
		quads[quadCount].scaleY = scaleY;
		quads[quadCount].effect = 0;
		quads[quadCount++].useCustomOrigin = false;
	}

	private float length(Vector2 v) {
		return (float) Math.sqrt(lengthSquared(v));
	}

	/**
	 * More scratch vectors for update; this delta is a vector and is separate from update's float
	 * parameter.
	 */
	Vector2 delta;
	Vector2 radial;
	Vector2 perpendicular;
	Vector2 origin;

	/**
	 * Multiplies by pi over 180, so 90 degrees gives about 1.5708.
	 */
	private float toRadians(float degrees) {
		return 0.017453292f * degrees;
	}

	/**
	 * Scales v in place to unit length; update calls it only for a nonzero position.
	 */
	private Vector2 normalize(Vector2 v) {
		float len = 1.0f / length(v);
		v.x = v.x * len;
		v.y = v.y * len;
		return v;
	}

	/**
	 * Each setting is drawn as its Min plus its Range times this value, so Min is the centre of a
	 * spread running from Min minus Range to Min plus Range.
	 */
	private float randomSigned() {
		return MathUtil.randomFloat(-1.0f, 1.0f);
	}

	private float getScale() {
		return scale;
	}

	/**
	 * Fills a particle from the emitter settings. Each changing property stores (end - start) /
	 * life as a per-second delta, so it reaches its end value as life runs out. For example, start
	 * alpha 1, end alpha 0 and life 2 give colorDelta.alpha -0.5.
	 */
	public Particle spawnParticle(Particle particle, int spawnFrame) {
		setFrame(spawnFrame);
		particle.spawnFrame = spawnFrame;
		particle.life = lifeMin + lifeRange * randomSigned();
		// Life is floored at 0.
		particle.life = Math.max(0, particle.life);

		// The emitter position and its random spread are scaled together.
		particle.position.x = position.x + positionRange.x * randomSigned();
		particle.position.x *= getScale();
		particle.position.y = position.y + positionRange.y * randomSigned();
		particle.position.y *= getScale();

		// Start and end colors are clamped to 0..1 only here, at spawn.
		startColor.red = clamp(startColorMin.red + startColorRange.red * randomSigned(), 0.0f, 1.0f);
		startColor.green = clamp(startColorMin.green + startColorRange.green * randomSigned(), 0.0f, 1.0f);
		startColor.blue = clamp(startColorMin.blue + startColorRange.blue * randomSigned(), 0.0f, 1.0f);
		startColor.alpha = clamp(startColorMin.alpha + startColorRange.alpha * randomSigned(), 0.0f, 1.0f);

		endColor.red = clamp(endColorMin.red + endColorRange.red * randomSigned(), 0.0f, 1.0f);
		endColor.green = clamp(endColorMin.green + endColorRange.green * randomSigned(), 0.0f, 1.0f);
		endColor.blue = clamp(endColorMin.blue + endColorRange.blue * randomSigned(), 0.0f, 1.0f);
		endColor.alpha = clamp(endColorMin.alpha + endColorRange.alpha * randomSigned(), 0.0f, 1.0f);
		particle.color.set(startColor);
		particle.colorDelta.red = (endColor.red - startColor.red) / particle.life;
		particle.colorDelta.green = (endColor.green - startColor.green) / particle.life;
		particle.colorDelta.blue = (endColor.blue - startColor.blue) / particle.life;
		particle.colorDelta.alpha = (endColor.alpha - startColor.alpha) / particle.life;

		particle.size = Math.max(0, sizeMin + sizeRange * randomSigned());
		particle.size *= getScale();

		// An end size of -1 keeps the size constant.
		if (endSizeMin == -1f) {
			particle.sizeDelta = 0;
		} else {
			float sizeEnd;
			sizeEnd = Math.max(0, endSizeMin + endSizeRange * randomSigned());
			sizeEnd *= getScale();
			particle.sizeDelta = (sizeEnd - particle.size) / particle.life;
		}

		float startRotation = rotationMin + rotationRange * randomSigned();
		float endRotation = endRotationMin + endRotationRange * randomSigned();
		particle.rotation = startRotation;
		particle.rotationDelta = (endRotation - startRotation) / particle.life;

		// Mode 1 freezes the scaled offset at spawn time. Mode 0 stores zero because update
		// applies the current offset through origin.
		if (attachMode == 0) {
			particle.spawnOffset.x = 0;
			particle.spawnOffset.y = 0;
		} else if (attachMode == 1) {
			particle.spawnOffset.x = (offset.x * getScale());
			particle.spawnOffset.y = (offset.y * getScale());
		}
		// The angle setting is in degrees. In mode 0 it sets the direction of travel; otherwise it
		// is the starting orbit angle.
		float angle = toRadians(angleMin + angleRange * randomSigned());
		if (motionType == 0) {
			direction.x = MathUtil.cos(angle);
			direction.y = MathUtil.sin(angle);

			float speed = (params.speedMin + params.speedRange * randomSigned());
			speed *= getScale();
			particle.motion.velocity.x = direction.x * speed;
			particle.motion.velocity.y = direction.y * speed;
			particle.motion.radialAccel = params.radialAccelMin + params.radialAccelRange * randomSigned();
			particle.motion.radialAccel *= getScale();
			particle.motion.tangentialAccel = params.tangentialAccelMin + params.tangentialAccelRange * randomSigned();
			particle.motion.tangentialAccel *= getScale();
		} else {
			float startRadius = orbitParams.startRadiusMin + orbitParams.startRadiusRange * randomSigned();
			float endRadius = orbitParams.endRadiusMin + orbitParams.endRadiusRange * randomSigned();

			float rEnd = endRadius;
			rEnd *= getScale();
			startRadius *= getScale();
			particle.orbit.radius = startRadius;
			// An end radius of -1 keeps the radius constant.
			if (orbitParams.endRadiusMin == -1f) {
				particle.orbit.radiusSpeed = 0;
			} else {
				particle.orbit.radiusSpeed = (rEnd - startRadius) / particle.life;
			}

			particle.orbit.angle = angle;
			// The rotation speed setting is in degrees per second and is stored in radians per
			// second.
			particle.orbit.angularSpeed = toRadians(orbitParams.rotationSpeedMin
					+ orbitParams.rotationSpeedRange * randomSigned());
		}
		return particle;

	}

	public void setScale(float value) {
		scale = value;
	}

	public void setFrame(int value) {
		frame = value;
	}

	/**
	 * Flushing first keeps earlier batched sprites under their own blend state. With no blend
	 * function set, the emitter draws with additive SRC_ALPHA, ONE blending. After drawing it
	 * flushes again and restores SRC_ALPHA, ONE_MINUS_SRC_ALPHA.
	 */
	public void render(SpriteBatch spriteBatch, int requestedFrame) {
		// while running, only the emitter's own frame is drawn
		if (running && frame != requestedFrame) {
			return;
		}
		spriteBatch.flush();
		int screenHeight = Engine.graphics.getHeight();
		if (hasBlend) {
			spriteBatch.setBlendFunction(blend.src, blend.dst);
		} else {
			spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}

		// Drawing stops at the first quad whose texture lookup returns null.
		for (int i = 0; i < quadCount; i++) {
			TextureRegion texture = Engine.textures.get(quads[i].textureIndex);
			if (null == texture)
				break;

			float originX;
			float originY;

			spriteBatch.setColor(quads[i].red, quads[i].green, quads[i].blue, quads[i].alpha);
			// A flipped axis mirrors the origin: with width 32, an origin x of 8 becomes 24.
			if (!quads[i].flipX) {
				if (!quads[i].useCustomOrigin)
					originX = texture.getOriginX();
				else
					originX = quads[i].originX;
			} else {
				if (!quads[i].useCustomOrigin)
					originX = texture.getWidth() - texture.getOriginX();
				else
					originX = texture.getWidth() - quads[i].originX;
			}

			if (!quads[i].flipY) {
				if (!quads[i].useCustomOrigin)
					originY = texture.getOriginY();
				else
					originY = quads[i].originY;
			} else {
				if (!quads[i].useCustomOrigin)
					originY = texture.getHeight() - texture.getOriginY();
				else
					originY = texture.getHeight() - quads[i].originY;
			}

			float width, height;
			width = texture.getWidth();
			height = texture.getHeight();

			// Converts the y-down quad position into y-up drawing space. With screenHeight 480,
			// posY 100, originY 16 and height 32, y is 480 - (84 + 32) = 364, and the y origin
			// becomes height - originY.
			spriteBatch.draw(texture.texture, quads[i].posX - originX, screenHeight
					- ((quads[i].posY - originY) + height),
					originX, height - originY, width, texture.getHeight(), quads[i].scaleX, quads[i].scaleY,
					quads[i].rotation, texture.getRegionX(), texture.getRegionY(), (int) width,
					(int) height, quads[i].flipX, quads[i].flipY);
		}
		spriteBatch.flush();

		spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Takes the first slot whose life is exactly 0. It returns false when the pool is full or no
	 * such slot exists.
	 */
	public boolean spawnOne() {
		if (isFull()) {
			return false;
		}
		for (int i = 0; i < particles.length; i++) {
			if (particles[i].life == 0) {
				particles[i] = spawnParticle(particles[i], frame);
				particleList.add(particles[i]);
				activeCount++;
				return true;
			}
		}
		return false;
	}

	/**
	 * Stops emission and puts elapsed at duration, so update spawns nothing until start() is
	 * called again.
	 */
	public void reset() {
		running = false;
		elapsed = duration;
		spawnTimer = 0;
		stopping = false;
	}

	public void update(float delta) {
		// A spawnRate of 0 disables emission, but existing particles still update.
		if (running && spawnRate != 0) {
			// A duration of -1 means endless emission.
			if (duration == -1 || duration >= elapsed) {
				float interval = 1f / spawnRate;
				spawnTimer += delta;
				// With spawnRate 10 the interval is 0.1. A delta of 0.25 spawns two particles,
				// since 0.25 and 0.15 both exceed 0.1, and carries 0.05 over. A timer exactly
				// equal to the interval does not spawn.
				while (activeCount < maxParticles && spawnTimer > interval) {
					spawnOne();
					spawnTimer -= interval;
				}
				elapsed += delta;
			}
			// Once elapsed passes duration the emitter is stopping: emission ends, and live
			// particles play out.
			if (duration != -1 && duration < elapsed) {
				stopping = true;
			}
		}
		// quadCount restarts at 0 so the quads hold only this update's particles.
		particleIndex = 0;
		quadCount = 0;
		origin.zero();

		// In mode 0, origin is minus the scaled current offset, so a particle renders at position
		// plus offset times scale: an offset of (10, 5) at scale 2 adds (20, 10). In mode 1,
		// origin stays zero and the offset captured at spawn is used instead.
		if (attachMode == 0) {
			origin.set(-offset.x, -offset.y); // origin position of the relative offset
			origin.x *= getScale();
			origin.y *= getScale();
		} else if (attachMode == 1) {
			origin.x *= getScale();
			origin.y *= getScale();
		}

		// Walking from the end lets removeAt drop the current entry without skipping entries not
		// yet visited.
		particleIndex = particleList.size - 1;
		while (particleIndex >= 0) {
			Particle d = (Particle) particleList.get(particleIndex);

			d.life -= delta;
			if (d.life > 0) {
				// particle is alive
				if (motionType == 0) {
					// CALCULATE PARTICLE MOTION
					// delta velocity due to velocity field
					this.delta.zero();
					radial.zero();
					perpendicular.zero();

					// At the exact origin, radial stays zero, so radial and tangential
					// acceleration add nothing.
					if (d.position.x != 0 || d.position.y != 0) {
						radial.set(d.position);
						normalize(radial);
					}

					// Rotating the radial direction by 90 degrees gives the tangential direction.
					perpendicular.set(radial);
					radial.x *= d.motion.radialAccel;
					radial.y *= d.motion.radialAccel;
					// (x, y) becomes (-y, x), a 90-degree counterclockwise turn.
					float tempFloat = perpendicular.x;
					perpendicular.x = -perpendicular.y;
					perpendicular.y = tempFloat;
					perpendicular.x *= d.motion.tangentialAccel;
					perpendicular.y *= d.motion.tangentialAccel;

					// Radial and tangential acceleration and gravity, times delta, add to the
					// particle's velocity.
					this.delta.x = (radial.x + perpendicular.x + params.gravity.x) * delta;
					this.delta.y = (radial.y + perpendicular.y + params.gravity.y) * delta;

					d.motion.velocity.x += this.delta.x;
					d.motion.velocity.y += this.delta.y;

					// CALCULATE UPDATED PARTICLE POSITION
					this.delta.x = d.motion.velocity.x * delta;
					this.delta.y = d.motion.velocity.y * delta;

					d.position.x += this.delta.x;
					d.position.y += this.delta.y;
				} else {
					d.orbit.angle += d.orbit.angularSpeed * delta;
					d.orbit.radius += d.orbit.radiusSpeed * delta;

					// Orbits around the particle-space origin; an angle of 0 puts the particle at
					// (-radius, 0).
					d.position.x = -MathUtil.cos(d.orbit.angle) * d.orbit.radius;
					d.position.y = -MathUtil.sin(d.orbit.angle) * d.orbit.radius;
				}

				// UPDATE PARTICLE PROPERTIES
				d.color.red += d.colorDelta.red * delta;
				d.color.green += d.colorDelta.green * delta;
				d.color.blue += d.colorDelta.blue * delta;
				d.color.alpha += d.colorDelta.alpha * delta;

				d.size += d.sizeDelta * delta;
				d.size = Math.max(0, d.size);
				d.rotation += d.rotationDelta * delta;

				// Attach modes 0 and 1 both reduce to position minus origin plus spawnOffset. Any
				// other mode adds the raw, unscaled offset.
				if (attachMode == 0 || attachMode == 1) {
					renderPos.x = d.position.x - (origin.x - d.spawnOffset.x);
					renderPos.y = d.position.y - (origin.y - d.spawnOffset.y);
				} else {
					renderPos.x = d.position.x + offset.x;
					renderPos.y = d.position.y + offset.y;
				}

				float width;
				float height;

				// Convert the width/height back into scale/stretch
				if (frameWidth != 0 && frameHeight != 0) {
					width = d.size / frameWidth;
					height = d.size / frameHeight;
				} else {
					width = 0;
					height = 0;
				}
				addQuad(textureIndex, renderPos.x, renderPos.y, frame, d.color.red, d.color.green,
						d.color.blue, d.color.alpha, width, height, d.rotation, false, false);
			} else {
				// Life is reset to exactly 0 because subtracting delta can leave it negative, and
				// spawnOne reuses only slots whose life is exactly 0.
				d.life = 0;
				particleList.removeAt(particleIndex);
				activeCount--;
			}
			particleIndex--;
		}

		// The emitter resets only after it is stopping and its last particle has died.
		if ((activeCount == 0) && stopping) {
			reset();
		}
	}

	/**
	 * Does not clear spawnTimer or stopping; EmitterGroup.restart calls reset() first to do that.
	 */
	public void start() {
		running = true;
		elapsed = 0;

		// Kill off any existing active particles: the live ones are those in particleList,
		// whichever slots they hold
		particleIndex = particleList.size - 1;
		while (particleIndex >= 0) {
			((Particle) particleList.get(particleIndex)).life = 0;
			particleList.removeAt(particleIndex);
			activeCount--;
			particleIndex--;
		}
	}

	/**
	 * Full at either the pool capacity or maxParticles, whichever is reached first.
	 */
	public boolean isFull() {
		if ((activeCount >= capacity) || (activeCount == maxParticles)) {
			return true;
		}
		return false;
	}
}
