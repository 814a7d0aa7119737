/*
 * Routes SAX parser reports: warnings go to the logger as WARNING events, and each error is
 * rethrown as is to the parse's caller.
 */
package MITI.bridges.bridgelib;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Logs parser warnings and ends the parse on errors.
 */
public class SAXErrorHandler implements ErrorHandler {

	private MIRLogger logger;

	public SAXErrorHandler(MIRLogger logger) {
		this.logger = logger;
	}

	@Override
	public void warning(SAXParseException e) {
		logger.log(new LogEvent(e.getMessage(), LogEvent.WARNING, ""));
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		// Rethrowing, not logging, stops the parse even on a recoverable error.
		throw e;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
