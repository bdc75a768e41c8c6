package com.dalretec.gbd.graphics.g2d;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * The frame table of the sprite sheet. A sheet is plain text: lines starting with # are comments,
 * every other line is "frameId action x y width height anchorX anchorY", a rectangle in the atlas
 * image and the anchor point inside it. Frames become drawable when their action is loaded.
 */
public class SpriteAtlas {
	/** Unknown frames measure 0 every way. */
	private static final ImageInfo NONE = new ImageInfo(0, 0, 0, 0, 0, 0);
	private final SparseArray<ImageInfo> sheet = new SparseArray<ImageInfo>();
	private final SparseIntArray actions = new SparseIntArray();
	private final SparseArray<ImageInfo> frames = new SparseArray<ImageInfo>();

	/** Reads a sheet, replacing the one read before; no frame is drawable until loadAction. **/
	public void readSheet (String text) {
		sheet.clear();
		actions.clear();
		frames.clear();
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			String[] f = line.split("\\s+");
			int id = Integer.parseInt(f[0]);
			actions.put(id, Integer.parseInt(f[1]));
			sheet.put(id, new ImageInfo(Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]),
				Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7])));
		}
	}

	public void loadAction (int action) {
		for (int i = 0; i < sheet.size(); i++)
			if (actions.get(sheet.keyAt(i)) == action) frames.put(sheet.keyAt(i), sheet.valueAt(i));
	}

	/** @return the drawable frame, or null when its action is not loaded or the sheet has no such frame **/
	public ImageInfo getFrame (int frameId) {
		return frames.get(frameId);
	}

	/** @return the highest drawable frame id, or -1 when none is drawable **/
	public int getLastFrameId () {
		return frames.size() == 0 ? -1 : frames.keyAt(frames.size() - 1);
	}

	private ImageInfo frameOrNone (int frameId) {
		ImageInfo frame = getFrame(frameId);
		return frame == null ? NONE : frame;
	}

	public int getFrameLeft (int frameId) {
		return frameOrNone(frameId).getSrcX();
	}

	public int getFrameRight (int frameId) {
		return frameOrNone(frameId).getSrcX() + frameOrNone(frameId).getWidth();
	}

	public int getFrameTop (int frameId) {
		return frameOrNone(frameId).getSrcY();
	}

	public int getFrameBottom (int frameId) {
		return frameOrNone(frameId).getSrcY() + frameOrNone(frameId).getHeight();
	}

	public int getFrameWidth (int frameId) {
		return frameOrNone(frameId).getWidth();
	}

	public int getFrameHeight (int frameId) {
		return frameOrNone(frameId).getHeight();
	}
}
