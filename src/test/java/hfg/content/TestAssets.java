/*
 * Lets tests put their own assets in place by writing a map of names to bytes into a zip, and by
 * opening such a zip as an AssetManager.
 */
package hfg.content;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An AssetManager over a package the test writes, so test data stays out of the app's assets. */
final class TestAssets {

	static AssetManager of(File folder, Map<String, byte[]> assets) throws IOException {
		File apk = new File(folder, "test-assets.apk");
		// The "assets/" prefix lays the zip out like a package's assets folder before ApkAssets
		// loads it.
		zip(apk, assets, "assets/");
		return new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
	}

	static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the 100 only fills the quality argument.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Entries are written in the map's iteration order, which is why callers pass a LinkedHashMap.
	 * A key ending in "/" becomes a directory entry.
	 */
	static void zip(File file, Map<String, byte[]> entries, String prefix) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(prefix + e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
	}
}
