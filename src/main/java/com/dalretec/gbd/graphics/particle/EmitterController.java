/*
 * Holds an array of emitter groups and forwards update, render and restart calls to the group at a
 * given index, ignoring indices at or past the group count. While paused, updates pass a zero
 * delta; with scaling enabled, updates also push the scale into each active emitter.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.graphics.g2d.SpriteBatch;

public class EmitterController {
	private int currentIndex = 0;
	private int count = 0;
	private boolean finished = false;
	private boolean paused = false;
	private EmitterGroup[] groups = null;
	private float scale = 1.0f;
	private boolean scaleEnabled = false;

	public EmitterController(EmitterGroup[] groups) {
		this.groups = groups;
		count = groups.length;
	}

	public void updateGroup(int groupIndex, float delta) {
		if (paused) {
			delta = 0;
		}
		if (groupIndex < count) {
			if (!scaleEnabled) {
				groups[groupIndex].update(delta);
			} else {
				groups[groupIndex].updateWithScale(delta, scaleEnabled, scale);
			}
		}
	}

	public void renderGroup(int groupIndex, SpriteBatch spriteBatch, int frame) {
		if (groupIndex < count) {
			groups[groupIndex].render(spriteBatch, frame);
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Only the group at currentIndex is restarted, and currentIndex starts at 0.
	 */
	public void restartCurrent() {
		if (currentIndex < count) {
			groups[currentIndex].restart();
		}
	}

	public void restart() {
		restartCurrent();
	}
}
