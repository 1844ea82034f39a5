/*
 * Plain JUnit with no Robolectric, on files in a temporary folder. Checks FileLoader's saving and
 * loading of a single key, and its buffer writes, three text readers and file copy.
 */
package hfg.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aKeySavedInAPropertiesFileLoadsBack() throws Exception {
		File file = tmp.newFile("prefs.properties");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The value comes first and the key second.
			FileLoader.save(out, "on", "bgm_on");
		}
		try (FileInputStream in = new FileInputStream(file)) {
			assertEquals("on", FileLoader.load(in, "bgm_on"));
		}
		try (FileInputStream in = new FileInputStream(file)) {
			// A missing key gives the string "null", not a null reference.
			assertEquals("null", FileLoader.load(in, "eff_on"));
		}
	}

	@Test
	public void aBufferWrittenToAFileReadsBackThreeWaysAndCopies() throws Exception {
		File file = new File(tmp.getRoot(), "text.txt");
		FileLoader.saveBuffer("a\nb\n".getBytes("UTF-8"), file);
		// readString1 returns the text as written. readString4 joins the lines with "\r\n" and
		// adds none after the last one.
		assertEquals("a\nb\n", FileLoader.readString1(file));
		assertEquals("a\r\nb", FileLoader.readString4(file));

		File chinese = new File(tmp.getRoot(), "gb.txt");
		// GB2312 bytes come back as the same characters through readString2.
		FileLoader.saveBuffer("三国".getBytes(Charset.forName("GB2312")), chinese);
		assertEquals("三国", FileLoader.readString2(chinese));

		File copy = new File(tmp.getRoot(), "sub/dir/copy.txt");
		// The copy creates the missing sub/dir folders. Copying a second file onto the same target
		// replaces its contents.
		FileLoader.copyFile(chinese, copy);
		assertArrayEquals(Files.readAllBytes(chinese.toPath()), Files.readAllBytes(copy.toPath()));
		FileLoader.copyFile(file, copy);
		assertEquals("a\nb\n", FileLoader.readString1(copy));
	}
}
