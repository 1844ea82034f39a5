/*
 * Tests the hfg.util helpers under Robolectric. It covers screen size in pixels, FileUtil folder
 * and file work in a temporary folder, and JSONUtil lookups along a chain of keys and indexes. It
 * also covers SpannableStringUtil colouring and icon placement and the timing helpers TimeCipher
 * and TimeUtil. Each test also pins down results for missing or bad input, such as the defaults
 * JSONUtil returns on a broken path.
 */
package hfg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	@Config(qualifiers = "w480dp-h320dp-hdpi")
	public void screenSizeIsTheDisplayInPixels() {
		// 480x320 dp at hdpi, 1.5 px per dp, is 720x480 px.
		assertEquals(new Point(720, 480), DensityUtil.getScreenSize(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void foldersAndFilesAreMadeFoundAndRemoved() throws Exception {
		FileUtil files = FileUtil.getInstance();
		String folder = tmp.getRoot() + "/a/b";
		files.mkdirs(folder);
		tmp.newFile("a/b/c.txt");
		assertTrue(files.isFileExist(folder + "/c.txt"));
		assertTrue(files.isFileExist(folder, "c.txt"));
		// An empty path counts as not existing.
		assertFalse(files.isFileExist(""));
		files.delFile(folder, "c.txt");
		assertFalse(files.isFileExist(folder, "c.txt"));

		tmp.newFile("a/b/d.txt");
		files.rmdirs(folder);
		// rmdirs removed b together with the file inside it.
		assertFalse(files.isFileExist(folder));
		tmp.newFolder("a", "e", "f");
		files.rmdirs(tmp.getRoot() + "/a");
		// With a nested tree e/f under a, rmdirs on a leaves a/e in place.
		assertTrue(files.isFileExist(tmp.getRoot() + "/a/e"));

		// Keeps everything up to and including the last slash; with no slash the result is empty.
		assertEquals("a/b/", FileUtil.getFolderPath("a/b/c.txt"));
		assertEquals("", FileUtil.getFolderPath("c.txt"));
	}

	@Test
	public void jsonValuesAreFoundByKeyPathWithDefaultsOnABrokenPath() throws Exception {
		JSONObject o = new JSONObject("{\"meta\":{\"size\":{\"w\":12.9,\"name\":\"atlas\"}},\"list\":[{\"id\":7,"
				+ "\"tags\":[1]}],\"nil\":null}");
		assertEquals("atlas", JSONUtil.getString(o, "meta", "size", "name"));
		// w is 12.9: as a string it reads 12.9, as int or long it is cut to 12, and as double it
		// stays 12.9.
		assertEquals("12.9", JSONUtil.getString(o, "meta", "size", "w"));
		assertEquals(12, JSONUtil.getInt(o, "meta", "size", "w"));
		assertEquals(12L, JSONUtil.getLong(o, "meta", "size", "w"));
		assertEquals(12.9, JSONUtil.getDouble(o, "meta", "size", "w"), 0);
		assertEquals("atlas", JSONUtil.getJsonObject(o, "meta", "size").optString("name"));
		// An explicit JSON null comes back as JSONObject.NULL, not Java null.
		assertEquals(JSONObject.NULL, JSONUtil.getObject(o, "nil"));
		JSONArray list = JSONUtil.getJsonArray(o, "list");
		// An int index steps into the array, then the key into that element.
		assertEquals(7L, JSONUtil.getLong(list, 0, "id"));
		assertEquals("7", JSONUtil.getString(list, 0, "id"));
		assertEquals(7, JSONUtil.getObject(list, 0, "id"));
		assertEquals(1, JSONUtil.getArray(list, 0, "tags").length());

		// A broken path gives defaults: an empty string for strings and 0 for numbers.
		assertEquals("", JSONUtil.getString(o, "meta", "none", "name"));
		// list is an array, so the key id on it breaks the path.
		assertEquals(0, JSONUtil.getInt(o, "list", "id"));
		assertEquals(0, JSONUtil.getDouble(o, "meta", "none", "w"), 0);
		// Only the last key is missing here, and getDouble then gives NaN, not 0.
		assertTrue(Double.isNaN(JSONUtil.getDouble(o, "meta", "size", "none")));
		// Index 3 is past the one element.
		assertEquals("", JSONUtil.getString(list, 3, "id"));
		assertNull(JSONUtil.getArray(list, 0, "none"));
		// With no path at all the result is an empty string.
		assertEquals("", JSONUtil.getString(o));
	}

	@Test
	public void spansColourEachPieceOrPutAnIconInPlace() {
		int[] colors = { Color.RED, Color.BLUE };
		String[] pieces = { "ab", "cde" };
		SpannableString ss = SpannableStringUtil.buildSpannableText(colors, pieces);
		ForegroundColorSpan[] spans = ss.getSpans(0, ss.length(), ForegroundColorSpan.class);
		assertEquals("abcde", ss.toString());
		assertEquals(Color.BLUE, spans[1].getForegroundColor());
		// Pieces are joined, and each takes the colour at its index: blue starts at 2, where cde
		// begins.
		assertEquals(2, ss.getSpanStart(spans[1]));

		ColorDrawable icon = new ColorDrawable(Color.GREEN);
		ss = SpannableStringUtil.buildSpannableText(colors, pieces, icon);
		// Without an index the icon goes at offset 0.
		assertEquals(0, ss.getSpanStart(ss.getSpans(0, 5, ImageSpan.class)[0]));
		ss = SpannableStringUtil.buildSpannableText(colors, pieces, icon, ImageSpan.ALIGN_BASELINE);
		assertEquals(ImageSpan.ALIGN_BASELINE, ss.getSpans(0, 5, ImageSpan.class)[0].getVerticalAlignment());
		ss = SpannableStringUtil.buildSpannableText(colors, pieces, 1, icon);
		// With index 1 the icon sits at the start of the second piece, offset 2, and the first
		// piece stays red.
		assertEquals(2, ss.getSpanStart(ss.getSpans(0, 5, ImageSpan.class)[0]));
		assertEquals(Color.RED, ss.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
		ss = SpannableStringUtil.buildSpannableText(colors, pieces, 5, icon);
		// Index 5 is past both pieces, so no icon is added.
		assertEquals(0, ss.getSpans(0, 5, ImageSpan.class).length);

		assertTrue(SpannableStringUtil.getTextWidth("abcde", 20) > SpannableStringUtil.getTextWidth("ab", 20));
	}

	@Test
	public void timesAreMeasuredFormattedAndCompared() throws Exception {
		TimeCipher cipher = new TimeCipher();
		assertFalse(cipher.isStarted());
		cipher.setStartTime();
		Thread.sleep(15);
		// sleep waits at least 15 ms, so the measured time is at least that.
		assertTrue(cipher.getMillisDuration() >= 15);
		cipher.reset();
		assertFalse(cipher.isStarted());

		long now = TimeUtil.nowTimeStamp();
		// nowTimeStamp is in seconds, within 1 of the system clock.
		assertEquals(System.currentTimeMillis() / 1000, now, 1);
		// 172799 s is one second short of two days and still counts as 1.
		assertEquals(1, TimeUtil.getDayBefore(now - 172799));
		TimeZone zone = TimeZone.getDefault();
		// 3723 s is 1 h 2 min 3 s after the epoch; under UTC it formats as 01:02:03, and the zone
		// is put back in finally for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("01:02:03", TimeUtil.getSpecifiedTimeStr(3723, "HH:mm:ss"));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertTrue(TimeUtil.nowIsLaterThan("2000-01-01", "yyyy-MM-dd", false));
		assertFalse(TimeUtil.nowIsLaterThan("2999-01-01", "yyyy-MM-dd", true));
		// A date that can't be parsed gives true when the last argument is true.
		assertTrue(TimeUtil.nowIsLaterThan("someday", "yyyy-MM-dd", true));
	}
}
