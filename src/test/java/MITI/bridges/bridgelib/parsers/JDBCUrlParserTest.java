/*
 * Checks the host, port, database name and data store type JDBCUrlParser takes from URLs of
 * several database kinds; check passes the URL as each assertion's message, so a failure shows
 * which URL broke.
 */
package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class JDBCUrlParserTest {

	private static void check(String url, String host, Integer port, String database, String type) {
		JDBCUrlParser parser = new JDBCUrlParser(url);
		assertEquals(host, parser.getHost(), url);
		assertEquals(port, parser.getPort(), url);
		assertEquals(database, parser.getDatabaseName(), url);
		assertEquals(type, parser.getDataStoreType(), url);
	}

	@Test
	void parsesHostPortDatabaseAndType() {
		check("jdbc:postgresql://db.example:5433/sales", "db.example", 5433, "sales", "POSTGRESQL");
	}

	@Test
	void parsesEachKindOfUrl() {
		check("jdbc:oracle:thin:scott@//dbhost:1521/orcl", "dbhost", 1521, "orcl", "ORACLE");
		check("jdbc:sqlserver://h:1433;databaseName=Pay", "h", 1433, "Pay", "MICROSOFT SQL SERVER");
		check("jdbc:teradata://tdhost/DATABASE=db1,DBS_PORT=1025", "tdhost", 1025, "db1", "TERADATA");
		// Without a port the port is null, and text after a semicolon is not part of the database
		// name.
		check("jdbc:mysql://m1/shop;useSSL=false", "m1", null, "shop", "MYSQL");
		// An instance name after a backslash is not part of the host.
		check("jdbc:sqlserver://h\\SQLEXPRESS:1433;databaseName=Pay", "h", 1433, "Pay", "MICROSOFT SQL SERVER");
	}

	@Test
	void takesNoDatabaseNameFromTheAuthorityOrTheProperties() {
		check("jdbc:mysql://m1:3306", "m1", 3306, null, "MYSQL");
		check("jdbc:postgresql://h/?user=x", "h", null, null, "POSTGRESQL");
		// Unlike the other properties in this test, currentschema does give the database name.
		check("jdbc:sap://h:30015/?currentschema=S", "h", 30015, "S", "SAP HANA");
		check("jdbc:derby:mydb", null, null, "mydb", "DERBY");
	}

	@Test
	void leavesEveryPartNullForEmptyOrUnparsableUrls() {
		check("", null, null, null, null);
		check(null, null, null, null, null);
		// A space in the host makes the whole URL unparsable, so no part is returned.
		check("jdbc:mysql://bad host/x", null, null, null, null);
	}
}
