package MITI.util.log;

import MITI.server.services.common.LogEvent;

/**
 * Hands log events to its handlers. The current logger is one object for the whole JVM: init
 * replaces its handlers, so a logger fetched before init writes to the new handlers too. Until
 * then it writes each event as a text line to stderr. Debug events pass only when the system
 * property mir.debug is true.
 */
public class MIRLogger {

	private static final MIRLogger LOGGER = new MIRLogger(new LogEventHandler[] { System.err::println });
	private static final MIRLogger NULL_LOGGER = new MIRLogger(new LogEventHandler[0]);

	private LogEventHandler[] handlers;

	private MIRLogger(LogEventHandler[] handlers) {
		this.handlers = handlers;
	}

	public static MIRLogger getLogger() {
		return LOGGER;
	}

	public static void init(LogEventHandler[] handlers) {
		LOGGER.handlers = handlers;
	}

	/**
	 * A logger that discards every event.
	 */
	public static MIRLogger getNullLogger() {
		return NULL_LOGGER;
	}

	public void log(LogEvent event) {
		if (event.getLevel() < LogEvent.DEBUG || Boolean.getBoolean("mir.debug")) {
			for (LogEventHandler handler : handlers) {
				handler.handle(event);
			}
		}
	}
}
