/*
 * Loads bitmaps and text from file paths. loadBitmap first asks resolveDensityPath for a
 * density-specific variant, then hands the path and density options to decodeBitmap, which retries
 * at lower resolution when memory runs out. readTextFile and openFileStream return an empty string
 * or null on failure instead of throwing.
 */
package com.a.a.a.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BitmapLoader {
	public static Bitmap loadBitmap(Context ctx, String path, int density) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		int dim = ctx.getResources().getDisplayMetrics().densityDpi;
		String np = resolveDensityPath(path, dim);
		// A variant was found, so the file is taken to match the screen density; setting inDensity
		// equal to inTargetDensity means no scaling. Otherwise the caller's density is scaled to
		// the screen's.
		if (!np.equals(path)) {
			density = dim;
			path = np;
		}
		opt.inDensity = density;
		opt.inTargetDensity = dim;
		return decodeBitmap(path, opt);
	}

	public static Bitmap decodeBitmap(String path, BitmapFactory.Options opts) {
		int scaleFactor = 1;
		if (opts == null) {
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scaleFactor;
		}
		Bitmap bm = null;
		// The loop runs only while an OutOfMemoryError asks for a retry. A null result without an
		// error breaks out at once.
		while (bm == null) {
			try {
				bm = BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError ex) {
				// Retry at a lower resolution, up to a sample size of 4
				opts.inSampleSize = Math.max(opts.inSampleSize, 1) * 2;
				if (opts.inSampleSize <= 4)
					continue;
			}
			break;
		}
		return bm;
	}

	public static String readTextFile(String path) {
		String text = "";
		FileInputStream inputStream = null;
		BufferedReader reader = null;
		try {
			inputStream = new FileInputStream(path);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// A newline follows every line, the last one included. On an error, whatever was
				// read so far is returned.
				text += line;
				text += "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return text;
	}

	public static String resolveDensityPath(String path, int density) {
		String np = "";
		// Screens at or below 240 dpi look in an "hdpi" folder and those at or above 480 in
		// "xxhdpi"; others keep the path. For example, "/t/icon.png" at 160 dpi becomes
		// "/t/hdpi/icon.png".
		if (density <= 240) {
			String name = path.substring(path.lastIndexOf("/") + 1);
			np = path.replace(name, "hdpi/" + name);
		} else if (density >= 480) {
			String name = path.substring(path.lastIndexOf("/") + 1);
			np = path.replace(name, "xxhdpi/" + name);
		} else {
			np = path;
		}

		File file = new File(np);
		// The variant is used only if it exists on disk; otherwise the original path comes back
		// unchanged.
		if (file.exists()) {
			return np;
		} else {
			return path;
		}
	}

	/**
	 * Returns null when the file can't be opened; the caller owns the stream and must close it.
	 */
	public static InputStream openFileStream(String path) {
		InputStream ins = null;
		try {
			ins = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return ins;
	}

}
