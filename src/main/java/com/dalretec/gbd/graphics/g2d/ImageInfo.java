package com.dalretec.gbd.graphics.g2d;

/**
 * One frame of the sprite sheet: its rectangle in the atlas and its anchor, counted from the
 * rectangle's top left corner.
 */
public class ImageInfo {
	private final int srcX, srcY, width, height, anchorX, anchorY;

	public ImageInfo (int srcX, int srcY, int width, int height, int anchorX, int anchorY) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public int getSrcX () {
		return srcX;
	}

	public int getSrcY () {
		return srcY;
	}

	public int getAnchorX () {
		return anchorX;
	}

	public int getAnchorY () {
		return anchorY;
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}
}
