/*
 * Builds an asset package with TestAssets that holds a PNG, a text file with CRLF line ends, and a
 * zip. It then checks AssetLoader reading images and text, unpacking the zip into a folder, and
 * copying single assets to files. Native graphics mode makes the PNG really encode and decode.
 */
package hfg.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void imagesTextZipsAndCopiesComeOutOfAssets() throws Exception {
		Map<String, byte[]> inZip = new LinkedHashMap<>();
		// The zip holds a directory entry, a nested file and a top-level file, in that order.
		inZip.put("maps/", new byte[0]);
		inZip.put("maps/one.txt", "first".getBytes("UTF-8"));
		inZip.put("top.txt", "top".getBytes("UTF-8"));
		File zip = tmp.newFile("pack.zip");
		// An empty prefix keeps the entry names exactly as given.
		TestAssets.zip(zip, inZip, "");
		Map<String, byte[]> assets = new LinkedHashMap<>();
		Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		assets.put("img/dot.png", TestAssets.png(red));
		assets.put("notes.txt", "a\r\nb".getBytes("UTF-8"));
		assets.put("pack.zip", Files.readAllBytes(zip.toPath()));
		AssetManager am = TestAssets.of(tmp.getRoot(), assets);

		Bitmap dot = AssetLoader.assetsImg(am, "img/dot.png");
		assertEquals(3, dot.getWidth());
		assertEquals(Color.RED, dot.getPixel(1, 1));
		// A missing image gives null, while missing text gives "" rather than null.
		assertNull(AssetLoader.assetsImg(am, "img/none.png"));
		// The CRLF text comes back as lines that each end in "\n", including the last one.
		assertEquals("a\nb\n", AssetLoader.assetsTxt(am, "notes.txt"));
		assertEquals("", AssetLoader.assetsTxt(am, "none.txt"));

		File out = tmp.newFolder("out");
		// top.txt exists before extraction and still reads "kept" afterwards, so unpacking skips
		// files already there. maps/one.txt is still created, together with its folder.
		Files.write(new File(out, "top.txt").toPath(), "kept".getBytes("UTF-8"));
		AssetLoader.extractAssetZip(am, "pack.zip", out.getPath());
		assertEquals("first", new String(Files.readAllBytes(new File(out, "maps/one.txt").toPath()), "UTF-8"));
		assertEquals("kept", new String(Files.readAllBytes(new File(out, "top.txt").toPath()), "UTF-8"));

		// The target folder does not exist yet. The copy keeps the bytes unchanged, CRLF included.
		File copy = new File(out, "copies/notes.txt");
		AssetLoader.copyAssetFile(am, "notes.txt", copy);
		assertEquals("a\r\nb", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		// Copying a missing asset leaves no file at the target, even though the earlier copy had
		// written one there.
		AssetLoader.copyAssetFile(am, "none.txt", copy);
		assertFalse(copy.exists());
	}
}
