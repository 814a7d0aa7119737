package MITI.server.services.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One event of a log: a message, its level (ERROR 1 to DEBUG 4), the message id ("" when none)
 * and the stack trace of the error that caused it, if any.
 */
public class LogEvent {

	public static final int ERROR = 1, WARNING = 2, INFO = 3, DEBUG = 4;

	private String message;
	private int level;
	private String id;
	private String stackTrace;

	public LogEvent(String message, int level, String id) {
		this.message = message;
		this.level = level;
		this.id = id;
	}

	public void setStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		stackTrace = writer.toString();
	}

	public String getMessage() {
		return message;
	}

	public int getLevel() {
		return level;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null when no error is attached.
	 */
	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * The event as one text line, followed by its stack trace when there is one.
	 */
	@Override
	public String toString() {
		return (id.isEmpty() ? "" : id + " ") + message + (stackTrace == null ? "" : System.lineSeparator() + stackTrace);
	}
}
