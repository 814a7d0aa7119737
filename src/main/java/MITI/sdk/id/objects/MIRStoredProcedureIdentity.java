package MITI.sdk.id.objects;

import MITI.sdk.MIRObject;

/**
 * MIRStoredProcedure objects are identified like operations.
 */
public class MIRStoredProcedureIdentity extends MIROperationIdentity {


	/**
	 * Create an identity for the given object.
	 * @param object the object to get an identity
	 */
	protected MIRStoredProcedureIdentity (MIRObject object) {
		// This class adds no rule of its own; the identity is computed exactly as for operations.
		super(object);
	}

    /* Nothing more to do than in super class */

}
