/*
 * Value holder that describes a bridge and the product it connects to. It is filled in a single
 * constructor call and read through getters. There are no setters, but the fields are protected,
 * so subclasses can still change them. Nothing is validated or defaulted, so a null argument stays
 * null.
 */
package MITI.bridges.javabridgeinterface;

public class BridgeSpecification {
	protected String productWeb; 
	protected String productCompany; 
	protected String productName; 
	protected String productVersion; 
	protected String productCategory; 
	protected String productCoverage; 
	protected String productInterface; 
	protected String productMethodology; 
	protected String bridgeId; 
	protected String bridgeVersion; 
	protected String bridgeToolTip; 
	/**
	 * Read through getMultiModel, which has no "is" prefix.
	 */
	protected boolean isMultiModel; 
	protected boolean isDriverLiveDownloadEnabled; 

	/**
	 * Eleven of the parameters are positional Strings, so swapping two of them, e.g. productName
	 * and productVersion, compiles and silently stores each value under the wrong getter.
	 */
	public BridgeSpecification(String productWeb,
			String productCompany, String productName, String productVersion,
			String productCategory, String productCoverage, 
			String productInterface, String productMethodology,
			String bridgeId, String bridgeVersion, String bridgeToolTip, boolean isMultiModel, boolean isDriverLiveDownloadEnabled) {
		this.productWeb = productWeb;
		this.productCompany = productCompany;
		this.productName = productName;
		this.productVersion = productVersion;
		this.productCategory = productCategory;
		this.productCoverage = productCoverage;
		this.productInterface = productInterface;
		this.productMethodology = productMethodology;
		this.bridgeId  = bridgeId;
		this.bridgeVersion  = bridgeVersion;
		this.bridgeToolTip = bridgeToolTip;
		this.isMultiModel = isMultiModel;
		this.isDriverLiveDownloadEnabled = isDriverLiveDownloadEnabled;
	}
	public String getProductWeb() {
		return productWeb;
	}
	public String getProductCompany() {
		return productCompany;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductVersion() {
		return productVersion;
	}
	public String getProductCategory() {
		return productCategory;
	}
	public String getProductCoverage() {
		return productCoverage;
	}
	public String getProductInterface() {
		return productInterface;
	}
	public String getProductMethodology() {
		return productMethodology;
	}
	public String getBridgeId() {
		return bridgeId;
	}
	public String getBridgeVersion() {
		return bridgeVersion;
	}
	public String getBridgeToolTip() {
		return bridgeToolTip;
	}
	public boolean getMultiModel() {
		return isMultiModel;
	}
	public boolean getDriverLiveDownloadEnabled() {
		return isDriverLiveDownloadEnabled;
	}
	
}
