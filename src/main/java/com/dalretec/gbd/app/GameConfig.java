package com.dalretec.gbd.app;

import com.dalretec.gbd.platform.DefaultSurfaceStrategy;

/**
 * Settings for GameView: the size of the play area the game draws in, and how the surface takes
 * its size (null for the default).
 */
public class GameConfig {
	public int width;
	public int height;
	public DefaultSurfaceStrategy surfaceStrategy;
}
