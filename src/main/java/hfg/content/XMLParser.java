/*
 * Pull-parses an XML stream as UTF-8 and calls onTagStart and onTagEnd with each element's name in
 * document order, skipping text and other events. The parser is kept in a field so that
 * subclasses, from inside onTagStart, can read the current tag's attributes through the
 * getAttributeValue overloads, each of which falls back to a default. Those helpers need
 * parseXMLStream to be running, because before the first parse the field is null.
 */
package hfg.content;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XMLParser {
	private XmlPullParser xmlParser;
	protected abstract void onTagStart(String tagName);
	protected abstract void onTagEnd(String tagName);
		
	public void parseXMLStream(InputStream in) throws XmlPullParserException {
		xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, "utf-8");
		int evtType = xmlParser.getEventType();
		// The first event is the document start, and next() moves on only after each callback, so
		// a callback sees the parser still on its own tag.
		while(evtType != XmlPullParser.END_DOCUMENT)
		{
			try
			{
				switch (evtType)
				{
				case XmlPullParser.START_TAG:
					onTagStart(xmlParser.getName());
					break;
				case XmlPullParser.END_TAG:
					onTagEnd(xmlParser.getName());
					break;
				default:
					break;
				}
				evtType = xmlParser.next();
			}
			catch (IOException e)
			{
				// A failed read is thrown to the caller as XmlPullParserException, so a cut-off
				// document is not taken for a complete one.
				throw new XmlPullParserException(e.toString(), xmlParser, e);
			}
		}
	}
	
	protected final String getAttributeValue(String attr, String defaultval)
	{
		String strVal = xmlParser.getAttributeValue(null, attr);
		// A missing or empty value, or the text null in any case, returns the default, so "NULL"
		// gives defaultval.
		if(strVal == null || strVal.length() <= 0
				|| strVal.equalsIgnoreCase("null"))
		{
			strVal = defaultval;
		}
		return strVal;
	}
	
	protected final int getAttributeValue(String attr, int defaultval)
	{
		int value = defaultval;
		String strVal = xmlParser.getAttributeValue(null, attr);
		if(strVal != null && strVal.length() > 0
				&& !strVal.equalsIgnoreCase("null"))
		{
			// A value that is not a number throws NumberFormatException, which is not caught here
			// and leaves parseXMLStream.
			value = Integer.parseInt(strVal);
		}
		return value;
	}
	
	protected final long getAttributeValue(String attr, long defaultval)
	{
		long value = defaultval;
		String strVal = xmlParser.getAttributeValue(null, attr);
		if(strVal != null && strVal.length() > 0
				&& !strVal.equalsIgnoreCase("null"))
		{
			value = Long.parseLong(strVal);
		}
		return value;
	}
	
	protected final float getAttributeValue(String attr, float defaultval)
	{
		float value = defaultval;
		String strVal = xmlParser.getAttributeValue(null, attr);
		if(strVal != null && strVal.length() > 0
				&& !strVal.equalsIgnoreCase("null"))
		{
			value = Float.parseFloat(strVal);
		}
		return value;
	}
	
	protected final boolean getAttributeValue(String attr, boolean defaultval)
	{
		boolean value = defaultval;
		String strVal = xmlParser.getAttributeValue(null, attr);
		// Unlike the other overloads, only a missing attribute keeps the default; "TRUE" gives
		// true, while "" or "null" give false.
		if(strVal != null)
			value = Boolean.parseBoolean(strVal);
		return value;
	}
}
