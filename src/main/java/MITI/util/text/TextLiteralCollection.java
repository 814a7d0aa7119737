package MITI.util.text;

import java.util.HashMap;

/**
 * A named set of texts, each found by its code.
 */
public class TextLiteralCollection {

	private String name;
	private HashMap<String, TextLiteral> literals = new HashMap<>();

	public TextLiteralCollection(String name) {
		this.name = name;
	}

	public TextLiteral getLiteral(String code) {
		return literals.get(code);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * A text of the enclosing collection; creating it registers it there under its code.
	 */
	public class TextLiteral {
		private String code;
		private String defaultText;

		public TextLiteral(String code, String defaultText) {
			this.code = code;
			this.defaultText = defaultText;
			literals.put(code, this);
		}

		public String getText() {
			return defaultText;
		}

		@Override
		public String toString() {
			return name + "." + code;
		}
	}
}
