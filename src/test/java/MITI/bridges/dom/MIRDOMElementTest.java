/*
 * Builds a small tree of MIRDOMElement nodes, where each constructor call with a parent appends
 * the new node to that parent, and checks the attribute, child lookup and value accessors.
 */
package MITI.bridges.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class MIRDOMElementTest {

	static class Node extends MIRDOMElement {
		Node(String tagName, MIRDOMElement parent) {
			super(tagName, parent);
		}
	}

	@Test
	void buildsATree() {
		Node root = new Node("Model", null);
		Node table = new Node("Table", root);
		Node view = new Node("View", root);
		Node table2 = new Node("Table", root);
		table.setAttribute("name", "first");
		// A second value for the same attribute name is ignored: the assertion below still reads
		// first.
		table.setAttribute("name", "second");
		table2.setValue("v2");

		assertEquals("first", table.getAttribute("name"));
		// Missing attributes and missing values read as empty strings, while a missing child
		// element or index gives null.
		assertEquals("", table.getAttribute("missing"));
		assertEquals("Table name=\"first\"", table.toString());
		assertSame(root, view.getParent());
		assertEquals(3, root.getElementCount());
		assertSame(view, root.getElement(1));
		assertEquals(2, root.getElementCount("Table"));
		assertSame(table2, root.getElement("Table", 1));
		assertSame(table, root.getFirstElement("Table"));
		assertEquals("", root.getFirstElementValue("View"));
		assertNull(root.getFirstElement("Column"));
		assertNull(view.getElement(0));
	}
}
