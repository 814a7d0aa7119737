/*
 * Resolves the schemas, classifiers, features and routines that parsed SQL expression nodes refer
 * to, as shared groundwork for concrete parsers built on the expression analyzer. The constructor
 * fixes a default schema and, when that schema's parent qualifies, a default catalog, then refines
 * the database type from the catalog's data store. Name parts from element or operation nodes are
 * split into qualifier names and handed to the subclass's abstract getDataPackage for the real
 * lookup. Unqualified references can also be tried against fallback schema lists chosen per
 * database type. All name matching goes through getItems, whose collation depends on database
 * type, object kind and per-connection case sensitivity settings.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class ParserBase extends MIRExpressionAnalyzer
{
	/**
	 * Package used for one-part names; null when the constructor could not map the given element
	 * to a data package.
	 */
	protected MIRDataPackage defaultSchema;
	/**
	 * Parent of defaultSchema, set only when that parent is of element type 267; it drives
	 * database type detection and supplies connection server and database names in
	 * getSchemaFullName.
	 */
	protected MIRSystemPackage defaultCatalog;
	/**
	 * When true, getSchemaFullName reads the part before the schema as a schema-level name instead
	 * of a catalog; set through the setter or by detectDbType.
	 */
	protected boolean isCatalogSupported;
	
	//constructor for parsers
	public ParserBase(MIRLogger logger, MIRNamespaceElement defaultSchema, int parserType, int databaseType)
	{
		super(logger, parserType, databaseType);
		// The static overload maps the element to its data package, going through an operation's
		// associated class or a classifier's connection package when present.
		this.defaultSchema = getDataPackage(defaultSchema);
		if (this.defaultSchema != null)
		{
			MIRObject catalog = this.defaultSchema.getParent();
			// Any other parent leaves defaultCatalog null, so detectDbType falls back to the
			// passed type.
			if (catalog != null && catalog.isInstanceOf((short) 267))
			{
				this.defaultCatalog = (MIRSystemPackage)catalog;
			}
		}
		// Must run after defaultCatalog is set because detectDbType reads it; the resulting type
		// governs every later getDatabaseType() check in this class.
		setDatabaseType(detectDbType(databaseType));
	}

	public void getSrcElements(MIRElementNode element,
			Collection<MIRClassifier> srcClasses,
			Collection<MIRElement> srcGroups)
	{
		// Wraps the node in LookupOptions with the flag false and delegates to the inherited
		// overload.
		getSrcElements(new LookupOptions(element, false), srcClasses, srcGroups);
	}
	public void setIsCatalogSupported(boolean  isCatalogSupported )
	{
		this.isCatalogSupported = isCatalogSupported;
	}

	/**
	 * Method returns real database type based on the data store of the default catalog.
	 * If it is not possible to detect than databaseType value is returned.
	 * @param databaseType
	 * @return
	 */
	protected int detectDbType(int databaseType)
	{
		//if catalog is defined the system type can be determined from it.
		if (defaultCatalog != null)
		{
			MIRDataStoreVersion dsVersion = MIRDataTypeLib.getDataStore(defaultCatalog);
			// An invalid data store version gives nothing to infer from, so the passed type is
			// kept.
			if (dsVersion.isValid())
			{
				int systemType = MIRExpressionAnalyzer.getExpressionDatabaseType(dsVersion.getDataStoreType());
				// Side effect: this case also turns on catalog support, which changes how
				// getSchemaFullName reads three-part names.
				if (systemType == 5 && dsVersion.getDataStoreType().toUpperCase().contains("NETEZZA"))
				{
					isCatalogSupported = true;
				}
				// A mapped value of 0 means the analyzer does not know the store type, so the
				// constructor argument wins.
				return (systemType != 0)? systemType : databaseType; 
			}
		}
		return databaseType;
	}

	/**
	 * Only element nodes with one of four destination element types and operation nodes yield
	 * parts; anything else returns null, which getDataPackage(expnode, isRoutine) treats as no
	 * package.
	 */
	private List<MIRElementNamePart> getElementNameParts(MIRExpressionNode expnode) {
		List<MIRElementNamePart> lstParts = null;
		if ((expnode instanceof MIRElementNode) &&
				(((MIRElementNode)expnode).getDestinationElementType() == 75 || 
						((MIRElementNode)expnode).getDestinationElementType() == 66 ||
						((MIRElementNode)expnode).getDestinationElementType() == 49 ||
						((MIRElementNode)expnode).getDestinationElementType() == 23)) { 
			lstParts = ((MIRElementNode)expnode).getElementNamePartByPosition();
		}
		else if (expnode instanceof MIROperationNode) {
			lstParts = ((MIROperationNode)expnode).getElementNamePartByPosition();
		}
		return lstParts ;
	}

	/**
	 * get catalog and schema from connection name and schema from element name escaped or not. 
	 * @param lstParts element name parts of incoming element or routine
	 * @return two element array of
	 * <ol>
	 * <li> Catalog name </li> 
	 * <li> Schema name </li> 
	 * </ol>
	 */
	private String[] getSchemaFullName(List<MIRElementNamePart> lstParts) {
		// Defaults come from the default catalog's connection; if the database name is empty and
		// the catalog is a store connection, its own name stands in.
		String catalog = MIRConnectionManager.getServerName(defaultCatalog);
		String schema = MIRConnectionManager.getDatabaseName(defaultCatalog);
		if((schema == null || schema.isEmpty()) && (defaultCatalog instanceof MIRStoreConnection))
		{
			schema = defaultCatalog.getName();
		}
		// The last part is the referenced item itself, so the second-to-last part is its schema
		// qualifier.
		String fullSchema =	MIRBridgeLib.removeQuotes(lstParts.get(lstParts.size()-2).getName());
		
		//test is catalog supported
		int dbType = getDatabaseType();
		boolean isSchemaBased = isSchemaBasedDatabase(dbType);
		// idx 0 reads the part before the schema as a schema name, idx 1 reads it as a catalog.
		int idx = (isCatalogSupported || ! isSchemaBased)? 0 : 1;
		
		//process default catalog
		if (lstParts.size() > 3)			//there are more the 3 values 
		{
			StringBuilder srv = new StringBuilder();
			for (int i = 0; i < lstParts.size() - 3; i++)
			{
				if (i != 0)
				{
					srv.append('.');
				}
				srv.append(MIRBridgeLib.removeQuotes(lstParts.get(i).getName()));
			}
			catalog = srv.toString();
			schema = lstParts.get(lstParts.size() - 3).getName();
		}
		else if (lstParts.size() > 2)
		{
			if (idx == 0)
			{
				schema = lstParts.get(lstParts.size() - 3).getName();
			}
			else
			{
				catalog = lstParts.get(lstParts.size() - 3).getName();
			}
		}

		// For database type 1 when the catalog is read as a catalog, a leading "@" is dropped and
		// quotes removed, so "@LINK" becomes "LINK".
		if (idx != 0 && getDatabaseType() == 1 && catalog != null && catalog.startsWith("@"))
		{
			String srv = catalog.substring(1);
			catalog = MIRBridgeLib.removeQuotes(srv);
		}
		// Index 0 carries the schema variable computed above, index 1 the unquoted second-to-last
		// part; getDataPackage(expnode, isRoutine) reads them in that order.
		return new String[] {schema, MIRBridgeLib.removeQuotes(fullSchema)};
	}
	
	/**
	 * Subclasses perform the actual package lookup; isEscaped reports whether the name part was
	 * quoted, isRoutine whether a routine is being resolved.
	 */
	protected abstract MIRDataPackage getDataPackage(String catalog, String schema, boolean isEscaped, boolean isRoutine);

	protected MIRDataPackage getDataPackage(MIRExpressionNode expnode, boolean isRoutine)
	{
		MIRDataPackage dp = null;
		List<MIRElementNamePart> lstParts = getElementNameParts(expnode);
		if (lstParts != null)
		{
			// A one-part name is unqualified, so the default schema is returned, possibly null.
			if (lstParts.size() == 1)
			{
		  		dp = defaultSchema;
			}
			else {
				MIRElementNamePart namePartEx;

				String[] fullName = getSchemaFullName(lstParts);

                String schema;
				String catalog;

				// extended treatment for package qualified element reference
				if    (getPackageName (expnode) != null) {
                    namePartEx = lstParts.get(lstParts.size() - 3);
					catalog = fullName[0];
					schema = "";
				}
				else {
			  		// Otherwise the second-to-last part is the schema qualifier and its quoting
			  		// flag is passed on.
			  		namePartEx = lstParts.get(lstParts.size()-2);
			  		schema = fullName[0];
			  		catalog = fullName[1];
				}
		  		// The two names are passed positionally in this order, followed by namePartEx's
		  		// quoting flag as isEscaped.
		  		dp = getDataPackage(schema, catalog, namePartEx.getQuoted(), isRoutine);
			}
		}
		return dp;
	}

	protected String getPackageName(MIRExpressionNode expnode) {
	    String pkg = null;

	    // Element nodes never yield a package name; operation nodes only when the parser options
	    // enable packages.
	    if (getOptions().supportPackages() && (expnode instanceof MIROperationNode)) {

	        MIROperationNode opNode = (MIROperationNode)expnode;
	        
	        // check if qualified routine reference
	        if (opNode.getElementNamePartCount () > 2) {
	            
	            // assume second last part as package name
	            MIRElementNamePart namePart =
	                opNode.getElementNamePartByPosition ().get(opNode.getElementNamePartCount ()-2);
	            pkg = namePart.getName ();
	        }
	    }
	    
	    return pkg;
	}

	/**
	 * Shared empty result so callers can iterate without null checks.
	 */
	private static final MIRDataPackage[] NO_PACKAGES = new MIRDataPackage[0];
	
	MIRDataPackage[] getAlternativeDataPackages(MIROperationNode opNode) 
	{
		List<MIRElementNamePart> elNameParts = opNode.getElementNamePartByPosition();
		// Alternatives apply only to a single-part name or one whose qualifier before the last
		// part is empty; an empty list or a real qualifier yields no packages.
		if (elNameParts.isEmpty() || (elNameParts.size() != 1 &&
				!elNameParts.get(elNameParts.size()-2).getName().isEmpty()))
		{
			return NO_PACKAGES;
		}
		
		return getAlternativeDataPackagesInternal(opNode, false);
	}
	
	MIRDataPackage[] getAlternativeDataPackages(MIRElementNode elNode) 
	{
		List<MIRElementNamePart> elNameParts = elNode.getElementNamePartByPosition();
		// Same qualifier rule as the operation-node overload.
		if (elNameParts.isEmpty() || (elNameParts.size() != 1 &&
				!elNameParts.get(elNameParts.size()-2).getName().isEmpty()))
		{
			return NO_PACKAGES;
		}
		
		return getAlternativeDataPackagesInternal(elNode, true);
	}
	
	/*
	 * Looks up the data packages named by getAlternativeDataPackageNames() for the given node.
	 */
	protected MIRDataPackage[] getAlternativeDataPackagesInternal(MIRExpressionNode elNode, boolean isRoutine)
	{	
		String catalog;
		
		// Operation nodes and one-part element names use an empty catalog; multi-part element
		// names take index 0 of getSchemaFullName.
		if (elNode instanceof MIROperationNode || 
				((elNode instanceof MIRElementNode) && (((MIRElementNode)elNode).getElementNamePartCount() == 1)))
		{
			catalog = "";
		}
		else
		{
			catalog = getSchemaFullName(getElementNameParts(elNode))[0];
		}
		
		String[] schemaNames = getAlternativeDataPackageNames();
		// Null means the current database type has no fallback schemas.
		if (schemaNames == null)
		{
			return NO_PACKAGES;
		}
		
		final List<MIRDataPackage> result = new LinkedList<MIRDataPackage>();
		for (String schema : schemaNames)
		{
			// Each fallback name is looked up as escaped, and the subclass result is added as is,
			// one entry per name in list order.
			result.add(getDataPackage(catalog, schema, true, isRoutine));
		}
		return result.toArray(new MIRDataPackage[result.size()]);
	}
	
	/**
	 * to be overridden for system packages that need different behavior. 
	 * @return one-dimensional array of schema names or null if there are none
	 */

	protected String[] getAlternativeDataPackageNames() {
		// Fallback lists by database type: 1 gives two schemas, 5 and 2 one each; any other type
		// returns null.
		if(getDatabaseType() == 1)
		{
			return new String[] {"PUBLIC", "SYS" };
		}
		else if(getDatabaseType() == 5)
		{
			return new String[] {"pg_catalog"};
		}
		else if(getDatabaseType() == 2)
		{
			return new String[] {"dbo"};
		}
		return null;
	}

	protected MIRElement getClassifier(String packagePart, boolean isPattern, MIRPackage dataPackage)
	{
		// A null package yields null without searching.
		if (dataPackage == null)
		{
			return null;
		}
		// Own namespace elements are searched first and imported ones only when nothing matched;
		// only a hit of element type 49 or 75 is returned, otherwise null.
		MIRModelObject obj = (MIRModelObject)getItem(packagePart, isPattern, dataPackage.getNamespaceElements());
		if (obj == null)
		{
			obj = (MIRModelObject)getItem(packagePart, isPattern, dataPackage.getImportedNamespaceElements());
		}
		if (obj != null &&
				(obj.isInstanceOf((short) 49) ||
						obj.isInstanceOf((short) 75) ))
		{
			return obj;
		}
		return null;
	}

	protected List<MIRFeature> getFeatures(String attName, boolean isPattern, Collection<MIRClassifier> classifiers)
	{
		// A single name becomes a one-token path for the multi-token overload.
		return getFeatures(new String[] { attName }, isPattern, classifiers);
	}
	
	/**
	 * get Features based on the name of the feature and set of classifiers.
	 * @param attTokens
	 * @param isPattern
	 * @param classifiers
	 * @return
	 */
	protected List<MIRFeature> getFeatures(String[] attTokens, boolean isPattern, Collection<MIRClassifier> classifiers)
	{
		// Walks a dotted path: each non-last token must match a feature whose type, or array
		// element type, is a class type, and that class becomes the search scope for the next
		// token; for {addr, city} over C, addr of class type A moves the lookup of city into A.
		List<MIRFeature> result = new ArrayList<MIRFeature>();
		Collection<MIRClassifier> testClassifiers = classifiers;
		for (int i = 0; i < attTokens.length; i++)
		{
			String attName = attTokens[i];
			Collection<MIRClassifier> innerClassifiers = new ArrayList<MIRClassifier>();
			for (MIRClassifier cls : testClassifiers)
			{
				MIRFeature fea = getItem(attName, isPattern, cls.getFeatures());
				if (fea != null)
				{
					if (i != attTokens.length - 1)
					{
						MIRClassType classType = getHierarchicalType(fea.getType());
						if (classType != null)
						{
							innerClassifiers.add(classType.getAssociatedClass());
							// Skips adding the intermediate feature, since only the end of the
							// path is returned.
							continue;
						}
					}
					// Reached for the last token, or for a non-last token whose type is not a
					// class type; in that case that feature is returned and the path stops there.
					result.add(fea);
				}
			}
			// If no classifier advanced, later tokens search an empty collection and add nothing.
			testClassifiers = innerClassifiers;
		}
		return result;
	}

	private static MIRClassType getHierarchicalType(MIRType type)
	{
		// Unwraps one derived-type level, so an array of a class type also counts as hierarchical.
		if (type instanceof MIRDerivedType)
		{
			type = ((MIRDerivedType)type).getArrayOfType();
		}
		if (type instanceof MIRClassType)
		{
			return (MIRClassType)type;
		}
		return null;
	}

	protected List<MIRFeature> getFeaturesByPosition(int position, Collection<MIRClassifier> classifiers)
	{
		// Matches by exact position only, across every given classifier, with no name check.
		List<MIRFeature> lstResult = new ArrayList<MIRFeature>();
		for (MIRClassifier classifier : classifiers)
		{
			Iterator<MIRFeature> iter = classifier.getFeatures().iterator();
			while(iter.hasNext())
			{
				MIRFeature fea = iter.next();
				if (fea.getPosition() == position)
				{
					lstResult.add(fea);
				}
			}
		}
		return lstResult;
	}
	
	/**
	 * get all elements by given name 
	 * 
	 * @param name element name
	 * @param isPattern indicates that name argument is pattern
	 * @return
	 */
	protected List<MIRNamespaceElement> getOperations(String name, boolean isPattern, MIRDataPackage catalog)
	{
		// Null package yields null; imported elements are searched only when the package's own
		// elements give no match.
		if (catalog == null)
		{
			return null;
		}
		List<MIRNamespaceElement> result = getItems(name, isPattern, catalog.getNamespaceElements());
		if (result == null || result.isEmpty())
		{
			result = getItems(name, isPattern, catalog.getImportedNamespaceElements());
		}
		return result;
	}
	
	protected int getStatementType(MIRObject mobj)
	{
		// The start object is checked first; walking up stops with -1 when the chain ends or
		// leaves expression nodes before reaching element type 134.
		while(mobj.getElementType() != 134 )
		{
			mobj = mobj.getParent();
			if (mobj == null || !(mobj instanceof MIRExpressionNode))
			{
				return -1;
			}
		}
		// The cast relies on type 134 nodes being statement nodes.
		return ((MIRStatementNode)mobj).getStatementType();
	}
	
	

	protected void setCollationLineageOption(MIRObject srcObject, 
                                             boolean isConstExpr) 
	{
		// The collation mode is derived from srcObject by the rules in getCollationMode.
		MIRExpressionAnalyzerHelper.setCollationLineageOption(srcObject, 
                                                              isConstExpr,
                                                              getCollationMode(srcObject));
		
	}

	/**
	 * Deletes the expression of the classifier map and the expressions of its feature maps.
	 * @param classifierMap
	 */
	static void cleanupExpressions(MIRClassifierMap classifierMap) 
	{
		// Without a classifier-level expression the feature map expressions are left untouched.
		if (classifierMap.getExpression() == null)
		{
			return;
		}
		classifierMap.getExpression().delete(); //delete mapping for data table.
		for (MIRFeatureMap featureMap : classifierMap.getFeatureMaps())
		{
			if (featureMap.getExpression() != null)
			{
				featureMap.getExpression().delete();
			}
		}
	}

	public static void setSystemType(int systemType, MIRSystemPackage system)
	{
		//set system type based on the database tpe. 
		MIRModel model = system.getRootModel();
		//prefer the system type of the root model when it matches.
		if (model != null && (getExpressionDatabaseType(model.getSystemType()) == systemType))
		{
			system.setSystemType(model.getSystemType());
		}
		else
		{
			if (systemType == 1)
			{
				system.setSystemType("ORACLE");
			}
			else if (systemType == 2)
			{
				system.setSystemType("MICROSOFT SQL SERVER");
			}
			else if (systemType == 3)
			{
				system.setSystemType("DB2/UDB");
			}
			else if (systemType == 4)
			{
				system.setSystemType("TERADATA");
			}
			else if (systemType == 11)
			{
				system.setSystemType("HIVE");
			}
			else if (systemType == 5)
			{
				system.setSystemType("POSTGRESQL");
			}
			else if (systemType == 20)
			{
				system.setSystemType("SNOWFLAKE");
			}
			else if (systemType == 9)
			{
				system.setSystemType("ODBC");
			}
			else if (systemType == 10)
			{
				system.setSystemType("MYSQL");
			}
			else if (systemType == 12)
			{
				system.setSystemType("ACCESS");
			}
			else if (systemType == 13)
			{
				system.setSystemType("TALEND.VECTORWISE");
			}
			else if (systemType == 14)
			{
				system.setSystemType("ORACLE BI SERVER");
			}
			else if (systemType == 15)
			{
				system.setSystemType("APACHE CASSANDRA");
			}
			else if (systemType == 16)
			{
				system.setSystemType("HP VERTICA");
			}
			else if (systemType == 17)
			{
				system.setSystemType("SALESFORCE");
			}
			else if (systemType == 18)
			{
				system.setSystemType("SAP HANA");
			}
			else if (systemType == 19)
			{
				system.setSystemType("PRESTO");
			}
			else if (systemType == 21)
			{
				system.setSystemType("REDSHIFT");
			}
			else if (systemType == 22)
			{
				system.setSystemType("DENODO");
			}
			else if (systemType == 23)
			{
				system.setSystemType("AMAZONAURORA");
			}
			else if (systemType == 24)
			{
				system.setSystemType("GOOGLE BIGQUERY");
			}
			else if (systemType == 25)
			{
				system.setSystemType("AMAZONATHENA");
			}
			else if (systemType == 26)
			{
				system.setSystemType("SYBASE AS ENTERPRISE");
			}
			else
			{
				system.setSystemType(MIRExpressionLangType.getName(systemType));
			}
		}
	}
		
	protected <T extends MIRObject> T getItem(String name, boolean isPattern, Collection<T> results)
	{
		List<T> items = getItems(name, isPattern, results);
		if (items != null && !items.isEmpty())
		{
			// Returns the first match from getItems, or null when there is none.
			return items.get(0);
		}
		return null;
	}
	protected <T extends MIRObject> List<T> getItems(String name, boolean isPattern, Collection<T> results)
	{
		if (results != null && !results.isEmpty())
		{
			// Collation is chosen from the first element only, so a mixed collection is matched by
			// that element's kind; a null or empty collection returns an empty list without
			// calling the helper.
			return MIRExpressionAnalyzerHelper.getItems(name, isPattern, results, getCollationMode(results.iterator().next()));
		}
		return Collections.emptyList();
	}
	
	private static MIRSystemPackage getCatalog(MIRObject currObj)
	{
		while(currObj != null)
		{
			if (currObj instanceof MIRSystemPackage)
			{
				return (MIRSystemPackage)currObj;
			}
			// Non-package namespace elements jump to their data package instead of their parent,
			// so a table reaches its catalog through its package.
			currObj = (currObj instanceof MIRNamespaceElement && !(currObj instanceof MIRDataPackage))? 
					getDataPackage((MIRNamespaceElement)currObj) : currObj.getParent();
		}
		return null;
	}
	
	private static MIRDataPackage getDataPackage(MIRNamespaceElement elem)
	{
		if (elem instanceof MIRDataPackage)
		{
			return (MIRDataPackage)elem;
		}
		// An operation is replaced by its associated class when it has one, so the class's
		// connection package is preferred.
		if (elem instanceof MIROperation)
		{
			MIRClassifier associatedClass = ((MIROperation)elem).getAssociatedClass();
			if (associatedClass != null)
			{
				elem = associatedClass;
			}
		}
		if (elem instanceof MIRClassifier)
		{
			MIRDataPackage dp =  ((MIRClassifier)elem).getConnectionDataPackage();
			if (dp != null)
			{
				return dp;
			}
		}
		
		return (elem != null)? elem.getDataPackage() : null;
	}
	
	private CollationMode getCollationMode(MIRObject obj)
	{
		// Starts from the analyzer's default mode and overrides it per database type and object
		// kind.
		CollationMode collationMode = getCollationMode();
		//exp: looking up column is not case sensitive
		if (getDatabaseType() == 10 && obj instanceof MIRFeature)
		{
			// For type 10 features the later configurable branch can still switch back to case
			// sensitive, because only the type 24 check stops it.
			collationMode = CollationMode.CaseInsensitive;
		}
		//exp: Bigquery classifier names are case sensitive
		if (getDatabaseType() == 24 && obj instanceof MIRClassifier)
		{
			collationMode = CollationMode.CaseSensitive;
		}
		else if (MIRParserOptions.isConfigurableCollation(getDatabaseType(), getParserType()))
		{
			// Case sensitivity is set per connection by catalog name, so the object must first be
			// traced up to its system package.
			Set<String> set = MIRConnectionManager.getInstance().getCaseSensitiveConnections();
			if (!set.isEmpty())
			{
				MIRObject catalog = getCatalog(obj);
				if (catalog != null)
				{
					if (set.contains(catalog.getName()))
					{
						collationMode = CollationMode.CaseSensitive;
					}
				}
			}
		}
		return collationMode;
	}
}
