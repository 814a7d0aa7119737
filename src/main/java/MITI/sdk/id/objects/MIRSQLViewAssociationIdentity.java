package MITI.sdk.id.objects;

import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.id.MIRSystemId;

/**
 * MIRSQLViewAssociation objects have to be contextual (link-dependent).
 */
public class MIRSQLViewAssociationIdentity extends MIRObjectIdentity {


	/**
	 * Create an identity for the given object.
	 * @param object the object to get an identity
	 */
	protected MIRSQLViewAssociationIdentity (MIRObject object) {
		super(object);
	}


	@Override
	protected void computeSystemId(MIRMetaLink link, MIRObject object) {
		if (object instanceof MIRSQLViewAssociation) {
			type = MIRSystemId.Type.RANDOM;
			// The local part is the link ID, the element type and the composed name from getName.
			// For example, "[linkId,type]a,v,c".
			localPart = "[" + link.getID() + "," + object.getElementType() + "]" + getName((MIRSQLViewAssociation) object);
		} else {
			super.computeSystemId(link, object);
		}
	}


	/**
	 * Appends the destination view entity name and then the source classifier name, each only when
	 * present. With both absent this is just the association name.
	 */
	protected static String getName(MIRSQLViewAssociation assoc){
		String name = assoc.getName();
		if ( assoc.getDestinationSQLViewEntity() != null) {
			name += "," + assoc.getDestinationSQLViewEntity().getName();
		}
		if ( assoc.getSourceClassifier() != null) {
			name += "," + assoc.getSourceClassifier().getName();
		}
		return name;
	}
}
