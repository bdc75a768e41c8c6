package com.dalretec.gbd.graphics.cache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

import com.dalretec.gbd.Engine;

/**
 * Images decoded from the assets, kept by path so each is decoded once.
 */
public class ResourceCache {
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public Bitmap getBitmap (String path) throws IOException {
		Bitmap bitmap = bitmaps.get(path);
		if (bitmap == null) {
			bitmap = Engine.assets.readBitmap(path);
			bitmaps.put(path, bitmap);
		}
		return bitmap;
	}

	public void dispose () {
		for (Bitmap bitmap : bitmaps.values())
			bitmap.recycle();
		bitmaps.clear();
	}
}
