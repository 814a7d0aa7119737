package MITI.bridges.maven;

import MITI.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Coordinates of a Maven artifact: group, artifact and version. The version is "" when unset, and
 * "release" stands for the newest release named by the artifact's maven-metadata.xml.
 */
public class ArtifactId implements Comparable<ArtifactId> {

	/** Orders by group and artifact only. */
	public static final Comparator<ArtifactId> NO_VERSION = Comparator.comparing(ArtifactId::getGroupId)
			.thenComparing(ArtifactId::getArtifactId);

	private String groupId;
	private String artifactId;
	private String version;

	public ArtifactId(String groupId, String artifactId, String version) {
		this.groupId = groupId == null ? "" : groupId;
		this.artifactId = artifactId == null ? "" : artifactId;
		setVersion(version);
	}

	ArtifactId(ArtifactId other) {
		this(other.groupId, other.artifactId, other.version);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}

	void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	@Override
	public int compareTo(ArtifactId other) {
		int result = NO_VERSION.compare(this, other);
		return result != 0 ? result : version.compareTo(other.version);
	}

	/** The artifact's folder, relative to the repository root. */
	private String getFolder() {
		return groupId.replace('.', '/') + "/" + artifactId + "/";
	}

	private String getPath(String extension) {
		return getFolder() + version + "/" + artifactId + "-" + version + extension;
	}

	public File getJarFile(File dir) {
		return new File(dir, getJarUrl());
	}

	/** The jar's path relative to the repository URL. */
	public String getJarUrl() {
		return getPath(".jar");
	}

	public File getPomFile(File dir) {
		return new File(dir, getPomUrl());
	}

	public String getPomUrl() {
		return getPath(".pom");
	}

	public File getMetadataFile(File dir) {
		return new File(dir, getMetadataUrl());
	}

	public String getMetadataUrl() {
		return getFolder() + "maven-metadata.xml";
	}

	/**
	 * The newest release that a maven-metadata.xml names; null when the file is missing or names
	 * none.
	 */
	public static ArtifactId fromMetadata(File metadataFile) {
		try (InputStream in = new FileInputStream(metadataFile)) {
			Element metadata = XmlUtil.parseStream(in);
			Element versioning = XmlUtil.getFirstElement(metadata, "versioning");
			Element release = versioning == null ? null : XmlUtil.getFirstElement(versioning, "release");
			if (release == null) {
				return null;
			}
			return new ArtifactId(Artifact.text(metadata, "groupId"), Artifact.text(metadata, "artifactId"),
					XmlUtil.getElementValue(release).trim());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return groupId + ":" + artifactId + ":" + version;
	}
}
