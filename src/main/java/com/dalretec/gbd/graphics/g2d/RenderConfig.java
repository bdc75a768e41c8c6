package com.dalretec.gbd.graphics.g2d;

/**
 * Offset added to every particle quad's position.
 */
public class RenderConfig {
	public static float offsetX;
	public static float offsetY;
}
