package com.miraren.Utilities;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import android.util.Log;

/**
 * Reads the XML text the web services return (a NewDataSet of Table rows).
 */
public class XMLParser {

	/**
	 * Parses the XML text into a DOM; null when it is not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			return db.parse(is);
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			return null;
		}
	}

	/**
	 * Text of the first element named tagName under item; "" when there is none.
	 */
	public String getValue(Element item, String tagName) {
		Node node = item.getElementsByTagName(tagName).item(0);
		if (node == null) {
			return "";
		}
		return node.getTextContent();
	}
}
