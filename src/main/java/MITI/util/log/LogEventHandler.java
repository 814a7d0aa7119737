package MITI.util.log;

import MITI.server.services.common.LogEvent;

/**
 * Receives each event that a logger lets through.
 */
public interface LogEventHandler {
	void handle(LogEvent event);
}
