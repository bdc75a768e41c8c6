package com.dalretec.gbd.graphics.render;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.ImageInfo;
import com.dalretec.gbd.graphics.g2d.SpriteAtlas;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.graphics.transition.TransitionListener;
import com.dalretec.gbd.graphics.transition.TransitionType;
import com.dalretec.gbd.utils.Logger;

/**
 * Draws the play area into a frame bitmap with Canvas. Draw calls made during a frame are queued
 * on their layer; render() paints the background, layers 0 to 7 in order and the fade over them,
 * then empties the layers. Frames come from the sprite sheet, drawn with their anchor at (x, y).
 */
public class Renderer {
	public static final int LAYERS = 8;

	private final SpriteAtlas atlas = new SpriteAtlas();
	private final List<TextureRegion> textures = new ArrayList<TextureRegion>();
	private final List<List<DrawItem>> layers = new ArrayList<List<DrawItem>>();
	private final Paint paint = new Paint();
	private final Rect area = new Rect();
	private int width, height;
	private Bitmap frame;
	private Canvas canvas;
	private String atlasPath;
	private Bitmap atlasImage;
	private Bitmap background;
	private int backgroundX, backgroundY;

	private TransitionType transition;
	private long transitionStart;
	private float transitionSeconds;
	/** Black over the play area, from 0 (none) to 1; stays black after a fade out. */
	private float fade = 0;
	private TransitionListener transitionListener;

	public Renderer () {
		for (int i = 0; i < LAYERS; i++)
			layers.add(new ArrayList<DrawItem>());
	}

