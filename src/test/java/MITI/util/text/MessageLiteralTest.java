/*
 * Checks message literals logged through MIRLogger. Arguments fill the message text, and the event
 * carries the message's id and level. It reaches whichever logger is current, even through a
 * logger fetched before init. Debug messages pass only with mir.debug set to true. reset restores
 * stderr logging and clears the property.
 */
package MITI.util.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.secretvault.SecretVault;
import MITI.server.services.common.LogEvent;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MessageLiteralTest {

	private final List<LogEvent> events = new ArrayList<>();

	@AfterEach
	void reset() {
		MIRLogger.init(new LogEventHandler[] { System.err::println });
		System.clearProperty("mir.debug");
	}

	@Test
	void loggedMessageReachesTheCurrentLogger() {
		MIRLogger early = MIRLogger.getLogger();
		MIRLogger.init(new LogEventHandler[] { events::add });
		SecretVault.ERR_CAN_NOT_RETRIEVE.log(new Object[] { "P", "id-{1}", "$err", "out" });
		assertEquals(1, events.size());
		// Arguments fill the placeholders in order, with out getting the third and err the fourth.
		// '{1}' and '$err' inside arguments stay literal, so arguments are not expanded again or
		// read as regex group references.
		assertEquals("Can not retrieve secret from provider: 'P' of secret ID: 'id-{1}'.\nout: $err.\nerr: out", events.get(0).getMessage());
		assertEquals(LogEvent.ERROR, events.get(0).getLevel());
		assertEquals("SV_I0003", events.get(0).getId());
		// This logger was fetched before init, yet its event still reaches the new list, raising
		// the count to 2.
		early.log(new LogEvent("x", LogEvent.WARNING, ""));
		assertEquals(2, events.size());
	}

	@Test
	void debugEventsPassOnlyInDebugModeAndCarryTheirError() {
		MIRLogger.init(new LogEventHandler[] { events::add });
		BLIB.DBG_DEBUG.log("hidden");
		assertEquals(0, events.size());
		System.setProperty("mir.debug", "true");
		// The exception given as the last argument goes into the stack trace, not the message.
		BLIB.DBG_DEBUG.log(new Object[] { "Invalid JDBC URL", new IllegalStateException("boom") });
		assertEquals("Invalid JDBC URL", events.get(0).getMessage());
		assertTrue(events.get(0).getStackTrace().contains("IllegalStateException: boom"));
		// Logging to the null logger drops the event, so the count stays at 1.
		BLIB.WRN_FILE_NOT_FOUND.log(MIRLogger.getNullLogger(), "f");
		assertEquals(1, events.size());
	}
}
