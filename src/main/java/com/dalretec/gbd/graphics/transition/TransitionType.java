/*
 * Names the two fades: one from black into the scene, one out to black.
 */
package com.dalretec.gbd.graphics.transition;

public enum TransitionType {
	FadeInFromBlack, FadeOutToBlack
}
