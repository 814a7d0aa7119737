/*
 * Turns each log event into a one-element DOM document and prints it as XML text through
 * XmlUtil.getString; when building or printing the XML fails, it prints the event's plain toString
 * instead.
 */
package MITI.util.log;

import MITI.server.services.common.LogEvent;
import MITI.util.XmlUtil;

import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Writes each event as one XML element:
 * &lt;LogEvent level="1" id=""&gt;message&lt;StackTrace&gt;...&lt;/StackTrace&gt;&lt;/LogEvent&gt;
 */
public class XmlLogEventHandler implements LogEventHandler {

	private PrintStream out;

	public XmlLogEventHandler(PrintStream out) {
		this.out = out;
	}

	@Override
	public void handle(LogEvent event) {
		try {
			// A new document is made for each event, so events share no DOM state.
			Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("LogEvent");
			element.getOwnerDocument().appendChild(element);
			element.setAttribute("level", Integer.toString(event.getLevel()));
			element.setAttribute("id", event.getId());
			// The message goes in as a text node, so its markup characters are escaped when
			// printed.
			element.appendChild(element.getOwnerDocument().createTextNode(event.getMessage()));
			if (event.getStackTrace() != null) {
				XmlUtil.setElementValue(XmlUtil.appendNewElement(element, "StackTrace"), event.getStackTrace());
			}
			out.println(XmlUtil.getString(element));
		} catch (Exception e) {
			out.println(event);
		}
	}
}
