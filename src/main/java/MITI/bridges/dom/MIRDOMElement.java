/*
 * A lightweight tree node that holds a tag name, a text value, string attributes and child nodes.
 * A child is attached by its own constructor, which hands it to the parent's appendChild. The
 * parent then indexes the child twice: under its tag name in a sorted map of lists, and in one
 * list ordered by insertion. Positional lookups and by-name lookups therefore see the same nodes.
 * When nothing matches, lookups return "", null or an empty list instead of throwing, except for
 * an index out of range on a non-empty list.
 */
package MITI.bridges.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MIRDOMElement {

	private MIRDOMElement parent = null; 
	private String tagName = "", value = "";
	/**
	 * Sorted by name, so toString always lists attributes in alphabetical order.
	 */
	private TreeMap<String, String> attributes = new TreeMap<String, String>();
	private TreeMap<String, ArrayList<MIRDOMElement>> elements = new TreeMap<String, ArrayList<MIRDOMElement>>();
	private ArrayList<MIRDOMElement> elementsArray = new ArrayList<MIRDOMElement>();
	
	/**
	 * Passing a parent is the only way a node becomes a child, because appendChild is private, so
	 * a tree is built top-down and a node is never re-parented.
	 */
	protected MIRDOMElement(String tagName, MIRDOMElement parent) {
		this.parent = parent;
		this.tagName = tagName;
		if (this.parent != null){
			this.parent.appendChild(this);
		}
	}
	private void appendChild(MIRDOMElement e) {
		ArrayList<MIRDOMElement> values = elements.get(e.tagName);
		if (values == null) {
			values = new ArrayList<MIRDOMElement>();
			elements.put(e.tagName, values);
		}
		values.add(e);
		elementsArray.add(e);
	}
	
	public String getTagName() {
		return tagName;
	}
	public MIRDOMElement getParent() {
		return parent;
	}
	public String getAttribute(String attributeName) {
		if (attributes.size() == 0) {
			return "";
		}
		String s =  attributes.get(attributeName);
		return s == null ? "" : s;
	}
	/**
	 * Only the first value given for a name is kept and later calls are ignored, e.g. setting "id"
	 * to "a" and then to "b" leaves "a".
	 */
	public void setAttribute(String attributeName, String attributeValue) {
		String currentAttributeValue = attributes.get(attributeName);
		if (currentAttributeValue == null) {
			attributes.put(attributeName, attributeValue);
		}
	}
	
	public int getElementCount(){
		return getAllElements().size();
	}
	public ArrayList<MIRDOMElement> getAllElements(){
		return elementsArray;
	}
	public MIRDOMElement getElement(int index){
		ArrayList<MIRDOMElement> values = getAllElements();
		if (values.size() == 0) {
			return null;
		}
		// An empty list yields null, but a non-empty list with a bad index throws
		// IndexOutOfBoundsException.
		return values.get(index);
	}
	
	public int getElementCount(String elementName){
		return getElements(elementName).size();
	}
	
	public MIRDOMElement getElement(String elementName, int index){
		List<MIRDOMElement> values = getElements(elementName);
		if (values.size() == 0) {
			return null;
		}
		return values.get(index);
	}
	
	public String getFirstElementValue(String elementName){
		List<MIRDOMElement> values = getElements(elementName);
		if (values.size() == 0) {
			return "";
		}
		return values.get(0).getValue();
	}	
	public MIRDOMElement getFirstElement(String elementName){
		List<MIRDOMElement> values = getElements(elementName);
		if (values.size() == 0) {
			return null;
		}
		return values.get(0);
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public List<MIRDOMElement> getElements(String tagName) {
		 List<MIRDOMElement> result = this.elements.get(tagName);
		 // When a tag matches, the stored list itself is returned and changes to it alter this
		 // node's index; when none matches, a fresh empty list is returned and changes to it are
		 // lost.
		 return  result == null ? new ArrayList<MIRDOMElement>() : result;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(tagName);
		for (String name:attributes.keySet()) {
			String value = attributes.get(name);
			// Empty names are skipped and values are written without escaping, e.g. tag "item"
			// with id 7 gives item id="7".
			if (name != null && name.length() > 0) {
				sb.append(" ").append(name).append("=\"").append(value).append("\"");
			}	
		}
		return sb.toString();
	}

}
