/*
 * Callback that receives objects to be counted; GlossaryConverter passes one to the default
 * glossary converter.
 */
package MITI.bridges.glossary;

import MITI.sdk.MIR_Object;

public interface ICounter {
	public void count(MIR_Object object);
}
