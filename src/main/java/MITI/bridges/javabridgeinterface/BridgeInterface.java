/*
 * Contract that a bridge implements so the host can read its parameters and specification, set up
 * its class path, and run, test or browse it. The run, test, browse and class-path calls all
 * receive the options, environment and logger. Run, test and browse return a boolean; every method
 * reports failure by throwing MIRException.
 */
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

import java.io.File;

public interface BridgeInterface {

    Parameters getParameters() throws MIRException;

    boolean run(String name, File outputFile, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException;

    void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException;

    boolean test(String name, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException;

    boolean browse(String name, File outputFile, String path, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException;

    BridgeSpecification getSpecification(String type) throws MIRException;
}
