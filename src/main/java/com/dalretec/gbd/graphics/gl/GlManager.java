package com.dalretec.gbd.graphics.gl;

/**
 * The engine draws with Canvas and holds no GL context, so there is nothing to release.
 */
public class GlManager {
	public void dispose () {
	}
}
