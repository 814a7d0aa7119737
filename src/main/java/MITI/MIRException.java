package MITI;

/**
 * Error of a bridge or of the setup, reported with a message.
 */
public class MIRException extends Exception {

	private static final long serialVersionUID = 1L;

	public MIRException(String msg) {
		super(msg);
	}
}
