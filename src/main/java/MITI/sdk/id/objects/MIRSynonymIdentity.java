package MITI.sdk.id.objects;

import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSynonym;
import MITI.sdk.id.MIRSystemId;

/**
 * MIRSynonym objects have to be contextual (link-dependent).
 */
public class MIRSynonymIdentity extends MIRObjectIdentity {


	/**
	 * Create an identity for the given object.
	 * @param object the object to get an identity
	 */
	protected MIRSynonymIdentity (MIRObject object) {
		super(object);
	}


	@Override
	protected void computeSystemId(MIRMetaLink link, MIRObject object) {
		if (object instanceof MIRSynonym) {
			type = MIRSystemId.Type.RANDOM;
			// Unlike SQL view associations, the element type is not part of the local part. Only
			// the link ID and name are used.
			localPart = "[" + link.getID() + "]" + object.getName();
		} else {
			super.computeSystemId(link, object);
		}
	}

}
