/*
 * Builds, reads and writes W3C DOM trees: both parse methods get a fresh builder from newBuilder
 * and return the root element, getString turns an element back into text, and the child helpers
 * walk or extend a tree in place.
 */
package MITI.util;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers. Parsing refuses DOCTYPE declarations.
 */
public class XmlUtil {

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With this feature on, input with a DOCTYPE declaration fails to parse; a factory that
		// does not support the feature throws from setFeature, so no parse runs without it.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	public static Element parseString(String xml) throws Exception {
		return newBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/**
	 * Unreadable input throws an IllegalArgumentException.
	 */
	public static Element parseStream(InputStream in) {
		try {
			return newBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			// Every failure, from building the parser to malformed XML, becomes an unchecked
			// exception that keeps the original as its cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * The element as XML text, without the XML declaration.
	 */
	public static String getString(Element element) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The direct children with that tag ("*" for all), in document order.
	 */
	public static ArrayList<Element> getChildElements(Element parent, String tag) {
		ArrayList<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only element nodes count, so text and comment nodes between children are skipped;
			// getNodeName includes any namespace prefix, so x:Table does not match Table.
			if (n instanceof Element && (tag.equals("*") || tag.equals(n.getNodeName()))) {
				result.add((Element) n);
			}
		}
		return result;
	}

	public static Element getFirstElement(Element parent, String tag) {
		ArrayList<Element> elements = getChildElements(parent, tag);
		return elements.isEmpty() ? null : elements.get(0);
	}

	public static String getElementValue(Element element) {
		return element.getTextContent();
	}

	public static Element appendNewElement(Element parent, String tag) {
		// The new element is created by the parent's owner document, so it belongs to the same
		// document; appendChild returns the node it added.
		return (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
	}

	public static void setElementValue(Element element, String value) {
		element.setTextContent(value);
	}
}
