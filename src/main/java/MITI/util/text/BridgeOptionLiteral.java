package MITI.util.text;

/**
 * Names an option that a bridge declares.
 */
public class BridgeOptionLiteral {

	private String parameterId;

	public BridgeOptionLiteral(String parameterId) {
		this.parameterId = parameterId;
	}

	public String getParameterId() {
		return parameterId;
	}
}
