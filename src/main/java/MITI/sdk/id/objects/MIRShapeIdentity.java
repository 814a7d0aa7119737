package MITI.sdk.id.objects;

import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRShape;
import MITI.sdk.id.MIRSystemId;

/**
 * MIRShape objects get a logical, link-dependent identity.
 */
public class MIRShapeIdentity extends MIRObjectIdentity {


	/**
	 * Create an identity for the given object.
	 *
	 * @param object the object to get an identity
	 */
	protected MIRShapeIdentity (MIRObject object) {
		super(object);
	}

	@Override
	protected void computeSystemId(MIRMetaLink link, MIRObject object) {
		if (object instanceof MIRShape) {
			type = MIRSystemId.Type.LOGICAL;
			// Built from the name, not a position. Shapes with equal link, element type and name
			// map to the same identity.
			localPart = "[" + link.getID() + "," + object.getElementType() + "]" + object.getName();
		} else {
			super.computeSystemId(link, object);
		}
	}

}
