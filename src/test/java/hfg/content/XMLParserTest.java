/*
 * Runs XMLParser over small XML strings and records every callback in walk. This lets tests
 * compare the order of tag starts and ends and the typed attribute values read at each start. The
 * type of the default passed to getAttributeValue picks the conversion: String, int, long, float
 * or boolean.
 */
package hfg.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

	private final List<String> walk = new ArrayList<>();

	private final XMLParser parser = new XMLParser() {
		@Override
		protected void onTagStart(String tag) {
			// Each start records name, hp, time, speed and boss, with the defaults "?", -1, -1L,
			// -1f and true.
			walk.add("<" + tag + " " + getAttributeValue("name", "?") + " " + getAttributeValue("hp", -1) + " "
					+ getAttributeValue("time", -1L) + " " + getAttributeValue("speed", -1f) + " "
					+ getAttributeValue("boss", true));
		}

		@Override
		protected void onTagEnd(String tag) {
			walk.add("/" + tag);
		}
	};

	private void parse(String xml) throws Exception {
		parser.parseXMLStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void tagsAreWalkedInOrderWithTypedAttributes() throws Exception {
		// The list tag has only a name, so it gets all the other defaults. A time of 9000000000 is
		// past the int range and reads as a long.
		parse("<list name=\"all\"><e name=\"wood\" hp=\"4\" time=\"9000000000\" speed=\"1.5\" boss=\"false\"/>"
				+ "</list>");
		assertEquals("[<list all -1 -1 -1.0 true, <e wood 4 9000000000 1.5 false, /e, /list]", walk.toString());
	}

	@Test
	public void absentEmptyOrNullValuesGiveTheDefaultButBooleansOnlyWhenAbsent() throws Exception {
		// Empty, "NULL" and "null" values all give the default. The empty boss gives false, not
		// the default true.
		parse("<e name=\"\" hp=\"NULL\" time=\"\" speed=\"null\" boss=\"\"/>");
		assertEquals("<e ? -1 -1 -1.0 false", walk.get(0));
	}

	@Test
	public void brokenXmlIsThrownAfterTheTagsBeforeIt() throws Exception {
		try {
			// The e tag is never closed, so both starts are reported before XmlPullParserException
			// is thrown. That leaves two entries and no "/e".
			parse("<list><e></list>");
			fail();
		} catch (XmlPullParserException expected) {
			assertEquals(2, walk.size());
		}
		assertFalse(walk.contains("/e"));
	}
}
