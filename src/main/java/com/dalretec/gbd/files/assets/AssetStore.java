/*
 * Wraps the app's AssetManager to open streams and file descriptors, read a whole file as UTF-8
 * text and decode images; the two read methods close their own stream, even on failure.
 */
package com.dalretec.gbd.files.assets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the files in the app's assets folder.
 */
public class AssetStore {
	private final AssetManager assets;

	public AssetStore (AssetManager assets) {
		this.assets = assets;
	}

	public InputStream open (String path) throws IOException {
		return assets.open(path);
	}

	public AssetFileDescriptor openFd (String path) throws IOException {
		return assets.openFd(path);
	}

	public String readText (String path) throws IOException {
		InputStream in = open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies 4 KB at a time until read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Decodes the image by its content, whatever the file name says. **/
	public Bitmap readBitmap (String path) throws IOException {
		InputStream in = open(path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// BitmapFactory returns null rather than throwing for undecodable bytes, so this turns
			// that case into the IOException callers already catch.
			if (bitmap == null) throw new IOException("not an image: " + path);
			return bitmap;
		} finally {
			in.close();
		}
	}
}
