/*
 * Wraps one file in the app's private storage. openForRead or openForWrite builds a buffered data
 * stream, readBytes or writeBytes moves a whole byte array, and closeInput or closeOutput ends the
 * stream. The stream fields start null, so a read or write has to follow a successful open. I/O
 * errors are printed and swallowed, so callers learn of failure only from the boolean that the
 * open methods return. input is static, so every instance shares the stream opened most recently
 * for reading.
 */
package com.game.DragonGem;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFile {
	public static DataInputStream input = null;
	File file = null;
	public int available = 0;
	public DataOutputStream output = null;
	public int written = 0;

	public void closeInput() {
		available = 0;
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readBytes(byte[] b) {
		try {
			// The byte count returned by read is not checked, so any bytes beyond a short read
			// keep their previous contents.
			input.read(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean openForRead(Context context,String filename) {
		boolean res = true;
		try {
			FileInputStream fis = context.openFileInput(filename);
			BufferedInputStream bis = new BufferedInputStream(fis);
			input = new DataInputStream(bis);
			// Records the stream's estimate of how many bytes can be read without blocking.
			available = input.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Only a missing file gives false; an IOException from available() still returns true.
			res = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	public void closeOutput() {
		written = 0;
		try {
			// Closing the DataOutputStream flushes the buffer and closes the chained streams, and
			// the bytes reach the file at that point.
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeBytes(byte[] b) {
		try {
			output.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean openForWrite(Context context,String filename) {
		FileOutputStream fos;
		BufferedOutputStream bos;
		boolean res = true;
		try {
			// MODE_PRIVATE creates the file or replaces its contents, so each save rewrites the
			// whole file.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			output = new DataOutputStream(bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}
}
