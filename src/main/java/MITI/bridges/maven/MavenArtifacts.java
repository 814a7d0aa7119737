package MITI.bridges.maven;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The POMs read from one download folder, by group, artifact and version.
 */
public class MavenArtifacts {

	private static final Map<File, MavenArtifacts> FOLDERS = new HashMap<>();
	private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)\\}");

	private TreeMap<ArtifactId, Artifact> artifacts = new TreeMap<>();

	/** One index per folder. */
	public static synchronized MavenArtifacts get(File dir) {
		return FOLDERS.computeIfAbsent(dir.getAbsoluteFile(), d -> new MavenArtifacts());
	}

	public synchronized Artifact get(ArtifactId id) {
		return artifacts.get(id);
	}

	/**
	 * Indexes a POM whose parents are indexed already; a version given as an expression is
	 * interpolated first.
	 */
	public synchronized void put(Artifact artifact) {
		artifact.setVersion(interpolate(artifact.getVersion(), artifact, 0));
		artifacts.put(artifact, artifact);
	}

	private Artifact getParent(Artifact artifact) {
		return artifact.getParentId() == null ? null : get(artifact.getParentId());
	}

	/**
	 * The artifact's dependencies followed by those it inherits from its parents; a dependency
	 * that a nearer POM declares hides the same artifact in a parent.
	 */
	public Iterable<ArtifactRef> getDependencies(Artifact artifact) {
		List<ArtifactRef> result = new ArrayList<>();
		TreeSet<ArtifactId> declared = new TreeSet<>(ArtifactId.NO_VERSION);
		for (Artifact a = artifact; a != null; a = getParent(a)) {
			for (ArtifactRef ref : a.getDependencies()) {
				if (declared.add(ref.getId())) {
					result.add(ref);
				}
			}
		}
		return result;
	}

	/**
	 * The entry for the dependency's artifact in the dependencyManagement of a or of its parents,
	 * else in the BOMs that they import; null when there is none, or a is null.
	 */
	public ArtifactRef getManagedDependency(ArtifactRef dependency, Artifact a) {
		for (Artifact owner = a; owner != null; owner = getParent(owner)) {
			for (ArtifactRef managed : owner.getManagementDependencies()) {
				if (!managed.isImport() && ArtifactId.NO_VERSION.compare(managed.getId(), dependency.getId()) == 0) {
					return managed;
				}
			}
		}
		for (Artifact owner = a; owner != null; owner = getParent(owner)) {
			for (ArtifactRef managed : owner.getManagementDependencies()) {
				ArtifactRef result = managed.isImport() ? getManagedDependency(dependency, get(managed.getId())) : null;
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces the ${...} expressions of the reference's coordinates with the owner's values.
	 */
	public void resolve(ArtifactRef ref, Artifact owner) {
		ArtifactId id = ref.getId();
		id.setGroupId(interpolate(id.getGroupId(), owner, 0));
		id.setArtifactId(interpolate(id.getArtifactId(), owner, 0));
		id.setVersion(interpolate(id.getVersion(), owner, 0));
	}

	/**
	 * Expressions are project.version, project.groupId, project.artifactId, project.parent.version
	 * and the properties of the owner and of its parents, the nearest first; property values are
	 * interpolated in turn. An unknown expression stays as it is.
	 */
	private String interpolate(String text, Artifact owner, int depth) {
		Matcher m = PROPERTY.matcher(text);
		StringBuilder result = new StringBuilder();
		while (m.find()) {
			String value = getProperty(m.group(1), owner);
			if (value != null && depth < 10) {
				value = interpolate(value, owner, depth + 1);
			}
			m.appendReplacement(result, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		return m.appendTail(result).toString();
	}

	private String getProperty(String name, Artifact owner) {
		switch (name) {
		case "project.version":
			return owner.getVersion();
		case "project.groupId":
			return owner.getGroupId();
		case "project.artifactId":
			return owner.getArtifactId();
		case "project.parent.version":
			return owner.getParentId() == null ? null : owner.getParentId().getVersion();
		default:
			for (Artifact a = owner; a != null; a = getParent(a)) {
				String value = a.properties.get(name);
				if (value != null) {
					return value;
				}
			}
			return null;
		}
	}
}
