/*
 * Stores asset bytes in a map keyed by path for tests. open streams the bytes from memory, while
 * openFd writes them to a temporary file so a real read-only descriptor can span the whole
 * content.
 */
package com.dalretec.gbd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.dalretec.gbd.files.assets.AssetStore;

/** Assets held in memory, for tests. */
public class MemoryAssets extends AssetStore {
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public MemoryAssets () {
		super(null);
	}

	@Override
	public InputStream open (String path) throws IOException {
		// An unknown path fails like a missing asset rather than returning null.
		if (!files.containsKey(path)) throw new FileNotFoundException(path);
		return new ByteArrayInputStream(files.get(path));
	}

	@Override
	public AssetFileDescriptor openFd (String path) throws IOException {
		if (!files.containsKey(path)) throw new FileNotFoundException(path);
		// Each call makes a new temp file, deleted when the JVM exits.
		File file = File.createTempFile("asset", null);
		file.deleteOnExit();
		Files.write(file.toPath(), files.get(path));
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
	}
}
