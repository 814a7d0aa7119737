/*
 * Contract for turning a model into a glossary model, implemented by GlossaryConverter, which
 * delegates to one of two implementations.
 */
package MITI.bridges.glossary;

import MITI.MIRException;
import MITI.sdk.MIRGlossaryModel;
import MITI.sdk.MIRModel;

public interface IGlossaryConverter {


	MIRGlossaryModel convert(MIRModel model) throws MIRException;

}
