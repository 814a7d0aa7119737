package MITI.sdk.id.objects;

import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRReportItem;
import MITI.sdk.id.MIRSystemId;

/**
 * MIRReportItem objects get a logical identity made of the link and their position.
 */
public class MIRReportItemIdentity extends MIRObjectIdentity {


	/**
	 * Create an identity for the given object.
	 * @param object the object to get an identity
	 */
	protected MIRReportItemIdentity (MIRObject object) {
		super(object);
	}

	@Override
	protected void computeSystemId(MIRMetaLink link, MIRObject object) {
		if (object instanceof MIRReportItem) {
			type = MIRSystemId.Type.LOGICAL;
			// The local part is the link ID in brackets followed by the item position. Two items
			// under the same link with the same position get the same identity.
			localPart = "[" + link.getID() + "]" + ((MIRReportItem)object).getPosition();
		} else {
			super.computeSystemId(link, object);
		}
	}

}
