package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRMetaAttribute;
import MITI.sdk.MIRMetaClass;
import MITI.sdk.MIRMetaLink;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.util.VersionInfo;
import MITI.util.XmlUtil;
import MITI.util.XmlVersion;
import MITI.util.file.FileUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Set of tools to write the elements defined in the MIR meta-model as XMI documents
 */
public abstract class MIRMIXWriter {

	/**
	 * Stays null until openDocument; every writing method requires an open document.
	 */
	private Writer writer = null;

	private XmlVersion xmlVersion = XmlVersion.XML_11;

	/**
	 * True while the last start tag is still open, with no '>' written yet. A child or link closes
	 * it first; endObject instead turns it into a self-closing tag.
	 */
	private boolean empty = false;
	private boolean optimizeTagNames = false;
	private boolean optimizeID = false;
	private boolean optimizeDefaultValues = true;
	private boolean optimizeIdrefs = false;
	private boolean optimizeReverseLinks = true;
	private boolean writeBridgeBuildDate = true;

	/**
	 *version of the bridge that created the exported file
	 */
	private static String exporterVersion = "";
	/**
	 * the XML schema location written into the XMI header, or null
	 */
	private String xsiSchemaLocation = null;

	/**
	 * Maps source object to link, then to target type, then to target IDs in insertion order. It
	 * is filled only when optimizeIdrefs is set and is drained by endObject.
	 */
	private HashMap<ObjectIdentifier, HashMap<MIRMetaLink, HashMap<Short, LinkedHashSet<ObjectIdentifier>>>> linksByObject = null;

	static {
		// exporterVersion stays the empty string when the jar version info, its version or its
		// date is missing.
		VersionInfo vi;
		if ( (vi = VersionInfo.loadMitiJar(MIRMIXWriter.class)) != null ) {
			String version = vi.getVersionString();
			String date = vi.getDate();
			if ( version != null && date != null) {
				exporterVersion = version + " " + date;
			}
		}
	}

	/**
	 * Applies default value optimization (default: true).
	 * @param optimizeDefaultValues true to enable optimization, false to disable default values optimization
	 */
	public void setOptimizeDefaultValues(boolean optimizeDefaultValues) {
		this.optimizeDefaultValues = optimizeDefaultValues;
	}


	/**
	 * Applies integer identifier optimization.
	 * @param optimizeID true to enable optimization, false to disable integer identifier optimization
	 */
	public void setOptimizeID(boolean optimizeID) {
		this.optimizeID = optimizeID;
	}

	/**
	 * Applies id refs optimization.
	 * @param optimizeIdrefs true to enable optimization, false to disable id refs optimization
	 */
	public void setOptimizeIdrefs(boolean optimizeIdrefs) {
		this.optimizeIdrefs = optimizeIdrefs;
	}

	/**
	 * Applies reverse links optimization (default: {@code true}).
	 * @param optimizeReverseLinks true to enable optimization, false to disable reverse links optimization
	 */
	public void setOptimizeReverseLinks(boolean optimizeReverseLinks) {
		this.optimizeReverseLinks = optimizeReverseLinks;
	}

	/**
	 *
	 * @param writeBridgeBuildDate {@code true} to write the bridge build date into the MIX documentation
	 */
	public void setWriteBridgeBuildDate(boolean writeBridgeBuildDate) {
		this.writeBridgeBuildDate = writeBridgeBuildDate;
	}

	/**
	 * Applies optimization for attribute name size using attribute internal identifiers (default: false)
	 * @param optimizeTagNames {@code true} to enable this optimization, {@code false} to disable it
	 */
	public void setOptimizeTagNames(boolean optimizeTagNames) {
		this.optimizeTagNames = optimizeTagNames;
	}

	/**
	 * Sets the XML schema location of the generated XMI file
	 * @param xsiSchemaLocation the schema location to write, or null to write none
	 */
	public void setXsiSchemaLocation(String xsiSchemaLocation) {
		this.xsiSchemaLocation = xsiSchemaLocation;
	}

	/**
	 * Gets the XMI type for the given system ID
	 * @param systemId the ID to retrieve
	 * @return short the XMI type short value
	 */
	public abstract short getObjectType(ObjectIdentifier systemId);

