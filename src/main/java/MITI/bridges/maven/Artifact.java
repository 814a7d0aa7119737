/*
 * Builds an Artifact from POM XML: fromPom parses the document once and fills the coordinates,
 * parent id, properties and both dependency lists through readDependencies and text. Missing
 * elements read as "", so the string fields are never null. The copy constructor shares its
 * source's properties map and management list, so a change through either copy shows in both.
 */
package MITI.bridges.maven;

import MITI.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A POM as written: its coordinates (group and version inherited from the parent when not given),
 * parent, properties, dependencies and dependencyManagement.
 */
public class Artifact extends ArtifactId {

	private ArtifactId parentId;
	Map<String, String> properties = new LinkedHashMap<>();
	private List<ArtifactRef> dependencies = new ArrayList<>();
	private List<ArtifactRef> managementDependencies = new ArrayList<>();

	private Artifact(String groupId, String artifactId, String version) {
		super(groupId, artifactId, version);
	}

	/** A copy whose dependency list starts empty. */
	public Artifact(Artifact other) {
		super(other);
		parentId = other.parentId;
		properties = other.properties;
		managementDependencies = other.managementDependencies;
	}

	public List<ArtifactRef> getDependencies() {
		return dependencies;
	}

	public Iterable<ArtifactRef> getManagementDependencies() {
		return managementDependencies;
	}

	/** Null when the POM has no parent. */
	public ArtifactId getParentId() {
		return parentId;
	}

	/**
	 * Reads a POM and closes the stream; null when the text is no POM.
	 */
	public static Artifact fromPom(InputStream in) {
		Element project;
		// try (in) closes the caller's stream on every path, and any read or parse failure yields
		// null instead of an exception.
		try (in) {
			project = XmlUtil.parseStream(in);
		} catch (Exception e) {
			return null;
		}
		// Well-formed XML with another root element is not a POM either.
		if (!project.getTagName().equals("project")) {
			return null;
		}
		Element parent = XmlUtil.getFirstElement(project, "parent");
		Artifact result = new Artifact(text(project, "groupId"), text(project, "artifactId"), text(project, "version"));
		if (parent != null) {
			result.parentId = new ArtifactId(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"));
			// Only group and version are inherited; an empty artifactId stays empty. Example: a
			// parent at version 2.1 and no own <version> gives this artifact version 2.1.
			if (result.getGroupId().isEmpty()) {
				result.setGroupId(result.parentId.getGroupId());
			}
			if (result.getVersion().isEmpty()) {
				result.setVersion(result.parentId.getVersion());
			}
		}
		Element properties = XmlUtil.getFirstElement(project, "properties");
		if (properties != null) {
			// Each child becomes a pair keyed by its tag, e.g. <java.version>17</java.version>
			// gives java.version=17; a repeated tag keeps its last value.
			for (Element property : XmlUtil.getChildElements(properties, "*")) {
				result.properties.put(property.getTagName(), XmlUtil.getElementValue(property).trim());
			}
		}
		readDependencies(project, result.dependencies);
		Element management = XmlUtil.getFirstElement(project, "dependencyManagement");
		if (management != null) {
			readDependencies(management, result.managementDependencies);
		}
		return result;
	}

	private static void readDependencies(Element parent, List<ArtifactRef> refs) {
		Element dependencies = XmlUtil.getFirstElement(parent, "dependencies");
		// A missing <dependencies> element gives an empty loop, not a null dereference.
		for (Element dependency : dependencies == null ? new ArrayList<Element>() : XmlUtil.getChildElements(dependencies, "dependency")) {
			ArtifactRef ref = new ArtifactRef(new ArtifactId(text(dependency, "groupId"), text(dependency, "artifactId"),
					text(dependency, "version")), text(dependency, "scope"));
			// Only the exact text "true" marks a dependency optional; absence means not optional.
			ref.optional = text(dependency, "optional").equals("true");
			Element exclusions = XmlUtil.getFirstElement(dependency, "exclusions");
			for (Element exclusion : exclusions == null ? new ArrayList<Element>() : XmlUtil.getChildElements(exclusions, "exclusion")) {
				// Exclusions get an empty version, as matching compares group and artifact only.
				ref.exclusions.add(new ArtifactId(text(exclusion, "groupId"), text(exclusion, "artifactId"), ""));
			}
			refs.add(ref);
		}
	}

	/** The trimmed text of the first child with that tag, "" when there is none. */
	static String text(Element parent, String tag) {
		Element element = XmlUtil.getFirstElement(parent, tag);
		return element == null ? "" : XmlUtil.getElementValue(element).trim();
	}
}
