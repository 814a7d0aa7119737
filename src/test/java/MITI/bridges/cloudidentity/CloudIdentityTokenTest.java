/*
 * Checks that CloudIdentityToken keeps its credentials through serializeTo and the string
 * constructor, reads plain YAML key-value text, and rejects YAML tags that name Java classes.
 */
package MITI.bridges.cloudidentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.cloudidentity.CloudIdentityToken.Credential;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.error.YAMLException;

class CloudIdentityTokenTest {

	@Test
	void serializedTokenReadsBack() {
		CloudIdentityToken token = new CloudIdentityToken()
				.putCredentials(Credential.ACCESS_KEY_ID, "AKID")
				.putCredentials(Credential.SECRET_ACCESS_KEY, "s3cr3t")
				.putCredentials(Credential.EXPIRATION, "2027-01-01T00:00:00Z");
		assertEquals(token.getCredentials(), new CloudIdentityToken(token.serializeTo()).getCredentials());
	}

	@Test
	void readsPlainDocuments() {
		assertEquals("abc", new CloudIdentityToken("ACCESS_TOKEN: abc").getCredentials(Credential.ACCESS_TOKEN));
		CloudIdentityToken token = new CloudIdentityToken("PROJECT_ID: p\nEXPIRE: ~\n");
		// A key whose YAML value is the null marker ~ stays in the map, with a null value.
		assertTrue(token.getCredentials().containsKey(Credential.EXPIRE));
		assertNull(token.getCredentials(Credential.EXPIRE));
		assertTrue(new CloudIdentityToken("").getCredentials().isEmpty());
		// Other key spellings also map to credentials: AccessToken reads as ACCESS_TOKEN, while an
		// unknown key such as Token throws.
		assertEquals("abc", new CloudIdentityToken("AccessToken: abc").getCredentials(Credential.ACCESS_TOKEN));
		assertThrows(IllegalArgumentException.class, () -> new CloudIdentityToken("Token: abc"));
	}

	@Test
	void refusesForeignTags() {
		// A tag on the whole document and one on a single value both fail with SnakeYAML's
		// YAMLException.
		assertThrows(YAMLException.class, () -> new CloudIdentityToken("!!javax.script.ScriptEngineManager [x]"));
		assertThrows(YAMLException.class, () -> new CloudIdentityToken("ACCESS_TOKEN: !!java.io.File [x]"));
	}
}