	// ----------------------------------------------------------------
	/*\
	|	HIGH LEVEL WRITING ROUTINES
	\*/
	// ----------------------------------------------------------------
	/**
	 * Open document writing by setting up a buffered writer and writing header element
	 * and meta-model description
	 * @param out the stream the content of the XMI file will be written to
	 * @param checksum an optional MIX checksum to be written in the MIX documentation (can be null)
	 * @throws MIRException after an I/O error occurred
	 */
	public void openDocument(OutputStream out, MixChecksum checksum) throws MIRException {
		// Re-read for each document, because attribute escaping depends on the XML version.
		xmlVersion = XmlVersion.get();
		// Reset per document so buffered links never leak from a previous document.
		this.linksByObject = new HashMap<>();
		// Create Writer
		writer = new BufferedWriter(new OutputStreamWriter(out, FileUtil.UTF8)); 
		try {
			// Write XML Header Declaration
			writer.write(xmlVersion.getDecl("UTF-8"));
			writer.write("\n");
			// The disclaimer goes after the XML declaration, which must come first in the file.
			writer.append("<!--").append(xmiDisclaimer).append("-->\n");
			// Write XMI Header
			startElement("xmi:XMI");
			writeAttribute("xmi:version", "2.0");
			writeAttribute("xmlns:mir", XmlUtil.NS_MIR.getUri());
			writeAttribute("xmlns:xmi", XmlUtil.NS_XMI.getUri());
			writeAttribute("xmlns:xsi", XmlUtil.NS_XMLNS_XSI.getUri());
			if (xsiSchemaLocation != null)
				writeAttribute("xsi:schemaLocation", xsiSchemaLocation);
			// Ends the XMI start tag, so all namespace attributes must be written before this
			// call.
			closeElement();
			// Write MIS Meta-Model Documentation
			startElement("xmi:Documentation");
			closeElement();
			dataElement("exporter", "Sample Modeling Model Bridge");
			if (writeBridgeBuildDate) dataElement("exporterVersion", exporterVersion);
			if (checksum!=null) {
				String xml = checksum.toXml();
				// The checksum XML is written as is, without escaping.
				writer.append(xml).append("\n");
			}			
			endElement("xmi:Documentation");
			// Write MIS Meta-Model Version Tag
			startElement("xmi:MetaModel");
			closeElement();
			dataElement("name",	"MIR");
			dataElement("version", "7.0.0");
			endElement("xmi:MetaModel");
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}
	/**
	 * Writes closing element and flush and close stream
	 * @throws MIRException
	 */
	public void closeDocument() throws MIRException {
		// The stream is flushed and closed even if the end tag fails. A failure on close replaces
		// the earlier exception.
		try {
			endElement("xmi:XMI");
		} catch (IOException e) {
			throw new MIRException(e);
		} finally {
			try {
				writer.flush();
				writer.close();
			} catch (IOException e) {
				throw new MIRException(e);
			}
		}
	}

	/**
	 * Writes the begining of a MIRObject
	 * @param systemId identifier of the object to write
	 * @param classType meta-class of the object
	 * @param linkType containment link of the object, can be <code>null</code>
	 * @throws MIRException
	 */
	public void startObject(ObjectIdentifier systemId, MIRMetaClass classType, MIRMetaLink linkType) throws MIRException {
		try {
			// only link type 3 is written as a nested element
			if (linkType != null && linkType.getType() != 3)
				return;

			// Closes the parent's pending start tag before nesting this element inside it.
			if (empty)
				closeElement();
			empty = true;
			writer.append('<');
			// Root objects get the "mir:" prefix and their own xmlns declaration.
			if (linkType==null)
				writer.append("mir:");
			// With optimizeID the tag name is '_' plus the numeric link or class ID, for example
			// "_42" instead of the name.
			if (optimizeID)
				writer.append('_').append(String.valueOf(linkType!=null ? linkType.getID() : classType.getID()));
			else
				writer.append(linkType!=null ? linkType.getName() : classType.getName());
			if (linkType==null)
				writeAttribute("xmlns", XmlUtil.NS_MIR.getUri());
			printElementType(classType.getID());
			writer.append(" xmi:id=\"_").append(String.valueOf(systemId.getObjectId())).append('"');
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}
	/**
	 * Write the end of a MIRObject
	 * @param systemId identifier of the object to write
	 * @param classType meta-class of the object
	 * @param linkType containment link of the object, can be <code>null</code>
	 * @throws MIRException
	 */
	public void endObject(ObjectIdentifier systemId, MIRMetaClass classType, MIRMetaLink linkType) throws MIRException {
		try {
			// Buffered idrefs for this object are written as children before its end tag and
			// removed from the map.
			if (optimizeIdrefs) {
				HashMap<MIRMetaLink,HashMap<Short,LinkedHashSet<ObjectIdentifier>>> linksByObjectEntry = linksByObject.remove(systemId);
				if (linksByObjectEntry != null)
					for (Map.Entry<MIRMetaLink,HashMap<Short,LinkedHashSet<ObjectIdentifier>>> byLink : linksByObjectEntry.entrySet())
						for (Map.Entry<Short,LinkedHashSet<ObjectIdentifier>> byType : byLink.getValue().entrySet())
							printLink(byLink.getKey(), byType.getKey(), byType.getValue());
			}

			// startObject wrote no start tag for this object, so it gets no end tag either.
			if (linkType != null && linkType.getType() != 3)
				return;

			// An open start tag with no content becomes "<x .../>". Otherwise the end tag repeats
			// the name built in startObject.
			if (empty) {
				writer.append("/");
			} else {
				writer.append("</");
				if (linkType==null)
					writer.append("mir:");
				if (optimizeID)
					writer.append('_').append(String.valueOf(linkType!=null ? linkType.getID() : classType.getID()));
				else
					writer.append(linkType!=null ? linkType.getName() : classType.getName());
			}
			closeElement();
			empty = false;
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}

	/**
	 * Prints an attrinute into current XMI element.
	 * @param attrMeta attribute meta data
	 * @param value value to print
	 * @throws MIRException
	 */
	public void printAttribute(MIRMetaAttribute attrMeta, Object value) throws MIRException {
		try {
			// Special attribute that do not need to be written
			if (attrMeta.getID() == 172 || attrMeta.getID() == 251 || attrMeta.getID() == 252)
				return;
			// The value must not be null. Attributes are appended to the open start tag, so this
			// must run before any child or link is written.
			boolean equalsDefaultValue = value.equals(attrMeta.getDefaultValue());
			if (optimizeDefaultValues && equalsDefaultValue)
				return;
			String string = attrMeta.getValueToString(value, true);
			// Even with default optimization off, a default value that prints as an empty string
			// is skipped.
			if (string.isEmpty() && equalsDefaultValue)
				return;
			// Writes "_" plus the attribute ID as the name, for example _17="...".
			if (optimizeTagNames)
				writeAttribute(attrMeta.getID(), string);
			else
				writeAttribute(attrMeta.getName(), string);
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}

	/**
	 * Prints a link into current XMI document
	 * @param sourceId identifier of the emitting object
	 * @param linkType type of the link to write
	 * @param targetId identifier of the receiveing object
	 * @throws MIRException
	 */
	public void printLink(ObjectIdentifier sourceId, MIRMetaLink linkType, ObjectIdentifier targetId) throws MIRException {
		try {
			// link types 2 and 3 are not written as references
			if (linkType.getType() == 2 ||
					linkType.getType() == 3)
				return;

			// With this optimization on, type 1 links are dropped entirely.
			if (optimizeReverseLinks) {
				if (linkType.getType() == 1)
					return;
			}

			// The target type is needed both as the grouping key and in the written element.
			short targetType = getObjectType(targetId);

			// Links are child elements, so the open start tag must be closed. The object then
			// needs a full end tag.
			if (empty)
				closeElement();
			empty = false;
			// Non-unary links are grouped by link and target type; the set drops duplicate targets
			// and keeps first-seen order. Unary links are written immediately.
			if (optimizeIdrefs && !linkType.isUnary()) {
				HashMap<MIRMetaLink,HashMap<Short,LinkedHashSet<ObjectIdentifier>>> byTypes = linksByObject.get(sourceId);
				if (byTypes==null)
					linksByObject.put(sourceId, byTypes = new HashMap<>());
				HashMap<Short,LinkedHashSet<ObjectIdentifier>> forId = byTypes.get(linkType);
				if (forId==null)
					byTypes.put(linkType, forId = new HashMap<>());
				LinkedHashSet<ObjectIdentifier> ids = forId.get(targetType);
				if (ids==null)
					forId.put(targetType, ids = new LinkedHashSet<>());
				ids.add(targetId);
			} else
				printLink(linkType, targetType, targetId);
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}

	private void printElementType(short typeId) throws IOException {
		// For example, type 12 is written as xsi:type="_12" with optimizeID, otherwise as "mir:"
		// plus the type name.
		writer.append(" xsi:type=\"");
		if (optimizeID)
			writer.append('_').append(String.valueOf(typeId));
		else
			writer.append("mir:").append(MIRElementType.getName(typeId));
		writer.append('"');
	}

	/**
	 * Writes one element for all targets, for example xmi:idref="_4,_9". Every target shares the
	 * given type.
	 */
	private void printLink(MIRMetaLink reference, short type, Collection<ObjectIdentifier> targetIds) throws IOException {
		writer.write('<');
		if (optimizeID)
			writer.append('_').append(String.valueOf(reference.getID()));
		else
			writer.append(reference.getName());
		printElementType(type);

		writer.append(" xmi:idref=\"");
		boolean first = true;
		for (ObjectIdentifier targetId : targetIds) {
			if (first) {
				first = false;
			} else
				writer.append(',');
			writer.append('_').append(String.valueOf(targetId.getObjectId()));
		}
		writer.append('"');
		closeEmptyElement();
	}

	private void printLink(MIRMetaLink reference, short type, ObjectIdentifier targetId) throws IOException {
		writer.write('<');
		if (optimizeID)
			writer.append('_').append(String.valueOf(reference.getID()));
		else
			writer.append(reference.getName());
		printElementType(type);
		writer.append(" xmi:idref=\"_").append(String.valueOf(targetId.getObjectId())).append('"');
		closeEmptyElement();
	}

	// ----------------------------------------------------------------
	/*\
	|	LOW LEVEL TAG MANAGEMENT
	\*/
	// ----------------------------------------------------------------
	private Writer startElement(final String name) throws IOException {
		return writer.append('<').append(name);
	}

	private Writer endElement(final String name) throws IOException {
		return writer.append("</").append(name).append(">\n");
	}

	private Writer closeElement() throws IOException {
		return writer.append(">\n");
	}

	private Writer closeEmptyElement() throws IOException {
		writer.append('/');
		return closeElement();
	}

	/**
	 * The data is written unescaped; only attribute values pass through escapeXml.
	 */
	private Writer dataElement(final String name, final String data) throws IOException {
		return writer.append('<').append(name).append('>').append(data).append('<').append('/').append(name).append('>').append('\n');
	}
	// ----------------------------------------------------------------
	/*\
	|	LOW LEVEL ATTRIBUTE MANAGEMENT
	\*/
	// ----------------------------------------------------------------
	private Writer writeAttribute(final String name, final String value) throws IOException {
		// Only the value is escaped, using the current document's XML version; the name is written
		// as given.
		return writer.append(' ').append(name).append('=').append('"').append(XmlUtil.escapeXml(value, xmlVersion)).append('"');
	}

	private Writer writeAttribute(final int code, final String value) throws IOException {
		return writer.append(' ').append('_').append(String.valueOf(code)).append('=').append('"').append(XmlUtil.escapeXml(value, xmlVersion)).append('"');
	}

	/**
	 * disclaimer displayed in exported XMI file
	 */
	private static String xmiDisclaimer =
			"\n"+
					"This MIR XMI document is based upon the Sample Modeling Repository (MIR) Metamodel which is copyrighted intellectual property of Sample Modeling Works, Inc. (SMW).  "+
					"Generation of this document code does not include any licenses or any other rights to you under any SMW intellectual property agreement. "+
					"If you would like a license from SMW (e.g., to parse, generate or distribute), you need to contact SMW directly." + "\n" +

					"SMW reserves the rights to change the MIR Metamodel and MIR XMI file format at its own discretion." + "\n" +

					"Companies with a valid and current license to this document format have a non-transferable, non-sublicensable, personal, license to parse, generate or distribute "+
					"or otherwise disclose copies of such a Company Implementation, only if Company (i) prominently displays this complete notice in all copies of such formatted documents, "+
					"and (ii) distributes or discloses the samples of this format only under a license agreement that includes this notice as a term of such license agreement, "+
					"and does not include any other terms that are inconsistent with this notice." + "\n" +

					"Sample Modeling Works is a registered trademark of Sample Modeling Works, Inc." + "\n";
}
