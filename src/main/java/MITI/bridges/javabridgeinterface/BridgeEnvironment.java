package MITI.bridges.javabridgeinterface;

import MITI.bridges.mimb.MIRSetup;

/**
 * What the program that runs a bridge hands it about its installation.
 */
public interface BridgeEnvironment {
    MIRSetup getSetup();
}
