/*
 * Contract for a bridge that runs data quality work for an enabler, given bridge options,
 * environment, data quality options and a logger.
 */
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

public interface DataProfilerBridgeInterface {
    void runDataQuality(String enabler, MimbOptions bridgeOptions, BridgeEnvironment environment, DataQualityOptions drqsOptions,MIRLogger bridgeLog) throws MIRException;
}
