package MITI.sdk.id.objects;

import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSequence;
import MITI.sdk.id.MIRSystemId;

/**
 * MIRSequence objects get a logical identity only when their parent is the model.
 */
public class MIRSequenceIdentity extends MIRObjectIdentity {


	/**
	 * Create an identity for the given object.
	 *
	 * @param object the object to get an identity
	 */
	protected MIRSequenceIdentity (MIRObject object) {
		super(object);
	}

	@Override
	protected void computeSystemId(MIRMetaLink link, MIRObject object) {
		// the parent is not always the Model: other parents use the default identity
		if ( object instanceof MIRSequence && parent instanceof MIRModel) {
			type = MIRSystemId.Type.LOGICAL;
			// Only reached when the parent is a MIRModel. Sequences there with the same link,
			// element type and name share one identity.
			localPart = "[" + link.getID() + "," + object.getElementType() + "]" + object.getName();
		} else {
			super.computeSystemId(link, object);
		}
	}

}
