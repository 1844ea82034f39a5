/*
 * Checks that both texture parsers cut an atlas image into the frames listed in its JSON, one
 * parser reading files and the other reading assets. Each test subclasses a parser, and its
 * onFrameLoad stores every frame's name and cut bitmap in frames in the order they arrive.
 * assertFramesCut then checks those frames. The atlas lists a plain frame, a rotated frame, a
 * frame beyond the image edge, and a non-object entry 7.
 */
package hfg.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// "up" is 2x3 with a blue top row, kept turned clockwise at (0,4) as 3x2; "out" lies past the atlas
	private static final String ATLAS = "{\"frames\":["
			+ "{\"filename\":\"red\",\"frame\":{\"x\":0,\"y\":0,\"w\":4,\"h\":2},\"rotated\":false},"
			+ "{\"filename\":\"up\",\"frame\":{\"x\":0,\"y\":4,\"w\":2,\"h\":3},\"rotated\":true},"
			+ "{\"filename\":\"out\",\"frame\":{\"x\":6,\"y\":6,\"w\":4,\"h\":4},\"rotated\":false}, 7],"
			+ "\"meta\":{\"image\":\"atlas.png\"}}";

	/**
	 * Insertion order lets the key list be compared as one string.
	 */
	private final Map<String, Bitmap> frames = new LinkedHashMap<>();

	/**
	 * The 8x8 atlas has a red 4x2 block at the origin. At (0,4) it has a 3x2 block whose column x
	 * = 2 is blue and the rest green: the "up" frame stored turned.
	 */
	private static byte[] atlasPng() {
		Bitmap atlas = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 2; y++) {
				atlas.setPixel(x, y, Color.RED);
			}
		}
		for (int x = 0; x < 3; x++) {
			for (int y = 4; y < 6; y++) {
				atlas.setPixel(x, y, x == 2 ? Color.BLUE : Color.GREEN);
			}
		}
		return TestAssets.png(atlas);
	}

	private void assertFramesCut() {
		// Only three names appear, so the entry 7 gives no frame. "out" is still reported, with a
		// null bitmap.
		assertEquals("[red, up, out]", frames.keySet().toString());
		Bitmap red = frames.get("red");
		assertEquals(4, red.getWidth());
		assertEquals(2, red.getHeight());
		assertEquals(Color.RED, red.getPixel(3, 1));
		Bitmap up = frames.get("up");
		// The rotated frame comes back 2x3 and upright. The stored blue column becomes its top
		// row, so (0,0) and (1,0) are blue, while (1,2) is green.
		assertEquals(2, up.getWidth());
		assertEquals(3, up.getHeight());
		assertEquals(Color.BLUE, up.getPixel(0, 0));
		assertEquals(Color.BLUE, up.getPixel(1, 0));
		assertEquals(Color.GREEN, up.getPixel(1, 2));
		assertNull(frames.get("out"));
	}

	@Test
	public void anAtlasFileIsCutIntoItsFrames() throws Exception {
		Files.write(new File(tmp.getRoot(), "atlas.png").toPath(), atlasPng());
		File json = new File(tmp.getRoot(), "atlas.json");
		// ATLAS is plain ASCII, so its GB2312 bytes match its UTF-8 bytes.
		Files.write(json.toPath(), ATLAS.getBytes("GB2312"));
		new TextureFileParser() {
			@Override
			protected void onFrameLoad(JSONObject jo) {
				frames.put(getFrameFileName(jo), getFrameImg(jo));
			}
		}.loadTexture(json.getPath());
		assertFramesCut();
	}

	@Test
	public void anAtlasInAssetsIsCutIntoItsFramesAndOneWithoutItsImageGivesNone() throws Exception {
		Map<String, byte[]> assets = new LinkedHashMap<>();
		assets.put("ui/atlas.png", atlasPng());
		assets.put("ui/atlas.json", ATLAS.getBytes("UTF-8"));
		assets.put("lost/atlas.json", ATLAS.getBytes("UTF-8"));
		TextureAssetParser parser = new TextureAssetParser() {
			@Override
			protected void onFrameLoad(JSONObject jo) {
				frames.put(getFrameFileName(jo), getFrameImg(jo));
			}
		};
		parser.loadTexture(TestAssets.of(tmp.getRoot(), assets), "ui/atlas.json");
		assertFramesCut();

		frames.clear();
		// A fresh folder gives this package its own file. lost/atlas.json names atlas.png, but
		// there is no image beside it under lost/, so no frame is reported.
		parser.loadTexture(TestAssets.of(tmp.newFolder(), assets), "lost/atlas.json");
		assertTrue(frames.isEmpty());
	}
}
