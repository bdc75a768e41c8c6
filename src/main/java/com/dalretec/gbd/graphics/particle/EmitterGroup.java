package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.g2d.SpriteBatch;

/**
 * 发射器组
 * 
 */
public class EmitterGroup {
	private ParticleEmitter[] emitters;

	public EmitterGroup(ParticleEmitter[] emitters) {
		this.emitters = emitters;
	}

	/**
	 * reset() clears the spawn timer and the stopping flag first, then start() runs each emitter
	 * from elapsed 0 and kills its particles.
	 */
	public void restart() {
		for (int i = 0; i < emitters.length; i++) {
			emitters[i].reset();
			emitters[i].start();
		}
	}

	public void update(float delta) {
		for (int i = 0; i < emitters.length; i++) {
			if (emitters[i].isActive()) {
				emitters[i].update(delta);
			}
		}
	}

	/**
	 * The scale is applied after update, so it takes effect from the next update and render.
	 */
	public void updateWithScale(float delta, boolean isScale, float scale) {
		for (int i = 0; i < emitters.length; i++) {
			if (emitters[i].isActive()) {
				emitters[i].update(delta);

				if (isScale) {
					emitters[i].setScale(scale);
				}
			}
		}
	}

	public void render(SpriteBatch spriteBatch, int frame) {
		for (int i = 0; i < emitters.length; i++) {
			if (emitters[i].isActive()) {
				emitters[i].render(spriteBatch, frame);
			}
		}
	}
}
