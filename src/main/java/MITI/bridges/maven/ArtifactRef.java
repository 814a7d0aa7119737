package MITI.bridges.maven;

import java.util.ArrayList;
import java.util.List;

/**
 * A dependency as a POM declares it: the artifact, its scope ("" when unset), whether it is
 * optional, and the artifacts it excludes ("*" matches any group or artifact).
 */
public class ArtifactRef {

	private ArtifactId id;
	private String scope;
	boolean optional;
	List<ArtifactId> exclusions = new ArrayList<>();

	public ArtifactRef(ArtifactId id, String scope) {
		this.id = id;
		setScope(scope);
	}

	/** A copy with a copy of the id. */
	public ArtifactRef(ArtifactRef other) {
		this(new ArtifactId(other.id), other.scope);
		optional = other.optional;
		exclusions = other.exclusions;
	}

	public ArtifactId getId() {
		return id;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope == null ? "" : scope;
	}

	/** True for what goes on a class path: compile, runtime or unset scope, and not optional. */
	public boolean isIncluded() {
		return !optional && (scope.isEmpty() || scope.equals("compile") || scope.equals("runtime"));
	}

	public boolean isExcluded(ArtifactId other) {
		for (ArtifactId exclusion : exclusions) {
			if ((exclusion.getGroupId().equals("*") || exclusion.getGroupId().equals(other.getGroupId()))
					&& (exclusion.getArtifactId().equals("*") || exclusion.getArtifactId().equals(other.getArtifactId()))) {
				return true;
			}
		}
		return false;
	}

	public boolean isImport() {
		return scope.equals("import");
	}

	@Override
	public String toString() {
		return id + (scope.isEmpty() ? "" : ":" + scope);
	}
}
