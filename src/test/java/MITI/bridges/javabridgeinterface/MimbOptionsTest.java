/*
 * Checks MimbOptions built from Parameters. Each option starts from its parameter's first default.
 * getOptionValue(name, required) is expected to throw MIRException for a required option that is
 * absent or empty. An optional one falls back to its default or to an empty string.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import MITI.MIRException;
import MITI.util.text.BridgeOptionLiteral;

import org.junit.jupiter.api.Test;

class MimbOptionsTest {

	@Test
	void optionsTakeTheirParametersDefaults() throws MIRException {
		Parameters parameters = new Parameters();
		parameters.addParameter(new BridgeOptionLiteral("Host"), true, new String[] { "localhost", "db" }, Parameter.OpenMode.READ, false);
		parameters.addParameter(new Parameter(new BridgeOptionLiteral("File"), false, null, Parameter.OpenMode.WRITE, true));
		MimbOptions options = new MimbOptions();
		for (Parameter parameter : parameters) {
			options.addOption(parameter);
		}
		assertEquals(2, options.getCount());
		// Of the two defaults the first, localhost, becomes the value.
		assertEquals("localhost", options.getOptionValue("Host", true));
		// A null default gives an empty string, not null.
		assertEquals("", options.getOptionValue("File", false));
		assertEquals("[Host=localhost, File=]", options.toString());
	}

	@Test
	void requiredEmptyOptionThrowsAndOptionalFallsBackToDefault() throws MIRException {
		Parameters parameters = new Parameters();
		parameters.addParameter(new BridgeOptionLiteral("Port"), true, new String[] { "5432" }, Parameter.OpenMode.READ, false);
		MimbOptions options = new MimbOptions();
		// addOption returns the new option, so setValue("") empties Port while its default 5432
		// stays.
		options.addOption(parameters.getParameter("Port")).setValue("");
		options.addOption("Schema", null, "");

		MIRException e = assertThrows(MIRException.class, () -> options.getOptionValue("Port", true));
		assertEquals("The required option 'Port' has no value.", e.getMessage());
		assertThrows(MIRException.class, () -> options.getOptionValue("Schema", true));
		assertThrows(MIRException.class, () -> options.getOptionValue("Absent", true));
		// Not required: the empty Port falls back to 5432, and Schema, which has no default, gives
		// "".
		assertEquals("5432", options.getOptionValue("Port", false));
		assertEquals("", options.getOptionValue("Schema", false));
	}
}
