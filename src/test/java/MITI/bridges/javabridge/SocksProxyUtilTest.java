/*
 * Checks that configureSocksProxy reads the SOCKS user and password from the -java.parameters
 * value of the Miscellaneous option and installs them as the JVM-wide default Authenticator; reset
 * clears that default after each test, so no test sees another's credentials.
 */
package MITI.bridges.javabridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import MITI.util.text.BridgeOptionLiteral;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SocksProxyUtilTest {

	private static final BridgeOptionLiteral MISC = new BridgeOptionLiteral("Miscellaneous");

	@AfterEach
	void reset() {
		Authenticator.setDefault(null);
	}

	private static BridgeOptions options(String misc) {
		BridgeOptions options = new BridgeOptions();
		options.addOption("Miscellaneous", misc, "");
		return options;
	}

	@Test
	void installsTheSocksCredentials() throws Exception {
		SocksProxyUtil.configureSocksProxy(options("-java.parameters \"-Djava.net.socks.username=u -Djava.net.socks.password=p\" -skip.download"), MISC);
		// A SOCKS5 request gets the credentials, while the https request on port 443 below gets
		// null, so they are offered only to the SOCKS proxy.
		PasswordAuthentication auth = Authenticator.requestPasswordAuthentication("any", null, 1080, "SOCKS5", "", "");
		assertEquals("u", auth.getUserName());
		assertEquals("p", new String(auth.getPassword()));
		assertNull(Authenticator.requestPasswordAuthentication("any", null, 443, "https", "", "basic"));
	}

	@Test
	void leavesTheAuthenticatorWithoutAUser() throws Exception {
		Authenticator before = Authenticator.getDefault();
		// A password without a user name, and an empty option, both leave the default
		// Authenticator as it was.
		SocksProxyUtil.configureSocksProxy(options("-java.parameters \"-Djava.net.socks.password=p\""), MISC);
		SocksProxyUtil.configureSocksProxy(options(""), MISC);
		assertSame(before, Authenticator.getDefault());
	}
}
