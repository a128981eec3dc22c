/*
 * Checked exception carrying either a message or the parser, I/O or number error as its cause.
 */
package com.garleno.plist;

/**
 * The text is not a plist document this reader understands.
 */
public class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}

	public XmlParseException(Throwable cause) {
		super(cause);
	}
}
