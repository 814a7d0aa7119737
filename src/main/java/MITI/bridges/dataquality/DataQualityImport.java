package MITI.bridges.dataquality;

import MITI.MIRException;

/**
 * The connection returned by connect is the one later passed to open and disconnect, and close
 * takes the dataset names given to open. Every Object parameter is an opaque handle whose type
 * only the implementation knows.
 */
public interface DataQualityImport {

    /**
     * Opens the interface specific connection used to read data to profile.
     * @return the interface specific connection object
     * @throws MIRException
     */
    Object connect() throws MIRException;

    /**
     * Opens the given datasets for reading.
     * @param datasetNames names of the datasets
     * @param selectStatement selection statement
     * @param connection - the interface specific connection object.
     * @param limit maximum number of records
     * @param opAttributes operation attributes
     * @return metadata of the opened object
     * @throws MIRException
     */
    ObjectMetadata open(String[] datasetNames, String selectStatement, Object connection, long limit, String opAttributes) throws MIRException;

    /**
     * Returns a sampler of the data read.
     * @param columns column names
     * @param resultSet - the interface specific result property.
     * @param obj additional interface specific object
     * @param limit maximum number of records
     * @param opAttributes operation attributes
     * @return the data sampler
     * @throws MIRException
     */
    DataSampler getDataSampler(String[] columns, Object resultSet, Object obj, long limit, String opAttributes) throws MIRException;

    /**
     * Closes the interface specific object used to read data.
     * @param datasetNames names of the datasets
     * @param statement the interface specific object to close
     * @throws MIRException
     */
    void close(String[] datasetNames, Object statement) throws MIRException;

    /**
     * Closes the interface specific connection.
     * @param connection the interface specific connection object
     * @throws MIRException
     */
    void disconnect(Object connection) throws MIRException;

}
