package MITI.util.text;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.TextLiteralCollection.TextLiteral;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message: an id, a text with placeholders {0}, {1}... and a level.
 */
public class MessageLiteral {

	public enum MessageLevel {
		ERROR(LogEvent.ERROR),
		WRN(LogEvent.WARNING),
		STS(LogEvent.INFO),
		MSG(LogEvent.INFO),
		INFO(LogEvent.INFO),
		DBG(LogEvent.DEBUG);

		private int level;

		MessageLevel(int level) {
			this.level = level;
		}
	}

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	private String id;
	private TextLiteral text;
	private MessageLevel level;

	public MessageLiteral(String id, TextLiteral text, MessageLevel level) {
		this.id = id;
		this.text = text;
		this.level = level;
	}

	/**
	 * Fills each placeholder with the text of the argument at its position, in one pass; a
	 * placeholder without an argument stays as it is.
	 */
	public String getMessage(Object[] args) {
		Matcher m = PLACEHOLDER.matcher(text.getText());
		StringBuilder result = new StringBuilder();
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			m.appendReplacement(result, Matcher.quoteReplacement(i < args.length ? String.valueOf(args[i]) : m.group()));
		}
		return m.appendTail(result).toString();
	}

	public void log(Object... args) {
		log(MIRLogger.getLogger(), args);
	}

	public void log(Throwable throwable, Object... args) {
		Object[] all = Arrays.copyOf(args, args.length + 1);
		all[args.length] = throwable;
		log(MIRLogger.getLogger(), all);
	}

	/**
	 * A Throwable among the arguments becomes the event's stack trace.
	 */
	public void log(MIRLogger logger, Object... args) {
		LogEvent event = new LogEvent(getMessage(args), level.level, id);
		for (Object arg : args) {
			if (arg instanceof Throwable) {
				event.setStackTrace((Throwable) arg);
			}
		}
		logger.log(event);
	}
}
