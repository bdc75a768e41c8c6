package com.dalretec.gbd.graphics.g2d;

/**
 * One quad to draw: a texture (by index into Engine.textures) at a position, with colour,
 * scale, rotation in degrees and flips. originX and originY replace the texture's origin when
 * useCustomOrigin is set.
 */
public class Sprite {
	public int textureIndex;
	public int frame;
	public float posX;
	public float posY;
	public float originX;
	public float originY;
	public boolean useCustomOrigin;
	public float red;
	public float green;
	public float blue;
	public float alpha;
	public float scaleX;
	public float scaleY;
	public float rotation;
	public boolean flipX;
	public boolean flipY;
	public int effect;
}
