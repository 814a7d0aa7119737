/*
 * Tests ClassPath turning Maven artifacts into jar files under the setup's download folder, served
 * by a local MavenRepositoryServer that records each request. Each test gets a fresh mir.home temp
 * folder, routes MIRLogger events into a list and starts with a cleared request log, so assertions
 * see only that test's downloads and messages. The server is shared by the whole class, so tests
 * that stop it start it again in finally blocks.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRSetup;
import MITI.server.services.common.LogEvent;
import MITI.stubs.HttpsStandIn;
import MITI.stubs.MavenRepositoryServer;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ClassPath with Maven artifacts, downloaded from the repository stand-in that serves the
 * hand-made repository of src/test/resources/repo and the build's own local repository.
 */
class ClassPathMavenTest {

	static MavenRepositoryServer repository;
	static final ArtifactId SNAKEYAML = new ArtifactId("org.yaml", "snakeyaml", "2.0");

	@TempDir
	Path home;
	final List<LogEvent> events = new ArrayList<>();

	@BeforeAll
	static void startRepository() throws Exception {
		repository = new MavenRepositoryServer(new File("src/test/resources/repo"), new File(System.getProperty("maven.repo.local")));
	}

	@AfterAll
	static void stopRepository() {
		repository.stop();
	}

	@BeforeEach
	void setUp() {
		System.setProperty("mir.home", home.toString());
		// init swaps the handlers of the JVM-wide logger, so the logger that classPath hands to
		// ClassPath writes into events.
		MIRLogger.init(new LogEventHandler[] { events::add });
		repository.requests.clear();
	}

	@AfterEach
	void tearDown() {
		// Restores the stderr handler the logger starts with, so later tests in the same JVM do
		// not write into this list.
		MIRLogger.init(new LogEventHandler[] { System.err::println });
		System.clearProperty("mir.home");
	}

	ClassPath classPath(String miscellaneous) {
		MimbOptions options = new MimbOptions();
		options.addOption("Miscellaneous", miscellaneous, "");
		return new ClassPath(MIRSetup::getDefault, MIRLogger.getLogger(), options);
	}

	static List<String> names(ClassPath classPath) {
		return Arrays.stream(classPath.build().split(File.pathSeparator)).map(p -> new File(p).getName()).collect(Collectors.toList());
	}

	@Test
	void downloadsAnArtifactIntoTheSetupsFolder() {
		ClassPath classPath = classPath("");
		classPath.addArtifacts(SNAKEYAML);
		// The class path is exactly one jar, at the path ArtifactId.getJarFile gives inside the
		// default setup's download directory.
		assertEquals(SNAKEYAML.getJarFile(MIRSetup.getDefault().getDownloadDirectory()).getPath(), classPath.build());
		assertTrue(classPath.isComplete());
		assertTrue(repository.requests.contains("/maven2/org/yaml/snakeyaml/2.0/snakeyaml-2.0.jar"), repository.requests.toString());
	}

	@Test
	void downloadsTheRuntimeDependencies() {
		ClassPath classPath = classPath("");
		classPath.addArtifacts(new ArtifactId("software.amazon.awssdk", "secretsmanager", "2.59.7"));
		List<String> names = names(classPath);
		assertEquals("secretsmanager-2.59.7.jar", names.get(0));
		for (String jar : new String[] { "sdk-core", "auth", "regions", "aws-core", "aws-json-protocol", "apache5-client", "netty-nio-client", "http-client-spi", "utils" }) {
			assertTrue(names.contains(jar + "-2.59.7.jar"), jar + " in " + names);
		}
		// Test-scoped dependencies must not be pulled in: no jar name may start with a test
		// library's name.
		assertFalse(names.stream().anyMatch(n -> n.startsWith("junit") || n.startsWith("mockito") || n.startsWith("hamcrest") || n.startsWith("test-utils")), names.toString());
		assertTrue(classPath.isComplete(), events.toString());
	}

	@Test
	void followsTheRulesOfMavenDependencies() {
		ClassPath classPath = classPath("");
		classPath.addArtifacts(new ArtifactId("org.example.rules", "app", "1.0"), new ArtifactId("org.example.rules", "release-lib", "release"));
		// The list is compared in order; release-lib, asked for with the version release, resolves
		// to 1.2.
		assertEquals(Arrays.asList("app-1.0.jar", "managed-lib-2.0.jar", "bom-lib-3.0.jar", "direct-lib-1.1.jar", "deep-lib-1.0.jar",
				"shared-lib-1.0.jar", "inherited-lib-1.0.jar", "release-lib-1.2.jar"), names(classPath));
		assertTrue(classPath.isComplete());
	}

	ClassPath classPathThroughTheProxy() {
		// Quoting keeps both -D parameters in one -java.parameters value; the proxy port comes
		// from the running server.
		return classPath("-java.parameters \"-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + repository.getProxyPort() + "\"");
	}

	@Test
	void downloadsThroughTheProxy() {
		ClassPath classPath = classPathThroughTheProxy();
		classPath.addArtifacts(SNAKEYAML);
		assertEquals(Arrays.asList("snakeyaml-2.0.jar"), names(classPath));
		// A CONNECT request shows the download went through the proxy as an HTTPS tunnel.
		assertTrue(repository.requests.contains("CONNECT repo.maven.apache.org:443"), repository.requests.toString());
		assertTrue(repository.requests.contains("/maven2/org/yaml/snakeyaml/2.0/snakeyaml-2.0.jar"), repository.requests.toString());
	}

	@Test
	void neverFallsBackToPlainHttp() throws Exception {
		// With the repository host's HTTPS route removed, the download must fail, leaving an empty
		// class path, rather than retry over plain HTTP.
		HttpsStandIn.unroute("repo.maven.apache.org");
		try {
			ClassPath classPath = classPathThroughTheProxy();
			classPath.addArtifacts(SNAKEYAML);
			assertEquals("", classPath.build());
			assertFalse(repository.requests.stream().anyMatch(r -> r.startsWith("http:")), repository.requests.toString());
		} finally {
			repository.stop();
			startRepository();
		}
	}

	@Test
	void skipDownloadUsesTheFolderOnly() {
		// A first, normal download puts the jar in the folder; the request log is then cleared, so
		// only the second call's requests count.
		classPath("").addArtifacts(SNAKEYAML);
		repository.requests.clear();
		ClassPath classPath = classPath("-skip.download");
		classPath.addArtifacts(SNAKEYAML, new ArtifactId("org.example.rules", "deep-lib", "1.0"));
		// With -skip.download only jars already in the folder are used: snakeyaml is found,
		// deep-lib is left out, and the server sees no request.
		assertEquals(Arrays.asList("snakeyaml-2.0.jar"), names(classPath));
		assertEquals(Arrays.asList(), repository.requests);
	}

	@Test
	void aSilentRepositoryLeavesTheClassPathUsable() throws Exception {
		repository.stop();
		try {
			ClassPath classPath = classPath("");
			File jar = new File(home.toFile(), "mine.jar");
			jar.createNewFile();
			classPath.addFiles(jar);
			classPath.addArtifacts(SNAKEYAML);
			// With the server down, the hand-added file alone forms the class path, and the failed
			// download is reported through log events with the two ids checked below.
			assertEquals(jar.getAbsolutePath(), classPath.build());
			List<String> ids = events.stream().map(LogEvent::getId).collect(Collectors.toList());
			assertTrue(ids.contains("MBCM_M0001") && ids.contains("MBCM_M0002"), ids.toString());
		} finally {
			startRepository();
		}
	}
}
