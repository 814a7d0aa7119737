package MITI.util.cmd;

/**
 * A typed option that the command line must give.
 */
public class MandatoryOption extends TypedOption {

	public MandatoryOption(String[] names, String description, TypedOption.Type type) {
		super(names, description, type);
	}
}
