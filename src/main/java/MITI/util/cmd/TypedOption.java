package MITI.util.cmd;

import java.io.File;

/**
 * An option followed by a value of a given type.
 */
public class TypedOption extends CommandLineOption {

	public enum Type { FILE }

	private Type type;
	private String value;

	public TypedOption(String[] names, String description, Type type) {
		super(names, description);
		this.type = type;
	}

	@Override
	int setValue(String[] args, int index) {
		if (index >= args.length) {
			throw new IllegalArgumentException("The option " + names[0] + " needs a " + type.name().toLowerCase() + ".");
		}
		value = args[index];
		return 1;
	}

	/**
	 * Null when the option was not given.
	 */
	public File getFileValue() {
		return value == null ? null : new File(value);
	}
}
