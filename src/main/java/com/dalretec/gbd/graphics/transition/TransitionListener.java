package com.dalretec.gbd.graphics.transition;

/**
 * Told by the renderer when a fade ends.
 */
public interface TransitionListener {
	public void onFadeInFinished ();

	public void onFadeOutFinished ();
}
