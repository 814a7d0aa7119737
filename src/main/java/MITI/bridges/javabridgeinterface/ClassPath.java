/*
 * Collects jar files and directories into a class path string used to launch a bridge. Entries
 * come from explicit files, from paths relative to a directory, from every .jar or .zip file in a
 * directory, or from Maven artifacts. Artifacts are resolved through one MavenLibrary per
 * repository, either loaded from the local cache or downloaded, depending on the Miscellaneous
 * option. A required entry that is missing is logged and clears the complete flag, which
 * isComplete reports. build joins the entries in insertion order.
 */
package MITI.bridges.javabridgeinterface;

import MITI.bridges.maven.ArtifactId;
import MITI.bridges.maven.MavenLibrary;
import MITI.bridges.maven.MavenRepository;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Exec;
import MITI.util.MiscParams;
import MITI.util.StringUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClassPath {

	private MIRSetup setup;
	private MIRLogger log;
	private MimbOptions options;
	/**
	 * complete starts as true and is only ever cleared. skipDownload is set whenever a repository
	 * library is first created and the Miscellaneous option carries -skip.download or
	 * -cache.reuse.
	 */
	private boolean complete, skipDownload;
	/**
	 * Caches one MavenLibrary per repository, each created on first use.
	 */
	private HashMap<MavenRepository,MavenLibrary> repos;
	/**
	 * Jars are keyed by file name and directories by absolute path; the LinkedHashMap keeps the
	 * order in which build emits them.
	 */
	private LinkedHashMap<String, File> classpath;

	/**
	 * Class Constructor
	 */
	public ClassPath(BridgeEnvironment environment, MIRLogger log, MimbOptions options) {
		this(environment.getSetup(), log, options);
	}

	/**
	 * Class Constructor
	 */
	public ClassPath(MIRSetup setup, MIRLogger log) {
		this(setup, log, null);
	}

	/**
	 * With null options, which is the MIRSetup-only constructor, the proxy comes only from the
	 * setup's Java options and downloads are never skipped.
	 */
	private ClassPath(MIRSetup setup, MIRLogger log, MimbOptions options) {
		this.setup = setup;
		this.log = log;
		this.options = options;
		complete = true;
		repos = new HashMap<>();
		classpath = new LinkedHashMap<>();
	}

	private MavenLibrary getMavenLibrary(MavenRepository repo) {
		MavenLibrary result = repos.get(repo);
		if ( result == null ){
			Proxy proxy = null;
			if ( options != null ){
				MimbOption misc = options.getOption("Miscellaneous");
				if ( misc != null ){
					MiscParams parsed = MiscParams.parse(misc.getValue());
					proxy = getProxySettings(parsed.getValue("-java.parameters"));
					skipDownload = parsed.contains("-skip.download") || parsed.contains("-cache.reuse");
				}
			}
			// A proxy host named in the Miscellaneous -java.parameters takes precedence; the
			// setup's Java options are consulted only when it yields none.
			if ( proxy == null ){ // Use bridge options as default value
				proxy = getProxySettings(setup.getJavaOptions());
			}
			// Get library from cache or create instance
			result = MavenLibrary.get(repo, setup, proxy);
			repos.put(repo, result);
		}
		return result;
	}

	/**
	 * Returns an HTTP proxy only when -Dhttp.proxyHost is non-empty. The port comes from
	 * -Dhttp.proxyPort and falls back to 80 when it is absent or not a number, since parseInt also
	 * throws NumberFormatException on null; host "p" with port "abc" gives p:80.
	 */
	private Proxy getProxySettings(String java_parameters) {
		if ( java_parameters != null && !java_parameters.isEmpty() ){
			final Map<String, String> envVars = Exec.getEnvVars(java_parameters);
			final String proxyHost = envVars.get("-Dhttp.proxyHost");
			if ( proxyHost != null && !proxyHost.isEmpty() ){
				int proxyPort = 80;
				try{
					proxyPort = Integer.parseInt(envVars.get("-Dhttp.proxyPort"));
				} catch (NumberFormatException e) {
					// ignore, defaults to 80
				}
				final String proxyUser = envVars.get("-Dhttp.proxyUser");
				final String proxyPass = envVars.get("-Dhttp.proxyPassword");
				if ( proxyUser!= null && proxyPass != null ){
					// Installed only when both a user and a password are given. It replaces any
					// global default, and it answers only proxy requests that come from this host,
					// compared without regard to case.
					Authenticator.setDefault(new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
							if (RequestorType.PROXY == getRequestorType() && proxyHost.equalsIgnoreCase(getRequestingHost())) {
								return new PasswordAuthentication(proxyUser, proxyPass.toCharArray());
							}
							return null;
						}
					});
				}
				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
			}
		}
		return null;
	}

	/**
	 * Regular files and directories are added, and a missing path is logged; it clears complete
	 * only when the path is required.
	 */
	private void addFile(boolean optional, File file) {
		if ( file.isFile() ){
			try {
				// Resolving the canonical path makes a jar reached through a symbolic link map to
				// the same real file.
				file = file.getCanonicalFile(); // avoid duplicate paths due to symbolic links, etc.
			} catch (IOException e) {
				// ignore
			}
			// Jars are keyed by bare file name, so the first one added wins: after lib/a.jar, a
			// later other/a.jar is skipped and logged as a duplicate.
			if ( classpath.putIfAbsent(file.getName(), file) != null ){
				BLIB.DBG_DUPLICATE_JAR.log(log,file.getPath());
			}
		} else if ( file.isDirectory() ){
			// Re-adding a directory overwrites the same key, and a LinkedHashMap keeps its
			// original position.
			classpath.put(file.getAbsolutePath(), file);
		} else if ( !optional ){
			BLIB.WRN_FILE_NOT_FOUND.log(log,file.getPath());
			complete = false;
		} else {
			BLIB.DBG_OPTIONAL_JAR_NOT_FOUND.log(log,file.getPath());
		}
	}

	public void addFiles(File... files) {
		addFiles(false,files);
	}

	public void addOptionalFiles(File... files) {
		addFiles(true,files);
	}

	private void addFiles(boolean optional, File... files) {
		for(File file : files)
			addFile(optional, file);
	}

	public void addRelativePaths(File directory, String... paths){
		addRelativePaths(false, directory, paths);
	}

	public void addOptionalRelativePaths(File directory, String... paths){
		addRelativePaths(true, directory, paths);
	}

	/**
	 * When the base directory is missing, none of the paths are tried and only the directory
	 * itself is logged.
	 */
	private void addRelativePaths(boolean optional, File directory, String... paths){
		if (directory.isDirectory()) {
			for (String path : paths){
				addFile(optional, new File(directory,path));
			}
		} else if ( !optional ){
			BLIB.WRN_FILE_NOT_FOUND.log(log,directory.getPath());
			complete = false;
		} else {
			BLIB.DBG_OPTIONAL_JAR_NOT_FOUND.log(log,directory.getPath());
		}

	}

	public void addArtifacts(ArtifactId... artifacts){
		addArtifacts(false, MavenRepository.DEFAULT, artifacts);
	}

	public void addArtifacts(MavenRepository in_repo, ArtifactId... artifacts){
		addArtifacts(false, in_repo, artifacts);
	}

	public void addOptionalArtifacts(ArtifactId... artifacts){
		addArtifacts(true, MavenRepository.DEFAULT, artifacts);
	}

	public void addOptionalArtifacts(MavenRepository in_repo, ArtifactId... artifacts){
		addArtifacts(true, in_repo, artifacts);
	}

	/**
	 * Always uses the default repository and treats every resolved jar as required.
	 */
	public void addSingleArtifact(ArtifactId artifact){
		MavenLibrary maven = getMavenLibrary(MavenRepository.DEFAULT);
		// skipDownload is read only after getMavenLibrary, because that call is where it gets set.
		Collection<File> jars = skipDownload ? maven.load(false, artifact) : maven.download(false, artifact);
		for(File jar : jars){
			addFile(false, jar);
		}
	}

	private void addArtifacts(boolean optional, MavenRepository repo, ArtifactId... artifacts){
		MavenLibrary maven = getMavenLibrary(repo);
		Collection<File> jars = skipDownload ? maven.load(true, artifacts) : maven.download(true, artifacts);
		for(File jar : jars){
			addFile(optional, jar);
		}
	}

	/**
	 * Every .jar or .zip file found is added as optional, and the suffix test ignores case, so
	 * LIB.JAR counts.
	 */
	public void addDirectory(final File directory) {
		int count = 0;
		if (directory.isDirectory()) {
			BLIB.STS_LOADING_JARS.log(log,directory.getPath());
			for (File file : directory.listFiles()){
				// We add all files ending with .jar or .zip
				String fn = file.getName().toLowerCase();
				if ( fn.endsWith(".zip") || fn.endsWith(".jar") ){
					addFile(true, file);
					count++;
				}
			}			
		}
		// complete is cleared when the directory is missing or holds no .jar or .zip file; &=
		// keeps an earlier false.
		complete &= (count > 0);
	}


	/**
	 * putAll lets the other path's entries overwrite same-named ones here while keeping their
	 * position, unlike addFile, where the first entry wins. The other path's complete flag is not
	 * carried over.
	 */
	protected void appendClassPath(ClassPath other){
		classpath.putAll(other.classpath);
	}

	public boolean isComplete(){
		return complete;
	}

	public String build(){
		// Entries are joined with the platform path separator, ":" or ";".
		return StringUtil.join(classpath.values(),File.pathSeparator);
	}

}
