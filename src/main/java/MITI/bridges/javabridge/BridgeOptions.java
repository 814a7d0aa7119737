package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.util.text.BridgeOptionLiteral;

/**
 * The options of a bridge, read by the literals that declare them.
 */
public class BridgeOptions extends MimbOptions
{
    public String getValue(BridgeOptionLiteral literal, boolean required) throws MIRException
    {
        return getOptionValue(literal.getParameterId(), required);
    }
}
