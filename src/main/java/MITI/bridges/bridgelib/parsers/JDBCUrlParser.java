/*
 * Pulls a host, port, database name and data-store label out of a JDBC connection URL in one pass
 * that the constructor runs, and the four getters only read the results back. parse cleans the
 * text, then routes by lowercased prefix: jdbc:awsathena URLs are split into properties, Oracle
 * URLs go through a regex, and the rest are rewritten by createURI into a form java.net.URI
 * accepts. findHost, findPort and findDatabaseName then query that URI, with getSegment and
 * parseQueryParams supplying the path-or-query text and the lowercased key/value maps they read. A
 * value that cannot be found stays null.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.messages.MIRModelBridge.BLIB;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JDBCUrlParser
{
	/**
	 * Every prefix is lowercase because parse and the finders match them with startsWith against
	 * the lowercased URL; an uppercase constant would never match.
	 */
	protected final static String AS400_JDBC_URL_PREFIX = "jdbc:as400";
	protected final static String AWSATHENA_JDBC_URL_PREFIX = "jdbc:awsathena";
	protected final static String BIGQUERY_JDBC_URL_PREFIX = "jdbc:bigquery";
	protected final static String CASSANDRA_JDBC_URL_PREFIX = "jdbc:cassandra";
	protected final static String DB2_JDBC_URL_PREFIX = "jdbc:db2";
	protected final static String DENODO_JDBC_URL_PREFIX = "jdbc:denodo";
	protected final static String DERBY_JDBC_URL_PREFIX = "jdbc:derby";
	protected final static String ES_JDBC_URL_PREFIX = "jdbc:es";
	protected final static String HIVE2_JDBC_URL_PREFIX = "jdbc:hive2";
	protected final static String IMPALA_JDBC_URL_PREFIX = "jdbc:impala";
	protected final static String INFORMIX_JDBC_URL_PREFIX = "jdbc:informix-sqli";
	protected final static String MARIADB_JDBC_URL_PREFIX = "jdbc:mariadb";
	protected final static String MYSQL_JDBC_URL_PREFIX = "jdbc:mysql";
	protected final static String NETEZZA_JDBC_URL_PREFIX = "jdbc:netezza";
	protected final static String ORACLE_OCI_JDBC_URL_PREFIX = "jdbc:oracle:oci:";	
	protected final static String ORACLE_THIN_JDBC_URL_PREFIX = "jdbc:oracle:thin:";	
	protected final static String GREENPLUM_JDBC_URL_PREFIX = "jdbc:pivotal:greenplum";
	protected final static String POSTGRESQL_JDBC_URL_PREFIX = "jdbc:postgresql";
	protected final static String PRESTO_JDBC_URL_PREFIX = "jdbc:presto";
	protected final static String REDSHIFT_JDBC_URL_PREFIX = "jdbc:redshift";
	protected final static String SAP_JDBC_URL_PREFIX = "jdbc:sap";
	protected final static String SNOWFLAKE_JDBC_URL_PREFIX = "jdbc:snowflake";
	protected final static String SPARK_JDBC_URL_PREFIX = "jdbc:spark";
	protected final static String SQLSERVER_JDBC_URL_PREFIX = "jdbc:sqlserver";
	
	protected final static String SQLSERVER_JTDS_JDBC_URL_PREFIX = "jdbc:jtds:sqlserver";
	protected final static String SQLSERVER_MICROSOFT_JDBC_URL_PREFIX = "jdbc:microsoft:sqlserver";

	protected final static String SYBASE_JTDS_JDBC_URL_PREFIX = "jdbc:jtds:sybase";
		
	protected final static String SYBASE_TDS_JDBC_URL_PREFIX = "jdbc:sybase:tds:";
	protected final static String TERADATA_JDBC_URL_PREFIX = "jdbc:teradata";
	protected final static String VDB_JDBC_URL_PREFIX = "jdbc:vdb";
	protected final static String VERTICA_JDBC_URL_PREFIX = "jdbc:vertica";

	private final static String JDBC_URL_START = "jdbc:";
	
	/**
	 * Example: "user@//dbhost:1521/svc" gives host "dbhost", port ":1521" and service "/svc";
	 * "user@dbhost:1521:svc" gives service ":svc". The greedy username group lets the last '@'
	 * split user from address.
	 */
	private static Pattern ORACLE_CONNECT_PATTERN = Pattern.compile("(?<username>.*)@(?<ldap>ldap:)?(//)?(?<host>[^:/]+)(?<port>:[0-9]+)?(?<service>[:/][^:/]+)?(?<server>:[^:/]+)?(?<instance>/[^:/]+)?");

	
	/**
	 * These four stay null until parse finds a value, and a URL that fails every route leaves them
	 * null.
	 */
	private String host 			= null;
	private Integer port 			= null;
	private String databaseName 	= null;
	
	private String dataStoreType = null;
	
	/**
	 * A null or empty URL leaves all four values null, including the data-store type.
	 */
	public JDBCUrlParser(final String jdbcUrl)
	{
		parse(jdbcUrl);
	}
	
	private void parse(final String jdbcUrl)
	{
		if ((jdbcUrl == null) || jdbcUrl.isEmpty())
			return;

		BLIB.DBG_DEBUG.log(new Object[] {"Parse JDBC URL: " + jdbcUrl});
		
		// java.net.URI rejects backslashes and angle brackets, so they are removed before any
		// parsing. A SQL Server instance name after the host ("//host\instance") is no part of the
		// host, so it goes with its backslash.
		String trimmedJdbcUrl = jdbcUrl.replaceAll("(//[^/:;\\\\]*)\\\\[^/:;]*", "$1").replace("\\", ""); // remove backslashes
		trimmedJdbcUrl = trimmedJdbcUrl.replace("<", ""); // remove left angle brackets
		trimmedJdbcUrl = trimmedJdbcUrl.replace(">", ""); // remove right angle brackets
		
		// The lowercased copy serves only prefix and key matching; values are cut from
		// trimmedJdbcUrl, so host and database names keep their case.
		String lcaseJdbcUrl = trimmedJdbcUrl.toLowerCase();

		if (lcaseJdbcUrl.startsWith(AWSATHENA_JDBC_URL_PREFIX))
		{
			Map<String, String> queryParamMap = parseQueryParams(trimmedJdbcUrl.substring(AWSATHENA_JDBC_URL_PREFIX.length()), ";");
			this.databaseName = queryParamMap.get("s3outputlocation");
		}
		else if (lcaseJdbcUrl.startsWith(BIGQUERY_JDBC_URL_PREFIX))
		{
			if (trimmedJdbcUrl.contains("https://www.googleapis.com/bigquery/v2"))
			{
				// The fixed endpoint is swapped for a plain host name so the URI parses; port and
				// project id are then read from the rewritten URI and the real endpoint is stored
				// as the host. A BigQuery URL without that endpoint sets only the data-store type.
				trimmedJdbcUrl = trimmedJdbcUrl.replace("https://www.googleapis.com/bigquery/v2", "tempHost");

				URI jdbcUri = createURI(trimmedJdbcUrl);
				if (jdbcUri == null)
					return;
				
				this.host = "https://www.googleapis.com/bigquery/v2";
				this.port = findPort(jdbcUri, lcaseJdbcUrl);
				this.databaseName = findDatabaseName(jdbcUri, lcaseJdbcUrl);
			}
		}
		else if (lcaseJdbcUrl.startsWith(ORACLE_OCI_JDBC_URL_PREFIX) || lcaseJdbcUrl.startsWith(ORACLE_THIN_JDBC_URL_PREFIX))
		{
			String oracleConnectArgs;
			
			// The OCI prefix is tested first only to choose how many characters to drop; both
			// forms then share one pattern.
			if (lcaseJdbcUrl.startsWith(ORACLE_OCI_JDBC_URL_PREFIX))
				oracleConnectArgs = trimmedJdbcUrl.substring(ORACLE_OCI_JDBC_URL_PREFIX.length());
			else
				oracleConnectArgs = trimmedJdbcUrl.substring(ORACLE_THIN_JDBC_URL_PREFIX.length());
			
			Matcher m = ORACLE_CONNECT_PATTERN.matcher(oracleConnectArgs);
			
			// The whole remainder must match; otherwise host, port and name all stay null while
			// the data-store type is still set.
			if (m.matches())
			{
				this.host = m.group("host");
				
				String portNumber = m.group("port");
				
				if (portNumber != null)
				{
					try
					{
						// substring(1) drops the ':' the group captured; a digit string too large
						// for an int throws and leaves the port null.
						this.port = Integer.parseInt(portNumber.substring(1));
					}
					catch (NumberFormatException e)
					{
					}
				}
				
				String serviceName = m.group("service");
				
				if (serviceName != null)
				{
					// Drops the leading ':' or '/' so ":svc" and "/svc" both yield "svc".
					this.databaseName = serviceName.substring(1);
				}
			}
		}
		else
		{
			// A URI that fails to parse returns here, before findDataStoreType, so the type stays
			// null too.
			URI jdbcUri = createURI(trimmedJdbcUrl);
			if (jdbcUri == null)
				return;
			
			this.host = findHost(jdbcUri);
			this.port = findPort(jdbcUri, lcaseJdbcUrl);
			this.databaseName = findDatabaseName(jdbcUri, lcaseJdbcUrl);
		}
		
		this.dataStoreType = findDataStoreType(lcaseJdbcUrl);
	}
	
	private URI createURI(final String jdbcUrl)
	{
		URI jdbcUri = null;
		
		try
		{
			String jdbcUrlWithoutPrefix;
			
			if (jdbcUrl.toLowerCase().startsWith(BIGQUERY_JDBC_URL_PREFIX))
			{
				String temp = jdbcUrl;
				
				if (jdbcUrl.indexOf(";") != -1)
					temp = jdbcUrl.replaceFirst(";", "/");
				
				jdbcUrlWithoutPrefix = temp.substring(JDBC_URL_START.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(GREENPLUM_JDBC_URL_PREFIX))
			{
				String temp = jdbcUrl;
				
				if (jdbcUrl.indexOf(";") != -1)
					temp = jdbcUrl.replaceFirst(";", "/");
				
				// The multi-part prefix is replaced by a one-word scheme, since a colon after
				// "pivotal" would otherwise end the scheme there and leave no authority to parse.
				jdbcUrlWithoutPrefix = "greenplum" + temp.substring(GREENPLUM_JDBC_URL_PREFIX.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(SQLSERVER_JDBC_URL_PREFIX))
			{
				String temp = jdbcUrl;
				
				if (jdbcUrl.indexOf(";") != -1)
					temp = jdbcUrl.replaceFirst(";", "/");
				
				jdbcUrlWithoutPrefix = temp.substring(JDBC_URL_START.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(SQLSERVER_MICROSOFT_JDBC_URL_PREFIX))
			{
				String temp = jdbcUrl;
				
				if (jdbcUrl.indexOf(";") != -1)
					temp = jdbcUrl.replaceFirst(";", "/");
				
				jdbcUrlWithoutPrefix = "sqlserver" + temp.substring(SQLSERVER_MICROSOFT_JDBC_URL_PREFIX.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(SQLSERVER_JTDS_JDBC_URL_PREFIX))
			{
				jdbcUrlWithoutPrefix = "sqlserver" + jdbcUrl.substring(SQLSERVER_JTDS_JDBC_URL_PREFIX.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(SYBASE_JTDS_JDBC_URL_PREFIX))
			{
				jdbcUrlWithoutPrefix = "sybase" + jdbcUrl.substring(SYBASE_JTDS_JDBC_URL_PREFIX.length());
			}
			else if (jdbcUrl.toLowerCase().startsWith(SYBASE_TDS_JDBC_URL_PREFIX))
			{
				jdbcUrlWithoutPrefix = "sybase://" + jdbcUrl.substring(SYBASE_TDS_JDBC_URL_PREFIX.length());
			}
			else
			{
				jdbcUrlWithoutPrefix = jdbcUrl.substring(JDBC_URL_START.length());
			}
		
			jdbcUri = new URI(jdbcUrlWithoutPrefix);
		}
		catch (final URISyntaxException e)
		{
			// The failure is only logged; the null result makes parse stop.
			BLIB.DBG_DEBUG.log(new Object [] {"Invalid JDBC URL: " + jdbcUrl, e});
		}
		
		return (jdbcUri);
	}
	
	private String findHost(final URI jdbcUri)
	{
		// URI.getHost returns null for opaque URIs and for authorities it cannot read as a server,
		// which leaves the host null.
		return jdbcUri.getHost();
	}

	private Integer findPort(final URI jdbcUri, final String lcaseJdbcUrl)
	{
		Integer value = null;
		
		if (lcaseJdbcUrl.startsWith(TERADATA_JDBC_URL_PREFIX))
		{
			// Example: segment "DATABASE=db,DBS_PORT=1025" has its commas turned into '/' and
			// splits into {database=db, dbs_port=1025}, giving port 1025. With no dbs_port key,
			// parseInt receives null and throws, so the port stays null.
			String segment = getSegment(jdbcUri);
			
			if ((segment != null) && !segment.isEmpty())
			{
				Map<String, String> params = parseQueryParams(segment.replace(",", "/"), "/");
				
				try
				{
					value = Integer.parseInt(params.get("dbs_port"));
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		else
		{
			// URI.getPort returns -1 when the URL names no port; that is mapped to null rather
			// than a number.
			value = (jdbcUri.getPort() != -1) ? jdbcUri.getPort() : null;
		}

		return value;
	}
	
	/**
	 * Branches are keyed by prefix, and each reads the segment in the layout that prefix uses; the
	 * first matching branch decides, even when it yields null.
	 */
	private String findDatabaseName(final URI jdbcUri, final String lcaseJdbcUrl)
	{
		String value = null;
		String segment = getSegment(jdbcUri);
		
		if ((segment != null) && !segment.isEmpty())
		{
			if (lcaseJdbcUrl.startsWith(BIGQUERY_JDBC_URL_PREFIX))
			{
				Map<String, String> queryParamMap = parseQueryParams(segment, ";");
				value = queryParamMap.get("projectid");
			}
			else if (lcaseJdbcUrl.startsWith(INFORMIX_JDBC_URL_PREFIX))
			{
				// The database name is the part before the first ':'
				
				int p = segment.indexOf(":");
				
				if (p != -1)
				{
					// Example: "db:INFORMIXSERVER=s" yields "db"; a segment with no ':' yields
					// null.
					value = segment.substring(0, p);
				}
			}
			else if (lcaseJdbcUrl.startsWith(GREENPLUM_JDBC_URL_PREFIX))
			{
				Map<String, String> queryParamMap = parseQueryParams(segment, ";");
				value = queryParamMap.get("databasename");
			}
			else if (lcaseJdbcUrl.startsWith(SQLSERVER_JDBC_URL_PREFIX) || lcaseJdbcUrl.startsWith(SQLSERVER_MICROSOFT_JDBC_URL_PREFIX))
			{
				Map<String, String> queryParamMap = parseQueryParams(segment, ";");
				
				// Fall back to the "database" property when "databaseName" is absent
				
				value = queryParamMap.get("databasename");
				
				if (value == null)
				{
					value = queryParamMap.get("database");
				}
			}
			// A segment that is the query string holds properties, not a name: such a Presto URL
			// falls through to the last branch, which leaves the name null.
			else if (lcaseJdbcUrl.startsWith(PRESTO_JDBC_URL_PREFIX) && !segment.equals(jdbcUri.getQuery()))
			{
				// Example: path "catalog/schema" yields "catalog"; a single-part path is taken
				// whole.
				int p = segment.indexOf("/");
				
				if (p != -1)
				{
					value = segment.substring(0, p);
				}
				else
				{
					value = segment;
				}
			}
			else if (lcaseJdbcUrl.startsWith(SAP_JDBC_URL_PREFIX))
			{
				Map<String, String> queryParamMap = parseQueryParams(segment, "&");
				
				value = queryParamMap.get("currentschema");
				
				if (value == null)
				{
					value = queryParamMap.get("databasename");
				}
			}
			else if (lcaseJdbcUrl.startsWith(SNOWFLAKE_JDBC_URL_PREFIX))
			{
				Map<String, String> queryParamMap = parseQueryParams(segment, "&");
				value = queryParamMap.get("db");
			}
			else if (lcaseJdbcUrl.startsWith(TERADATA_JDBC_URL_PREFIX))
			{
				// Teradata separates properties with commas; turning them into '/' lets the same
				// splitter used for the port read them.
				segment = segment.replace(",", "/");
				
				Map<String, String> queryParamMap = parseQueryParams(segment, "/");
				value = queryParamMap.get("database");
			}
			else if (!segment.equals(jdbcUri.getQuery()))
			{
				// Default for everything else: the text before the first ';' is the name, so
				// "mydb;create=true" yields "mydb".
				int p = segment.indexOf(";");
				
				if (p != -1)
				{
					value = segment.substring(0, p);
				}
				else
				{
					value = segment;
				}
			}
		}
		
		return value;
	}

	/**
	 * Prefixes are tested in order and the first match wins; several prefixes map to one label,
	 * and an unknown prefix yields null.
	 */
	private String findDataStoreType(final String lcaseJdbcUrl)
	{
		String value = null;
		
		if (lcaseJdbcUrl.startsWith(AS400_JDBC_URL_PREFIX))
		{
			value = "AS/400";
		}
		else if (lcaseJdbcUrl.startsWith(AWSATHENA_JDBC_URL_PREFIX))
		{
			value = "AMAZONATHENA";
		}
		else if (lcaseJdbcUrl.startsWith(BIGQUERY_JDBC_URL_PREFIX))
		{
			value = "GOOGLE BIGQUERY";
		}
		else if (lcaseJdbcUrl.startsWith(CASSANDRA_JDBC_URL_PREFIX))
		{
			value = "APACHE CASSANDRA";
		}
		else if (lcaseJdbcUrl.startsWith(DB2_JDBC_URL_PREFIX))
		{
			value = "DB2/UDB";
		}
		else if (lcaseJdbcUrl.startsWith(DENODO_JDBC_URL_PREFIX))
		{
			value = "DENODO";
		}
		else if (lcaseJdbcUrl.startsWith(DERBY_JDBC_URL_PREFIX))
		{
			value = "DERBY";
		}
		else if (lcaseJdbcUrl.startsWith(ES_JDBC_URL_PREFIX))
		{
			value = "JDBC";
		}
		else if (lcaseJdbcUrl.startsWith(HIVE2_JDBC_URL_PREFIX))
		{
			value = "HIVE";
		}
		else if (lcaseJdbcUrl.startsWith(IMPALA_JDBC_URL_PREFIX))
		{
			value = "HIVE";
		}
		else if (lcaseJdbcUrl.startsWith(INFORMIX_JDBC_URL_PREFIX))
		{
			value = "INFORMIX";
		}
		else if (lcaseJdbcUrl.startsWith(MARIADB_JDBC_URL_PREFIX))
		{
			value = "MYSQL";
		}
		else if (lcaseJdbcUrl.startsWith(MYSQL_JDBC_URL_PREFIX))
		{
			value = "MYSQL";
		}
		else if (lcaseJdbcUrl.startsWith(NETEZZA_JDBC_URL_PREFIX))
		{
			value = "NETEZZA";
		}
		else if (lcaseJdbcUrl.startsWith(ORACLE_OCI_JDBC_URL_PREFIX) || lcaseJdbcUrl.startsWith(ORACLE_THIN_JDBC_URL_PREFIX))
		{
			value = "ORACLE";
		}
		else if (lcaseJdbcUrl.startsWith(GREENPLUM_JDBC_URL_PREFIX))
		{
			value = "TALEND.GREENPLUM";
		}
		else if (lcaseJdbcUrl.startsWith(POSTGRESQL_JDBC_URL_PREFIX))
		{
			value = "POSTGRESQL";
		}
		else if (lcaseJdbcUrl.startsWith(PRESTO_JDBC_URL_PREFIX))
		{
			value = "PRESTO";
		}
		else if (lcaseJdbcUrl.startsWith(REDSHIFT_JDBC_URL_PREFIX))
		{
			value = "REDSHIFT";
		}
		else if (lcaseJdbcUrl.startsWith(SAP_JDBC_URL_PREFIX))
		{
			value = "SAP HANA";
		}
		else if (lcaseJdbcUrl.startsWith(SNOWFLAKE_JDBC_URL_PREFIX))
		{
			value = "SNOWFLAKE";
		}
		else if (lcaseJdbcUrl.startsWith(SPARK_JDBC_URL_PREFIX))
		{
			value = "HIVE";
		}
		else if (lcaseJdbcUrl.startsWith(SQLSERVER_JDBC_URL_PREFIX) || 
				lcaseJdbcUrl.startsWith(SQLSERVER_JTDS_JDBC_URL_PREFIX) ||
				lcaseJdbcUrl.startsWith(SQLSERVER_MICROSOFT_JDBC_URL_PREFIX))
		{
			value = "MICROSOFT SQL SERVER";
		}
		else if (lcaseJdbcUrl.startsWith(SYBASE_JTDS_JDBC_URL_PREFIX) || lcaseJdbcUrl.startsWith(SYBASE_TDS_JDBC_URL_PREFIX))
		{
			value = "SYBASE AS ENTERPRISE";
		}
		else if (lcaseJdbcUrl.startsWith(TERADATA_JDBC_URL_PREFIX))
		{
			value = "TERADATA";
		}
		else if (lcaseJdbcUrl.startsWith(VDB_JDBC_URL_PREFIX))
		{
			value = "DENODO";
		}
		else if (lcaseJdbcUrl.startsWith(VERTICA_JDBC_URL_PREFIX))
		{
			value = "HP VERTICA";
		}
		
		return value;
	}

	private String getSegment(final URI jdbcUri)
	{
		// The lookup order is the path without its leading '/', then the query, then, for an opaque
		// URI such as "derby:db", the whole scheme-specific part. So URLs that keep their properties
		// in a query string still yield a segment.
		String path = jdbcUri.getPath();

		// The leading '/' is dropped so "/db" yields "db"; a bare "/" then becomes empty and the
		// lookup moves on to the query.
		if ((path != null) && (path.length() > 0) && (path.charAt(0) == '/'))
			path = path.substring(1);
		
		if ((path == null) || path.isEmpty())
		{
			path = jdbcUri.getQuery();
		}
		
		if (((path == null) || path.isEmpty()) && jdbcUri.isOpaque())
		{
			path = jdbcUri.getSchemeSpecificPart();
		}
		
		return (path);
	}
	
	/**
	 * Keys are URL-decoded and lowercased, values are decoded with case kept, and the first
	 * occurrence of a key wins over later ones. Null or empty input gives an immutable empty map.
	 */
	private Map<String, String> parseQueryParams(final String urlEncodedString, final String delimiter)
	{
		if ((urlEncodedString == null) || urlEncodedString.isEmpty())
			return Collections.emptyMap();
		
		// split takes a regular expression; the delimiters passed here (";", "&", "/") have no
		// special meaning in one.
		String[] pairs = urlEncodedString.split(delimiter);
		Map<String, String> queryParams = new LinkedHashMap<>();
		
		for (String pair : pairs)
		{
			try
			{
				int p = pair.indexOf("=");
				// A pair with no '=' or starting with '=' is kept whole and undecoded as its key,
				// with a null value.
				String key = (p > 0) ? URLDecoder.decode(pair.substring(0, p), StandardCharsets.UTF_8.name()) : pair;
				
				// Don't overwrite anything already added
				
				if (!queryParams.containsKey(key.toLowerCase()))
				{
					// "key=" also maps to null, so callers cannot tell an empty value from a
					// missing one by the value alone.
					String value = (p > 0) && (pair.length() > (p + 1)) ? URLDecoder.decode(pair.substring(p + 1), StandardCharsets.UTF_8.name()) : null;
					queryParams.put(key.toLowerCase(), value);
				}
			}
			catch (final UnsupportedEncodingException e)
			{
			}
		}
		
		return queryParams;
	}
	
	/**
	 * Each getter returns null when parse found no value for it.
	 */
	public String getHost()
	{
		return (this.host);
	}
	
	public Integer getPort()
	{
		return (this.port);
	}
	
	public String getDatabaseName()
	{
		return (this.databaseName);
	}
	
	public String getDataStoreType()
	{
		return (this.dataStoreType);
	}
}
