/*
 * Matches each argument to an option by any of its names, lets the option take its value, then
 * checks that every MandatoryOption was set; every failure, including a help request, ends in an
 * IllegalArgumentException whose usage text is built from the same options.
 */
package MITI.util.cmd;

import java.util.Arrays;

public class CommandLineParser {

	/**
	 * Sets the options from args[start...]. An unknown argument, a missing value or mandatory
	 * option, and a help option throw an IllegalArgumentException whose message ends with the usage.
	 */
	public static void process(String[] args, int start, CommandLineOption[] opts) {
		for (int i = start; i < args.length; i++) {
			CommandLineOption option = find(args[i], opts);
			if (option == null) {
				throw new IllegalArgumentException("Unknown argument: " + args[i] + "\n" + usage(opts));
			}
			if (option instanceof HelpOption) {
				throw new IllegalArgumentException(usage(opts));
			}
			// setValue reads args[i + 1] and returns how many arguments it took, so a typed
			// option's value is skipped: with -in a.xml, i moves from 0 to 1 here and the loop's
			// i++ brings it to 2.
			i += option.setValue(args, i + 1);
			option.isSet = true;
		}
		for (CommandLineOption option : opts) {
			if (option instanceof MandatoryOption && !option.isSet) {
				throw new IllegalArgumentException("Missing option: " + option.names[0] + "\n" + usage(opts));
			}
		}
	}

	private static CommandLineOption find(String arg, CommandLineOption[] opts) {
		for (CommandLineOption option : opts) {
			if (Arrays.asList(option.names).contains(arg)) {
				return option;
			}
		}
		return null;
	}

	private static String usage(CommandLineOption[] opts) {
		StringBuilder usage = new StringBuilder("Options:");
		for (CommandLineOption option : opts) {
			usage.append("\n  ").append(String.join(", ", option.names));
			if (option instanceof TypedOption) {
				usage.append(" <value>");
			}
			if (option instanceof MandatoryOption) {
				usage.append(" (required)");
			}
			usage.append("  ").append(option.description);
		}
		return usage.toString();
	}
}
