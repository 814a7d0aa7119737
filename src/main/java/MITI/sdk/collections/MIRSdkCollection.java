/*
 * Declares the kinds of naming a collection applies and its case-sensitivity query.
 */
package MITI.sdk.collections;

public interface MIRSdkCollection {

	public enum Type {
		OBJECT,
		NAME,
		PHYSICAL_NAME,
		OPTIONAL_NAME,
	    NAME_VALUE
	}

	public MIRSdkCollection.Type getType();
	public boolean isCaseSensitive();
}
