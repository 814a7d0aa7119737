/*
 * Calls MIRSecretVault.getSecret for AWS, Azure and Google ids against the local secret services
 * that SecretVaultStandIns starts once for the class, with logging sent into a list. Each test
 * clears that list and the Maven requests the services recorded, so it sees only its own. The
 * tests expect the secret values to come back and a plain value to come back untouched. A failure
 * should give the id itself back and log SV_I0003 with the child process's out and err. The class
 * run directly should read a GetSecret request from stdin.
 */
package MITI.secretvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.mimb.MIRSetup;
import MITI.server.services.common.LogEvent;
import MITI.stubs.SecretVaultStandIns;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MIRSecretVault.getSecret against the stand-ins, with a setup whose java folder is
 * target/mimb/java and whose download folder starts empty. Runs after packaging.
 */
class MIRSecretVaultIT {

	static SecretVaultStandIns standIns;
	static MIRSetup setup;
	static final List<LogEvent> events = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		standIns = new SecretVaultStandIns(new File(System.getProperty("maven.repo.local")), 4566);
		Path home = Files.createTempDirectory("mimb");
		Files.createSymbolicLink(home.resolve("java"), new File("target/mimb/java").getAbsoluteFile().toPath());
		// Set before MIRSetup.getDefault(), so the setup works from this home, with the packaged
		// java folder linked in.
		System.setProperty("mir.home", home.toString());
		setup = MIRSetup.getDefault();
		MIRLogger.init(new LogEventHandler[] { events::add });
	}

	@AfterAll
	static void stop() {
		MIRLogger.init(new LogEventHandler[] { System.err::println });
		System.clearProperty("mir.home");
	}

	@BeforeEach
	void clear() {
		events.clear();
		// Cleared so a test can check that its call made no Maven request at all.
		standIns.maven.requests.clear();
	}

	@Test
	void fetchesAwsSecrets() {
		String other = "arn:aws:secretsmanager:eu-west-1:123456789012:secret:api-key-XyZ123";
		// A second ARN whose value holds quotes checks that the value survives JSON quoting on
		// both sides.
		standIns.aws.putSecret(other, "api-key \"quoted\"");
		assertEquals("aws-db-password", MIRSecretVault.getSecret(setup, SecretVaultStandIns.AWS_ARN, standIns.awsOptions));
		assertEquals("api-key \"quoted\"", MIRSecretVault.getSecret(setup, other, standIns.awsOptions));
	}

	@Test
	void fetchesAzureSecretsAndVersions() {
		assertEquals("azure-db-password", MIRSecretVault.getSecret(setup, SecretVaultStandIns.AZURE_URL, standIns.azureOptions));
		// Appending /v1 asks for that version, which holds the older value.
		assertEquals("azure-db-password-old", MIRSecretVault.getSecret(setup, SecretVaultStandIns.AZURE_URL + "/v1", standIns.azureOptions));
	}

	@Test
	void fetchesGoogleSecrets() {
		assertEquals("google-db-password", MIRSecretVault.getSecret(setup, SecretVaultStandIns.GOOGLE_NAME, standIns.googleOptions));
	}

	@Test
	void failuresLogTheChildsErrorAndGiveTheIdBack() {
		Map<String, String> wrong = new HashMap<>(standIns.azureOptions);
		// A wrong application secret makes the Azure sign-in refuse, and getSecret is expected to
		// return the id instead of throwing.
		wrong.put(SecretProviderOption.APP_SECRET.getCode(), "not-the-secret");
		assertEquals(SecretVaultStandIns.AZURE_URL, MIRSecretVault.getSecret(setup, SecretVaultStandIns.AZURE_URL, wrong));
		String unknown = "arn:aws:secretsmanager:us-east-1:123456789012:secret:nothing-AbCdEf";
		assertEquals(unknown, MIRSecretVault.getSecret(setup, unknown, standIns.awsOptions));

		// SV_I0003 is expected once per failed call, so two here, in call order.
		List<LogEvent> errors = events.stream().filter(e -> e.getId().equals("SV_I0003")).toList();
		assertEquals(2, errors.size(), events.toString());
		assertTrue(errors.get(0).getMessage().startsWith("Can not retrieve secret from provider: 'Azure Key Vault' of secret ID: '"
				+ SecretVaultStandIns.AZURE_URL + "'.\nout: .\nerr: "), errors.get(0).getMessage());
		// The sign-in's error code is expected to reach the log through the child's err part.
		assertTrue(errors.get(0).getMessage().contains("AADSTS7000215"), errors.get(0).getMessage());
		assertTrue(errors.get(1).getMessage().contains("\nerr: ") && errors.get(1).getMessage().contains("ResourceNotFoundException"),
				errors.get(1).getMessage());
	}

	@Test
	void aPlainPasswordComesBackWithoutAChild() {
		// A value that no provider claims is returned as is, with no event logged and no Maven
		// request made.
		assertEquals("s3cr3t:pw", MIRSecretVault.getSecret(setup, "s3cr3t:pw", standIns.awsOptions));
		assertEquals(List.of(), events);
		assertEquals(List.of(), standIns.maven.requests);
	}

	@Test
	void theChildRefusesAnUnknownId() throws Exception {
		// Runs the class with the packaged jars. The request goes on stdin, which is closed so the
		// child sees its end.
		Process child = new ProcessBuilder(setup.getJavaExecutable(), "-cp", "target/mimb/java/*", "MITI.secretvault.MIRSecretVault").start();
		child.getOutputStream().write("<GetSecret SecretId=\"foo\"/>".getBytes(StandardCharsets.UTF_8));
		child.getOutputStream().close();
		String err = new String(child.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, child.waitFor());
		// foo matches no provider, so the child is expected to exit with 1 and write SV_I0002 to
		// stderr.
		assertTrue(err.contains("SV_I0002 Unknown secret provider of ID: 'foo'."), err);
	}
}
