/*
 * Walks the text with an XmlPullParser, one recursive call per value element; parseObject always
 * leaves the parser on the end tag of the element it read, which lets the dict and array loops ask
 * for the next start tag. Any parser, I/O or number error surfaces as XmlParseException.
 */
package com.garleno.plist;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an XML property list into Java objects: dict as HashMap, array as ArrayList, string as
 * String, integer as Integer, real as Double, true and false as Boolean.
 */
public class Plist {

	/**
	 * The object inside the plist element.
	 */
	public static Object objectFromXml(String xml) throws XmlParseException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// nextTag skips the XML declaration and whitespace; require then throws unless the
			// root is plist.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "plist");
			parser.nextTag();
			return parseObject(parser);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e);
		} catch (IOException e) {
			throw new XmlParseException(e);
		} catch (NumberFormatException e) {
			throw new XmlParseException(e);
		}
	}

	// Starts on the element's start tag and ends on its end tag.
	private static Object parseObject(XmlPullParser parser)
			throws XmlPullParserException, IOException, XmlParseException {
		String name = parser.getName();
		if ("dict".equals(name)) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			// The loop ends on the container's end tag, so an empty dict or array gives an empty
			// collection.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, "key");
				String key = parser.nextText();
				parser.nextTag();
				// A repeated key keeps the later value.
				dict.put(key, parseObject(parser));
			}
			return dict;
		} else if ("array".equals(name)) {
			ArrayList<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				array.add(parseObject(parser));
			}
			return array;
		} else if ("string".equals(name)) {
			return parser.nextText();
		} else if ("integer".equals(name)) {
			// Spaces are trimmed, so a padded integer parses; 4.5 here throws
			// NumberFormatException, wrapped by objectFromXml.
			return Integer.valueOf(parser.nextText().trim());
		} else if ("real".equals(name)) {
			return Double.valueOf(parser.nextText().trim());
		} else if ("true".equals(name) || "false".equals(name)) {
			// true and false hold no text, so this only steps to their end tag.
			parser.nextTag();
			return Boolean.valueOf(name);
		}
		throw new XmlParseException("Unknown plist element: " + name);
	}
}
