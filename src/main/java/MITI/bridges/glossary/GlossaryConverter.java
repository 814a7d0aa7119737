/*
 * Chooses a glossary converter for each model. Models whose metadata origin has the SAP ECC
 * profile id go to SapEccGlossaryConverter; all others go to GlossaryConverterDefault, which also
 * receives the counter. The chosen converter is kept in _converter, so getCache reflects the most
 * recent convert call. setCounter must be called before convert for the counter to reach the
 * default converter.
 */
package MITI.bridges.glossary;

import MITI.MIRException;
import MITI.bridges.profiles.ProfileIds;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRGlossaryModel;
import MITI.sdk.MIRModel;

import java.util.Map;

public class GlossaryConverter implements IGlossaryConverter{

	/**
	 * String constants naming logical data types.
	 */
	public static class GlossaryDataTypeList {

        public static final String LOGICAL_BINARY = "Binary";
        public static final String LOGICAL_BOOLEAN = "Boolean";
        public static final String LOGICAL_NUMBER = "Number";
        public static final String LOGICAL_STRING = "String";
        public static final String LOGICAL_DATE = "Date";

 }

	IGlossaryConverter _converter;

	ICounter counter;

	public void setCounter(ICounter counter) {
		this.counter = counter;
	}

	@Override
	public MIRGlossaryModel convert(MIRModel model) throws MIRException {
		if ( model.getMetadataOrigin().getProfileId() == ProfileIds.SAP_ERP_CENTRAL_COMPONENT__SAP_ERP_CENTRAL_COMPONENT ){
			_converter = new SapEccGlossaryConverter();
		} else {
			_converter = new GlossaryConverterDefault();
			((GlossaryConverterDefault)_converter).setCounter(counter);
		}
		return _converter.convert(model);
	}

	/**
	 * Returns null before any convert call, and also when the last model was handled by the SAP
	 * ECC converter.
	 */
	public Map<MIRElement, MIRElement> getCache(){
		if ( _converter instanceof GlossaryConverterDefault ){
			return ((GlossaryConverterDefault)_converter).getObject2GlossaryMap();
		}
		return null;

	}


}
