/*
 * Expects isRunningAsService to be false inside a test JVM.
 */
package MITI.mimb.executable;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PlatformTest {

	@Test
	void isNotAServiceHere() throws Exception {
		assertFalse(Platform.isRunningAsService());
	}
}