	/** Makes the frame bitmap width by height pixels, the size of the play area. **/
	public void setSize (int width, int height) {
		this.width = width;
		this.height = height;
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
		area.set(0, 0, width, height);
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	/** @return the last rendered frame **/
	public Bitmap getFrame () {
		return frame;
	}

	public SpriteAtlas getAtlas () {
		return atlas;
	}

	/** @return one region per frame id, null where the sheet has no drawable frame **/
	public List<TextureRegion> getTextures () {
		return textures;
	}

	// SPRITE SHEET

	public void loadAnimation (String path) {
		atlasPath = path.substring(0, path.lastIndexOf('.')) + ".png";
		try {
			atlas.readSheet(Engine.assets.readText(path));
		} catch (Exception e) {
			Logger.log("Renderer cannot read sprite sheet " + path + ": " + e);
		}
	}

	public void loadAction (int action) {
		atlas.loadAction(action);
	}

	public void finishLoading () {
		try {
			atlasImage = Engine.resources.getBitmap(atlasPath);
		} catch (Exception e) {
			Logger.log("Renderer cannot read atlas " + atlasPath + ": " + e);
		}
		textures.clear();
		for (int id = 0; id <= atlas.getLastFrameId(); id++) {
			ImageInfo f = atlas.getFrame(id);
			textures.add(f == null ? null : new TextureRegion(atlasImage, f.getSrcX(), f.getSrcY(), f.getWidth(),
				f.getHeight(), f.getAnchorX(), f.getAnchorY()));
		}
	}

	public ImageInfo getImage (int frameId) {
		return atlas.getFrame(frameId);
	}

	// DRAWING

	public void drawSprite (int frameId, float x, float y, int layer) {
		drawSprite(frameId, x, y, layer, 1, 1, 1, 1, 1, 1, 0, false, false);
	}

	public void drawSprite (int frameId, float x, float y, int layer, float r, float g, float b, float a, float scaleX,
		float scaleY, float rotation, boolean flipX, boolean flipY) {
		ImageInfo f = atlas.getFrame(frameId);
		if (f == null) return;
		drawFrameSized(frameId, x, y, layer, f.getWidth(), f.getHeight(), r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
	}

	/** Draws the frame stretched to width by height; its anchor is stretched with it. **/
	public void drawFrameSized (int frameId, float x, float y, int layer, float width, float height, float r, float g,
		float b, float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		ImageInfo f = atlas.getFrame(frameId);
		if (f == null) return;
		queue(layer, f.getSrcX(), f.getSrcY(), f.getAnchorX(), f.getAnchorY(), f.getWidth(), f.getHeight(), x, y, width,
			height, r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
	}

	/** Draws the atlas rectangle (srcX, srcY, width, height) of a frame, with its anchor at (x, y). **/
	public void drawImageRegion (int frameId, float x, float y, int layer, int srcX, int srcY, int anchorX, int anchorY,
		int width, int height, float r, float g, float b, float a, float scaleX, float scaleY, float rotation,
		boolean flipX, boolean flipY) {
		if (atlas.getFrame(frameId) == null || width <= 0 || height <= 0) return;
		queue(layer, srcX, srcY, anchorX, anchorY, width, height, x, y, width, height, r, g, b, a, scaleX, scaleY,
			rotation, flipX, flipY);
	}

	private void queue (int layer, int srcX, int srcY, int anchorX, int anchorY, int srcWidth, int srcHeight, float x,
		float y, float width, float height, float r, float g, float b, float a, float scaleX, float scaleY,
		float rotation, boolean flipX, boolean flipY) {
		if (atlasImage == null) return;
		// A flipped frame turns about the mirrored anchor, so the anchor stays on (x, y).
		float originX = (flipX ? srcWidth - anchorX : anchorX) * width / srcWidth;
		float originY = (flipY ? srcHeight - anchorY : anchorY) * height / srcHeight;
		layers.get(layer).add(new DrawItem(atlasImage, srcX, srcY, srcWidth, srcHeight, x - originX, y - originY, width,
			height, originX, originY).transform(scaleX, scaleY, rotation, flipX, flipY).color(r, g, b, a, false));
	}

	/** Adds items drawn elsewhere (the sprite batch) to a layer of this frame. **/
	public void addItems (int layer, List<DrawItem> items) {
		layers.get(layer).addAll(items);
	}

	public void clearLayer (int layer) {
		layers.get(layer).clear();
	}

	/** The image is drawn under layer 0 stretched over the play area, its top left at (x, y). **/
	public void loadBackground (String path, int x, int y) {
		try {
			background = Engine.resources.getBitmap(path);
		} catch (Exception e) {
			background = null;
			Logger.log("Renderer cannot read background " + path + ": " + e);
		}
		backgroundX = x;
		backgroundY = y;
	}

	// FADES

	/** The fade covers all layers; layer is kept from the GL engine's calls and not used. **/
	public void startTransition (TransitionType type, int layer, float seconds) {
		transition = type;
		transitionStart = SystemClock.uptimeMillis();
		transitionSeconds = seconds;
		fade = type == TransitionType.FadeInFromBlack ? 1 : 0;
	}

	public void setTransitionListener (TransitionListener listener) {
		transitionListener = listener;
	}

	private void updateFade () {
		if (transition == null) return;
		float done = Math.min(1, (SystemClock.uptimeMillis() - transitionStart) / 1000f / transitionSeconds);
		TransitionType type = transition;
		fade = type == TransitionType.FadeInFromBlack ? 1 - done : done;
		if (done < 1) return;
		transition = null;
		if (transitionListener == null) return;
		if (type == TransitionType.FadeInFromBlack) transitionListener.onFadeInFinished();
		else transitionListener.onFadeOutFinished();
	}

	// FRAME

	public void render () {
		canvas.drawColor(Color.BLACK);
		if (background != null) {
			paint.reset();
			canvas.drawBitmap(background, null, new Rect(backgroundX, backgroundY, backgroundX + width, backgroundY + height), paint);
		}
		for (List<DrawItem> layer : layers) {
			for (DrawItem item : layer)
				item.draw(canvas, paint);
			layer.clear();
		}
		updateFade();
		if (fade > 0) {
			paint.reset();
			paint.setColor(Color.argb((int)(fade * 255), 0, 0, 0));
			canvas.drawRect(area, paint);
		}
	}

	/** The draws queued for the frame being lost are dropped. **/
	public void onSurfaceLost () {
		for (List<DrawItem> layer : layers)
			layer.clear();
	}

	public boolean hitTest (int px, int py, int touchLeft, int touchTop, int touchRight, int touchBottom, int x, int y,
		int frameId) {
		ImageInfo f = atlas.getFrame(frameId);
		if (f == null) return false;
		int left = x - f.getAnchorX(), top = y - f.getAnchorY();
		return px - touchLeft <= left + f.getWidth() && px + touchRight >= left && py - touchTop <= top + f.getHeight()
			&& py + touchBottom >= top;
	}

	public void dispose () {
		onSurfaceLost();
		if (frame != null) frame.recycle();
		frame = null;
		canvas = null;
	}
}
