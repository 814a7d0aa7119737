package MITI.bridges.javabridgeinterface;

/**
 * Models an individual MIMB option.
 *
 */
public class MimbOption
{
    private String name;
    private String value;
    private String clientSpecifiedText;
    /**
     * Null until setParameter is called; MimbOptions reads the parameter's default value through
     * it.
     */
    private Parameter parameter;

    /**
     * Constructor.
     *
     * @param name name of the option
     * @param value value the option is set to.
     */
    protected MimbOption(String name, String value)
    {
        this.name = name;
        this.value = value;
        // Client text defaults to an empty string rather than null, and no parameter is attached.
        this.clientSpecifiedText = "";
    }

    /**
     * Constructor.
     *
     * @param name name of the option
     * @param value value the option is set to.
     * @param clientSpecifiedText text specified by the client for the option.
     */
    protected MimbOption(String name, String value, String clientSpecifiedText)
    {
        this.name = name;
        this.value = value;
        this.clientSpecifiedText = clientSpecifiedText;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String getClientSpecifiedText()
    {
        return clientSpecifiedText;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setClientSpecifiedText(String clientSpecifiedText)
    {
        this.clientSpecifiedText = clientSpecifiedText;
    }

    public void setParameter(Parameter parameter)
    {
        this.parameter = parameter;
    }

    public Parameter getParameter()
    {
        return parameter;
    }

    @Override
    public String toString()
    {
        // Shows only name and value, not the client text; a null value prints as "null".
        return name + "=" + value;
    }
}
