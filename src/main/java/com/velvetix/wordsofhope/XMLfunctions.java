package com.velvetix.wordsofhope;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLfunctions {

	/**
	 * Downloads the quote feed and returns its text. Its address is the system property
	 * wordsofhope.url, read on each call; unset, the feed is served on this machine.
	 */
	public static String getXML() throws Exception {
		String url = System.getProperty("wordsofhope.url", "http://localhost:8000/quotes.xml");
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	public static Document XMLfromString(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/** The text of the element's child of that tag name. */
	public static String getValue(Element item, String name) {
		return item.getElementsByTagName(name).item(0).getTextContent();
	}
}
