/*
 * Round-trips DataQualityOptions through XML. Values are set, serialize writes them under a
 * DataQuality element, and parse reads them back from the printed string into a new object. The
 * second test expects parse to keep the current value when an attribute is missing or does not
 * parse. It also expects an Object element without attributes to give empty ids.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.util.XmlUtil;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class DataQualityOptionsTest {

	@Test
	void serializesAndParsesBack() throws Exception {
		DataQualityOptions options = new DataQualityOptions();
		options.setOutputDirectory(new File("/tmp/dq"));
		options.setDataSamplingEnabled(true);
		options.setSamplingRowLimit(100);
		options.setProfilingRowLimit(5000);
		DataQualityObjectId id = new DataQualityObjectId();
		id.setMimbObjectId(new String[] { "db", "sales", "orders" });
		id.setMmObjectId("42");
		id.setLastUpdateTime(1700000000000L);
		id.setQuery("select 1");
		options.getObjectIds().add(id);

		Element root = XmlUtil.parseString("<DataQuality/>");
		options.serialize(root);
		String xml = XmlUtil.getString(root);
		// The MIMB object id path is stored as one externalId attribute, with its parts joined by
		// U+2028, the line separator character.
		assertTrue(xml.contains("externalId=\"db\u2028sales\u2028orders\""), xml);

		DataQualityOptions read = new DataQualityOptions();
		read.parse(XmlUtil.parseString(xml));
		assertEquals(new File("/tmp/dq"), read.getOutputDirectory());
		assertTrue(read.isDataSamplingEnabled());
		assertEquals(100, read.getSamplingRowLimit());
		// Profiling was never enabled, yet its row limit of 5000 still comes back below, so a
		// limit is written whether or not its feature is on.
		assertFalse(read.isDataProfilingEnabled());
		assertEquals(5000, read.getProfilingRowLimit());
		assertFalse(read.isOperationalMetadataEnabled());
		List<DataQualityObjectId> ids = read.getObjectIds();
		assertEquals(1, ids.size());
		assertArrayEquals(new String[] { "db", "sales", "orders" }, ids.get(0).getMimbObjectId());
		// toString joins the same path with '/' instead of U+2028.
		assertEquals("DataProfilingObject [externalId=db/sales/orders, internalId=42, lastModifiedTime=1700000000000, query=select 1]",
				ids.get(0).toString());
	}

	@Test
	void badOrMissingValuesKeepTheCurrentOnes() throws Exception {
		DataQualityOptions options = new DataQualityOptions();
		options.setSamplingRowLimit(7);
		// The test expects 'TRUE' in capitals not to enable sampling, and '10k' not to replace the
		// limit of 7 set above.
		options.parse(XmlUtil.parseString("<R><DataSampling enabled='TRUE' rowLimit='10k'/><Object/></R>"));
		assertFalse(options.isDataSamplingEnabled());
		assertEquals(7, options.getSamplingRowLimit());
		// An empty Object element gives an id array holding one empty string, not an empty array.
		assertArrayEquals(new String[] { "" }, options.getObjectIds().get(0).getMimbObjectId());
		assertEquals("", options.getObjectIds().get(0).getMmObjectId());
	}
}
