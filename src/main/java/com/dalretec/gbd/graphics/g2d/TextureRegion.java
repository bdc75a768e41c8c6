package com.dalretec.gbd.graphics.g2d;

import android.graphics.Bitmap;

/**
 * A rectangle of a texture with the point it turns about (its origin), counted from the
 * rectangle's top left.
 */
public class TextureRegion extends ImageInfo {
	public Bitmap texture;

	public TextureRegion (Bitmap texture, int regionX, int regionY, int width, int height, int originX, int originY) {
		super(regionX, regionY, width, height, originX, originY);
		this.texture = texture;
	}

	public int getRegionX () {
		return getSrcX();
	}

	public int getRegionY () {
		return getSrcY();
	}

	public int getOriginX () {
		return getAnchorX();
	}

	public int getOriginY () {
		return getAnchorY();
	}
}
