/*
 * Contract for producing a directory-structure model from a summary string and bridge options;
 * failures are reported as MIRException.
 */
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse {
	MIRDirectoryStructureModel browse(String summary, BridgeOptions browseOptions)
			throws MIRException;
}
