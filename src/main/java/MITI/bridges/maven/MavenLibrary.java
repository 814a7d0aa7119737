/*
 * Resolves Maven artifacts to local jar files for a class path, keeping POMs and jars in the
 * setup's download directory and fetching missing ones from a repository. A library is made by
 * get, which takes its proxy from the Java options when none is given, and its constructor indexes
 * every POM already under the directory. Both download and load go through getFiles:
 * buildDependencyGraph walks POM dependencies depth-first, applying exclusions and managed
 * versions and scopes from ancestors, then buildClasspath turns that graph into an ordered set of
 * jar files. The reachability check runs at most once per instance and sets the protocol used by
 * every later URL.
 */
package MITI.bridges.maven;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.util.Exec;
import MITI.util.MiscParams;
import MITI.util.Pair;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

public class MavenLibrary {
	private MavenRepository repo;
	/**
	 * Protocol flag read by every URL built here; it stays false until isRepositoryAccessible sets
	 * it.
	 */
	private boolean secure;
	private File dir;
	private Proxy proxy;
	/**
	 * Index of parsed POMs, shared by all calls on this library and filled by resolveArtifact.
	 */
	private MavenArtifacts artifacts;
	
	public static MavenLibrary get(MIRSetup setup) {
		return get(MavenRepository.DEFAULT, setup, null);
	}
	
	public static MavenLibrary get(MIRSetup setup, Proxy proxy) {
		return get(MavenRepository.DEFAULT, setup, proxy);
	}
	
	/**
	 * Creates the download directory if needed; a null proxy is replaced by one built from the
	 * setup's Java options, which may itself be null.
	 */
	public static MavenLibrary get(MavenRepository repository, MIRSetup setup, Proxy proxy) {
		File downloadDirectory = setup.getDownloadDirectory();
		downloadDirectory.mkdirs();
		if (proxy == null) {
			proxy = getProxySettings(setup.getJavaOptions());
		}
		return new MavenLibrary(repository, downloadDirectory, proxy);
	}
	
	/**
	 * Reads the -java.parameters entry from the bridge option named by the literal and builds a
	 * proxy from it with the private overload.
	 */
	public static Proxy getProxySettings(MimbOptions options, BridgeOptionLiteral literal) throws MIRException {
		return getProxySettings(MiscParams.parse(options.getOptionValue(
				literal.getParameterId(), false)).getValue("-java.parameters"));
	}
	
