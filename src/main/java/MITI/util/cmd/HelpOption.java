package MITI.util.cmd;

/**
 * -h or --help: asks for the usage text.
 */
public class HelpOption extends CommandLineOption {

	public HelpOption() {
		super(new String[] { "-h", "--help" }, "Prints this help.");
	}

	@Override
	int setValue(String[] args, int index) {
		return 0;
	}
}
