package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.MBCM;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Models a list of options.
 *
 */
public class MimbOptions implements Iterable<MimbOption>
{
    /**
     * Insertion order is kept, so iteration and toString list options in the order first added.
     * Re-adding a name replaces the option but keeps its original position.
     */
    private LinkedHashMap<String, MimbOption> options = new LinkedHashMap<String, MimbOption>();
    
    public MimbOptions()
    {
    }

    public MimbOption addOption(Parameter parameter)
    {
        String name = parameter.getName();
        // A new option starts with its parameter's default value and empty client text.
        String value = parameter.getDefaultValue();
        MimbOption option = new MimbOption(name, value, "");
        option.setParameter(parameter);
        options.put(name, option);
        return option;
    }

    public MimbOption addOption(String optionName, String value, String clientSpecifiedText)
    {
        // A null value is stored as an empty string, so getOptionValue treats it as unset.
        MimbOption option = new MimbOption(optionName, (value != null) ? value : "", clientSpecifiedText);
        options.put(optionName, option);
        return option;
    }

    /**
     * Get an option for a given name.
     *
     * @param optionName name of the option you are looking for.
     *
     * @return an object of type {@link MimbOption}
     */
    public MimbOption getOption(String optionName)
    {
        return options.get(optionName);
    }

    /**
     * Return an option's value.
     *
     * @param optionName the name of the option.
     * @param required specifies whether required or not.
     *
     * @return the value of the option.
     */
    public String getOptionValue(String optionName, boolean required) throws MIRException
    {
        MimbOption option = options.get(optionName);
        String value = (option != null) ? option.getValue() : "";
        // The required check runs before the default fallback, so a required option with an empty
        // value fails even when its parameter has a default.
        if (required && value.isEmpty())
        {
            throw new MIRException(MBCM.MISSING_REQUIRED_OPTION.getMessage(new Object[] { optionName }));
        }

        // An empty optional value falls back to the parameter default; an absent option returns an
        // empty string.
        if (option != null && value.isEmpty() && option.getParameter() != null
                && !option.getParameter().getDefaultValue().isEmpty())
        {
            value = option.getParameter().getDefaultValue();
        }

        return value;
    }

    @Override
    public Iterator<MimbOption> iterator()
    {
        return options.values().iterator();
    }

    public int getCount()
    {
        return options.values().size();
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return options.values().toString();
    }
}
