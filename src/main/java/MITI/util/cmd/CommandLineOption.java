package MITI.util.cmd;

/**
 * An option of a command line, known by one or more names.
 */
public abstract class CommandLineOption {

	String[] names;
	String description;
	boolean isSet;

	protected CommandLineOption(String[] names, String description) {
		this.names = names;
		this.description = description;
	}

	/**
	 * Takes the option's value, if it has one, from args[index]; returns how many arguments it took.
	 */
	abstract int setValue(String[] args, int index);
}
