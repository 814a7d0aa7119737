package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

/**
 * An option a bridge declares: whether it is required, its values (the first is the default) and,
 * for a file option, how the file is opened.
 */
public class Parameter
{
    public enum OpenMode { READ, WRITE }

    private BridgeOptionLiteral literal;
    private boolean isRequired;
    private String[] values;
    private OpenMode openMode;
    private boolean caseSensitive;

    public Parameter(BridgeOptionLiteral literal, boolean isRequired, String[] values, Parameter.OpenMode openMode, boolean caseSensitive)
    {
        this.literal = literal;
        this.isRequired = isRequired;
        this.values = values;
        this.openMode = openMode;
        this.caseSensitive = caseSensitive;
    }

    public String getName()
    {
        return literal.getParameterId();
    }

    /**
     * The first value, or "" when there is none.
     */
    public String getDefaultValue()
    {
        return (values != null && values.length > 0 && values[0] != null) ? values[0] : "";
    }
}
