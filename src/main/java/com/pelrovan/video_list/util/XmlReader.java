package com.pelrovan.video_list.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses a text to a DOM Document and reads the text of an element's tags.
 */
public class XmlReader {

	/**
	 * A text that isn't XML (e.g. "" after a failed fetch) gives null instead of throwing, so the
	 * caller's own handling of a missing document applies.
	 */
	public Document parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text of the first tag of that name inside the element, "" when there is none.
	 */
	public String getTagValue(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