	/**
	 * Returns an HTTP proxy only when -Dhttp.proxyHost is set and not empty; a missing or
	 * non-numeric -Dhttp.proxyPort gives port 80, e.g. a port of "abc" yields host:80.
	 */
	private static Proxy getProxySettings(String javaParameters) {
		if (javaParameters != null && !javaParameters.isEmpty()) {
			Map<String, String> params = Exec.getEnvVars(javaParameters);
			final String host = params.get("-Dhttp.proxyHost");
			if (host != null && !host.isEmpty()) {
				int port;
				try {
					port = Integer.parseInt(params.get("-Dhttp.proxyPort"));
				} catch (NumberFormatException e) {
					port = 80;
				}
				
				final String username = params.get("-Dhttp.proxyUser");
				final String password = params.get("-Dhttp.proxyPassword");
				// Needs both user and password; the Authenticator is set JVM-wide, answers only
				// proxy challenges from the same host (ignoring case) and returns null to all
				// others.
				if (username != null && password != null) {
					Authenticator.setDefault(new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
					        if (Authenticator.RequestorType.PROXY == getRequestorType() && host.equalsIgnoreCase(getRequestingHost())) {
					            return new PasswordAuthentication(username, password.toCharArray());
					        } else {
					            return null;
					        }
					    }
					});
				}
				
				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
			}
		}
		return null;
	}
	
	/**
	 * The index is obtained before processDir, which parses every POM already on disk into it.
	 */
	private MavenLibrary(MavenRepository repository, File dir, Proxy proxy) {
		this.repo = repository;
		this.dir = dir;
		this.proxy = proxy;
		artifacts = MavenArtifacts.get(dir);
		processDir(dir);
	}
	
	private String getMavenRepoUrl() {
		return repo.getStringUrl(secure);
	}
	
	private Boolean isRepositoryAccessible;
	/**
	 * The outcome, true or false, is cached in the Boolean field, so the probe and its error log
	 * happen at most once.
	 */
	private boolean isRepositoryAccessible() {
		if (isRepositoryAccessible == null) {
			isRepositoryAccessible = false;
			// Only HTTPS: jars fetched over plain HTTP, with no checksum, would go on the class path.
			for(boolean secure : new boolean[] {true}) {
				this.secure = secure;
				HttpURLConnection conn = null;
				try {
					conn = RestUtil.openConnection(new URL(getMavenRepoUrl()), proxy);
					conn.connect();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						isRepositoryAccessible = true;
						break;
					}
				} catch (IOException | GeneralSecurityException e) {
					// the repository is not accessible
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			if (!isRepositoryAccessible) {
				MBCM.MSG_MAVEN_REPOSITORY_ACCESS_ERROR.log(repo.getStringUrl(true));
			}
		}
		return isRepositoryAccessible;
	}
	
	private void processDir(File dir) {
		// Registers each .pom found at any depth without downloading, so later loads can resolve
		// from disk.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				processDir(f);
			} else if (f.isFile() && f.getName().endsWith(".pom")) {
				resolveArtifact(f, false);
			}
		}
	}
	
	/**
	 * Fetches missing POMs while building the graph.
	 */
	public Collection<File> download(boolean includeTransitiveDependencies, ArtifactId... artifacts) {
		return getFiles(true, includeTransitiveDependencies, artifacts);
	}
	
	/**
	 * Builds the graph only from POMs on disk, though buildClasspath still fetches jars that are
	 * not on disk.
	 */
	public Collection<File> load(boolean includeTransitiveDependencies, ArtifactId... artifacts) {
		return getFiles(false, includeTransitiveDependencies, artifacts);
	}
	
	private Collection<File> getFiles(boolean download, boolean includeTransitiveDependencies, ArtifactId... artifacts) {
		// The Integer in each pair is the stack depth at which the artifact was recorded; keys use
		// the ArtifactId.NO_VERSION comparator.
		TreeMap<ArtifactId, Pair<Artifact, Integer>> id2Artifact = new TreeMap<>(ArtifactId.NO_VERSION);
		for (ArtifactId artifactId : artifacts) {
			buildDependencyGraph(id2Artifact, new Stack<>(), new ArtifactRef(artifactId, ""), includeTransitiveDependencies, download);
		}
		LinkedHashMap<String, File> fileRefs = new LinkedHashMap<>();
		for (ArtifactId artifactId : artifacts) {
			buildClasspath(id2Artifact, fileRefs, artifactId);
		}
		return fileRefs.values();
	}
	
	private void buildDependencyGraph(TreeMap<ArtifactId, Pair<Artifact, Integer>> id2Artifact, Stack<ArtifactRef> parents,
			ArtifactRef ref, boolean includeTransitiveDependencies, boolean downloadFromRepository) {
		Pair<Artifact, Integer> pair = id2Artifact.get(ref.getId());
		// An id already recorded is revisited only when reached at a smaller depth, so the nearer
		// declaration replaces it: e.g. first found at depth 3 and later at depth 1, the entry is
		// rebuilt from the depth-1 ref.
		if (pair == null || pair.obj2 > parents.size()) {
			Artifact artifact = getResolvedArtifact(ref.getId(), downloadFromRepository);
			if (artifact != null) {
				pair = new Pair<>(new Artifact(artifact), parents.size());
				id2Artifact.put(ref.getId(), pair);
				if (includeTransitiveDependencies) {
					parents.push(ref);
					// A dependency is dropped when any ref on the stack, the current one included,
					// excludes it directly or through its managed entry.
					for (ArtifactRef dependency : this.artifacts.getDependencies(artifact)) {
						for (ArtifactRef pRef : parents) {
							if (isExcluded(pRef, dependency.getId())) {
								dependency = null;
								break;
							}
						}
						// A missing version or scope is taken from the first ancestor, iterating
						// from the root of the stack, whose POM manages this dependency; with no
						// managed entry, a dependency without a version is dropped.
						if (dependency != null && (dependency.getId().getVersion().isEmpty() || dependency.getScope().isEmpty())) {
							ArtifactRef dependencyManagement = null;
							for (ArtifactRef pRef : parents) {
								Artifact a = getResolvedArtifact(pRef.getId(), downloadFromRepository);
								dependencyManagement = this.artifacts.getManagedDependency(dependency, a);
								if (dependencyManagement != null) {
									break;
								}
							}
							if (dependencyManagement != null) {
								dependency = new ArtifactRef(dependency);
								if (dependency.getId().getVersion().isEmpty()) {
									dependency.getId().setVersion(dependencyManagement.getId().getVersion());
								}
								if (dependency.getScope().isEmpty()) {
									dependency.setScope(dependencyManagement.getScope());
								}
							} else if (dependency.getId().getVersion().isEmpty()) {
								dependency = null;
							}
						}
						if (dependency != null) {
							// Only refs for which isIncluded holds become edges used by
							// buildClasspath and are walked further.
							if (dependency.isIncluded()) {
								pair.obj1.getDependencies().add(dependency);
								buildDependencyGraph(id2Artifact, parents, dependency, true, downloadFromRepository);
							}
						}
					}
					// Popping keeps later siblings from seeing this artifact as their ancestor in
					// exclusion and management lookups.
					parents.pop();
				}
			}
		}
	}
	
	/**
	 * True when the parent ref excludes id itself or when the parent's managed entry, looked up in
	 * its indexed POM, excludes it.
	 */
	private boolean isExcluded(ArtifactRef parent, ArtifactId id) {		
		if (parent.isExcluded(id)) {
			return true;
		}
		Artifact a = artifacts.get(parent.getId());
		ArtifactRef managedDependency = artifacts.getManagedDependency(parent, a);
		if (managedDependency != null && managedDependency.isExcluded(id)) {
			return true;
		}
		return false;
	}
	
	private void buildClasspath(TreeMap<ArtifactId, Pair<Artifact, Integer>> id2Artifact, LinkedHashMap<String, File> fileRefs, ArtifactId artifactId) {
		Pair<Artifact, Integer> pair = id2Artifact.get(artifactId);
		// Skips ids absent from the graph or comparing unequal, by their own compareTo, to the
		// artifact the graph kept for that key.
		if (pair != null && artifactId.compareTo(pair.obj1) == 0) {
			File file = artifactId.getJarFile(dir);
			// putIfAbsent returns null only for a new path, so each jar is fetched and its
			// dependencies walked once, which also stops cycles; insertion order lists an artifact
			// before its dependencies.
			if (fileRefs.putIfAbsent(file.getPath(), file) == null) {
				download(artifactId.getJarUrl(), file);
				for (ArtifactRef dependency : pair.obj1.getDependencies()) {
					buildClasspath(id2Artifact, fileRefs, dependency.getId());
				}
			}
		}
	}
	
	/**
	 * Does nothing if the target exists; the target name is only given to the temporary file once
	 * it exists, and the default repository is tried whenever the configured one yields nothing,
	 * even if the access check failed.
	 */
	private void download(String path, File target) {
		if (!target.exists()) {
			// The access check chooses the protocol, so it runs before the URL is made.
			boolean accessible = isRepositoryAccessible();
			URL url = getMavenUrl(repo, path);
			target.getParentFile().mkdirs();
			File tempTarget = new File(target.getPath() + "_download");
			if (accessible) {
				MIRBridgeLib.downloadWebPageToFile(url, tempTarget, "", proxy, MIRLogger.getNullLogger());
			}
			if (!tempTarget.exists() && repo != MavenRepository.DEFAULT) {
				url = getMavenUrl(MavenRepository.DEFAULT, path);
				MIRBridgeLib.downloadWebPageToFile(url, tempTarget, "", proxy, MIRLogger.getNullLogger());
			}
			if (!tempTarget.exists()) {
				MBCM.MSG_MAVEN_DOWNLOADING_FILE_ERROR.log(url.toString());
			} else {
				MBCM.MSG_MAVEN_DOWNLOADING_FILE.log(url.toString());
				tempTarget.renameTo(target);
			}
		}
	}
	
	/**
	 * Host and prefix follow the protocol flag set by the access check; returns null when the
	 * string is not a valid URL.
	 */
	private URL getMavenUrl(MavenRepository repo, String path) {
		try {
			return new URL(repo.getStringUrl(secure) + path);
		} catch (MalformedURLException e) {
			return null;
		}
	}
	
	/**
	 * Looks in the index first; otherwise a "release" version is resolved from downloaded metadata
	 * when downloading, then the POM is parsed, fetched first when downloading.
	 */
	private Artifact getResolvedArtifact(ArtifactId artifactId, boolean downloadFromRepository) {
		Artifact result = artifacts.get(artifactId);
		if (result == null) {
			if (downloadFromRepository) {
				if ("release".equals(artifactId.getVersion())) {
					File metadataFile = artifactId.getMetadataFile(dir);
					download(artifactId.getMetadataUrl(), metadataFile);
					// The release found is set on the id itself, so that the class path is built from it.
					ArtifactId release = ArtifactId.fromMetadata(metadataFile);
					if (release != null) {
						artifactId.setVersion(release.getVersion());
					}
				}
			}
			result = resolveArtifact(getPomFile(artifactId, downloadFromRepository), downloadFromRepository);
		}
		return result;
	}
	
	/**
	 * Offline, an artifact whose parent cannot be resolved counts as unresolved; when downloading
	 * it is kept even if the parent could not be fetched. A missing file yields null.
	 */
	private Artifact resolveArtifact(File file, boolean downloadFromRepository) {
		Artifact result = null;
		try {
			result = Artifact.fromPom(new FileInputStream(file));
			if (result != null) {
				if (result.getParentId() != null) {
					if (getResolvedArtifact(result.getParentId(), downloadFromRepository) == null && !downloadFromRepository) {
						result = null;
					}
				}
			}
		} catch (FileNotFoundException e) {
			// no local POM: the artifact stays unresolved
		}
		if (result != null) {
			artifacts.put(result);
			importDependentPoms(result, downloadFromRepository);
		}
		return result;
	}
	
	/**
	 * Resolves each managed and direct dependency ref against this artifact, and resolves the POM
	 * of every import entry so its managed entries reach the index.
	 */
	private void importDependentPoms(Artifact a, boolean downloadFromRepository) {
		for(ArtifactRef aRef : a.getManagementDependencies()) {
			artifacts.resolve(aRef, a);
			if (aRef.isImport()) {
				getResolvedArtifact(aRef.getId(), downloadFromRepository);
			}
		}
		for(ArtifactRef aRef : a.getDependencies()) {
			artifacts.resolve(aRef, a);
		}
	}
	
	/**
	 * Returns the local POM path whether or not a download worked; resolveArtifact treats a
	 * missing file as unresolved.
	 */
	private File getPomFile(ArtifactId artifactId, boolean downloadFromRepository) {
		File pomFile = artifactId.getPomFile(dir);
		if (downloadFromRepository) {
			download(artifactId.getPomUrl(), pomFile);
		}
		return pomFile;
	}
}
