/*
 * Keeps Parameter objects keyed by id in a LinkedHashMap, so iteration follows the order in which
 * ids were first added. Adding a second parameter under an existing id replaces the earlier one
 * but keeps its original position.
 */
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Parameters implements Iterable<Parameter>
{
    private LinkedHashMap<String,Parameter> map = new LinkedHashMap<String,Parameter>();

    public Parameters()
    {
    }

    public void addParameter(BridgeOptionLiteral literal, boolean isRequired, String[] values, Parameter.OpenMode openMode, boolean caseSensitive)    
    {
       Parameter parameter = new Parameter(literal,  isRequired,  values, openMode,  caseSensitive);  
       // The key comes from the literal's parameter id, while the other overload keys by getName.
       // getParameter lookups must therefore use whichever string was used here.
       map.put(literal.getParameterId(), parameter);   
    }

    
    public void addParameter(Parameter parameter)
    {        
       map.put(parameter.getName(), parameter);   
    }
    
    @Override
    public Iterator<Parameter> iterator()
    {
        return map.values().iterator();
    }
    
    public Parameter getParameter(String parameterId)
    {
        return map.get(parameterId);
    }
    
    /**
     * Get a count of the number of parameters.
     * @return count
     */
    public int getCount() {
    	return map.values().size();
    }
}
