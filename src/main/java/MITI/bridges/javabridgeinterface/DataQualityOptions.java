/*
 * Holds the data quality settings of a bridge request: an output directory, sampling and profiling
 * switches with row limits, an operational metadata switch, and a list of DataQualityObjectId
 * entries. parse reads these from optional child elements of a given parent, and serialize writes
 * the same element names back under a parent. parse only ever turns switches on and appends to the
 * object list, so it is meant to fill a fresh instance; calling it twice, or on an instance
 * already set up, keeps the earlier values and entries.
 */
package MITI.bridges.javabridgeinterface;

import MITI.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class DataQualityOptions
{
    /**
     * Stays null until parse finds an OutputDirectory element or the setter is called.
     */
    private File outputDirectory;
    private boolean isDataSamplingEnabled;
    /**
     * Defaults to 0, and stays 0 when the rowLimit attribute is absent or not a valid long.
     */
    private long samplingRowLimit;
    private boolean isDataProfilingEnabled;
    private long profilingRowLimit;
    private boolean isOperationalMetadataEnabled;

    /**
     * Created empty by the constructor and filled in document order by parse; serialize and
     * toString walk it in that same order.
     */
    private List<DataQualityObjectId> objectIds;

    public DataQualityOptions()
    {
        objectIds = new ArrayList<DataQualityObjectId>();
    }

    /**
     * Every section is optional: a missing element leaves its fields unchanged rather than
     * resetting them.
     */
    public void parse(Element parentElement)
    {
        Element outputDirectoryElement = XmlUtil.getFirstElement(parentElement, "OutputDirectory");
        if (outputDirectoryElement != null)
        {
            String v = XmlUtil.getElementValue(outputDirectoryElement);
            outputDirectory = new File(v);
        }

        Element dataSamplingElement = XmlUtil.getFirstElement(parentElement, "DataSampling");
        if (dataSamplingElement != null)
        {
            String attr = dataSamplingElement.getAttribute("enabled");
            // Only the exact lowercase "true" enables sampling. "TRUE", "false" or a missing
            // attribute (which DOM returns as "") leave the current value as it is.
            if (attr.equals("true")) isDataSamplingEnabled = true;
            attr = dataSamplingElement.getAttribute("rowLimit");
            // An absent attribute comes back as "" and is skipped. A non-numeric value such as
            // "10k" throws NumberFormatException, which is swallowed, so the previous limit stays.
            if (!attr.isEmpty()) try
            {
                samplingRowLimit = Long.parseLong(attr);
            }
            catch (NumberFormatException nfe)
            {}
        }

        Element dataProfilingElement = XmlUtil.getFirstElement(parentElement, "DataProfiling");
        if (dataProfilingElement != null)
        {
            String attr = dataProfilingElement.getAttribute("enabled");
            if (attr.equals("true")) isDataProfilingEnabled = true;
            attr = dataProfilingElement.getAttribute("rowLimit");
            if (!attr.isEmpty()) try
            {
                profilingRowLimit = Long.parseLong(attr);
            }
            catch (NumberFormatException nfe)
            {}
        }

        Element operationalMetadataElement = XmlUtil.getFirstElement(parentElement, "OperationalMetadata");
        if (operationalMetadataElement != null)
        {
            String attr = operationalMetadataElement.getAttribute("enabled");
            if (attr.equals("true")) isOperationalMetadataEnabled = true;
        }

        // Each Object element becomes one DataQualityObjectId, parsed by that class and appended
        // after any entries already present.
        ArrayList<Element> objectElements = XmlUtil.getChildElements(parentElement, "Object");
        for (Element e : objectElements)
        {
            DataQualityObjectId dataProfilingObject = new DataQualityObjectId();
            dataProfilingObject.parse(e);
            objectIds.add(dataProfilingObject);
        }
    }

    /**
     * Always writes all four setting elements, even for disabled features, so the reader sees
     * explicit "false" values and limits. OutputDirectory is written as an empty element when no
     * directory is set.
     */
    public void serialize(Element parentElement)
    {
        Element e = XmlUtil.appendNewElement(parentElement, "OutputDirectory");
        if (outputDirectory != null) XmlUtil.setElementValue(e, outputDirectory.toString());

        e = XmlUtil.appendNewElement(parentElement, "DataSampling");
        e.setAttribute("enabled", this.isDataSamplingEnabled ? "true" : "false");
        // The limit is written even when sampling is off. For example, a fresh instance yields
        // enabled="false" rowLimit="0".
        e.setAttribute("rowLimit", Long.toString(this.samplingRowLimit));

        e = XmlUtil.appendNewElement(parentElement, "DataProfiling");
        e.setAttribute("enabled", this.isDataProfilingEnabled ? "true" : "false");
        e.setAttribute("rowLimit", Long.toString(this.profilingRowLimit));

        e = XmlUtil.appendNewElement(parentElement, "OperationalMetadata");
        e.setAttribute("enabled", this.isOperationalMetadataEnabled ? "true" : "false");

        // Writes one Object element per entry, in list order, and lets each entry fill its own
        // element.
        for (DataQualityObjectId o : objectIds)
        {
            Element oe = XmlUtil.appendNewElement(parentElement, "Object");
            o.serialize(oe);
        }
    }

    public File getOutputDirectory()
    { return outputDirectory; }

    public void setOutputDirectory(File outputDirectory)
    { this.outputDirectory = outputDirectory; }

    public boolean isDataProfilingEnabled()
    { return isDataProfilingEnabled; }

    public void setDataProfilingEnabled(boolean isDataProfilingEnabled)
    { this.isDataProfilingEnabled = isDataProfilingEnabled; }

    public long getProfilingRowLimit()
    { return profilingRowLimit; }

    public void setProfilingRowLimit(long profilingRowLimit)
    { this.profilingRowLimit = profilingRowLimit; }

    public boolean isDataSamplingEnabled()
    { return isDataSamplingEnabled; }

    public void setDataSamplingEnabled(boolean isDataSamplingEnabled)
    { this.isDataSamplingEnabled = isDataSamplingEnabled; }

    public long getSamplingRowLimit()
    { return samplingRowLimit; }

    public void setSamplingRowLimit(long samplingRowLimit)
    { this.samplingRowLimit = samplingRowLimit; }

    public boolean isOperationalMetadataEnabled()
    { return isOperationalMetadataEnabled; }

    public void setOperationalMetadataEnabled(boolean isOperationalMetadataEnabled)
    { this.isOperationalMetadataEnabled = isOperationalMetadataEnabled; }

    public List<DataQualityObjectId> getObjectIds()
    { return objectIds; }

    public void setObjectIds(List<DataQualityObjectId> objectIds)
    { this.objectIds = objectIds; }

    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();

        s.append("Operational metadata enabled: ").append(isOperationalMetadataEnabled).append('\n');

        s.append("Data Sampling enabled: ").append(isDataSamplingEnabled).append('\n');
        // Row limits are shown only for enabled features. With sampling off and a limit of 500,
        // only "Data Sampling enabled: false" appears.
        if (isDataSamplingEnabled)
            s.append("Data Sampling rows: ").append(samplingRowLimit).append('\n');

        s.append("Data Profiling enabled: ").append(isDataProfilingEnabled).append('\n');
        if (isDataProfilingEnabled)
            s.append("Data Profiling rows: ").append(profilingRowLimit).append('\n');

        // The header carries the entry count, for example "Data Profiling Objects (2): ". Each id
        // then follows on its own indented line.
        s.append("Data Profiling Objects (" + objectIds.size() + "): ").append('\n');
        for (DataQualityObjectId id : objectIds)
        {
            s.append("     ").append(id.toString()).append('\n');
        }

        return s.toString();
    }
}
