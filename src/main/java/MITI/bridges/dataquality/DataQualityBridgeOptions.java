/*
 * Turns a miscellaneous-parameters string into data profiling settings: which schemas, tables and
 * columns to profile, how many rows to read and sample, and the volume and time limits. The -dpo
 * scope text is parsed twice, once by a SchemaFilter as dotted schema.table.column names and once
 * by a DirectoryFilter as slash-separated directory/file paths, and each keeps its own set of
 * schemes. Callers then ask isFiltered whether an object is excluded. The two scheme sets are
 * joined to build a change hash and quoted table and schema lists. setMiscellaneous must run
 * first, because until then both filters are empty and not in profile-all mode.
 */
package MITI.bridges.dataquality;

import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.MiscParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * The class provides names of tables/columns and options to profile.
 */
public class DataQualityBridgeOptions extends MITI.bridges.dataquality.DataQualityOptions {

    /**
     * Treats each scheme name as a normalized directory path and each table as a file name. A
     * directory that matches no entry exactly is also accepted when a scope directory is a prefix
     * of it.
     */
    public static class DirectoryFilter extends SchemaFilter {

        /**
         * Normalizes a directory name so entries from the scope and names looked up later compare
         * equal. For example, "file:/C:/s/" becomes "c:/s/", "data\in" becomes "/data/in/" and
         * "data" becomes "/data/", so that "/data/" is no prefix of "/database/".
         */
        private String  prepareDirName(String dirName) {
         // "file:/C:/s/"   => "C:/s/"
             dirName = dirName.replace("\\", "/").replace("file:/", "").trim().replace("//", "/");
             // C:/s/file.txt    => C:/s/file.txt/
             if (!dirName.endsWith("/")) {
                 // The trailing slash makes prefix matching stop at whole directory names.
                 dirName += "/";
             }
             // add "/" prefix for unix not absolute directory names
             if (dirName.contains(":") == false
                     && dirName.startsWith("/") == false) {
                     dirName = "/" + dirName;
             }
             // Stored names and probes are both lowercased, so path matching ignores case.
             return dirName.toLowerCase();
         }

        @Override
        protected SchemaFilterData getSchemaFilter(Set<SchemaFilterData> schemes, String schemaName) {
            // The name is normalized before both lookup and creation, so later lookups by any
            // equivalent spelling of the path find the same scheme.
            SchemaFilterData scheme = getSchemaByName(prepareDirName(schemaName));
            if (scheme == null) {
                scheme = new SchemaFilterData(prepareDirName(schemaName));
                schemes.add(scheme);
            }
            return scheme;
        }

        /**
         * Returns the first scheme, in scope order, whose path is a prefix of the given one, that
         * is, a scope directory containing it; for example "/data/" matches "/data/in/". It is the
         * first such match, not the longest.
         */
        protected SchemaFilterData getSchemaByNameStart(String schemaName) {
        	SchemaFilterData scheme = null;
            for (SchemaFilterData item : schemes) {
                if (schemaName.toLowerCase().startsWith(item.getName().toLowerCase())) {
                    scheme = item;
                    break;
                }
            }
            return scheme;
        }
        /**
         * Reverse of getSchemaByNameStart: it finds a scope directory lying at or below the given
         * one, so "/data/" finds a scheme named "/data/in/".
         */
        protected SchemaFilterData getRelatedSchema(String schemaName) {
        	SchemaFilterData scheme = null;
            for (SchemaFilterData item : schemes) {
                if (item.getName().toLowerCase().startsWith(schemaName.toLowerCase())) {
                    scheme = item;
                    break;
                }
            }
            return scheme;
        }

        /**
         * Returns true when profiling everything or when some scope directory is the given
         * directory or lies beneath it.
         */
        public boolean isRelated(String schemaName) {
            schemaName = prepareDirName(schemaName);
            if (this.isProfileAll) return true;
            SchemaFilterData filter = getRelatedSchema(schemaName);
            if (filter != null) {
                return true;
            }
            return false;
        }

        /**
         * True means the object is excluded; an exact directory match is tried first, then a
         * containing scope directory.
         */
        @Override
        public boolean isFiltered(String schemaName, String tableName, String columnName) {
            schemaName = prepareDirName(schemaName);
            if (this.isProfileAll) return false;
            SchemaFilterData filter = getSchemaByName(schemaName);
            if (filter == null) {
            	// fall back to a filter whose name is a prefix of the directory
                filter = getSchemaByNameStart(schemaName);
                if (filter == null) {
                    return true;
                }
            }
            // The partition flag comes from a scope entry containing the "PARTITONED_FILE_"
            // marker; every file under such a directory is kept.
            if (filter.isPartition()){
                return false;
            }
            Table table = filter.getTableByName(tableName);
            // A null tableName asks about the directory itself, which is kept once its scheme is
            // found, unlike in the base filter.
            if (filter.getTables().size() != 0 && table == null && tableName != null) {
                return true;
            }
            if (columnName != null && table != null && table.getColumns().size() != 0) {
                return !table.getColumns().contains(columnName);
            }
            return false;
        }

        @Override
        protected boolean parseDataQalityScope(final String scope) {
            // Splits only on commas and semicolons, with no quote handling; quotes are then
            // stripped from each entry.
            final String[] validObjectsList = scope.split("[,;]");

            for (String object : validObjectsList) {
                object = object.replace("\\", "/")
                               .replace("'", "")
                               .replace("\"", "")
                               .trim();
                // For "data/in/a.csv", idx gives scheme "data/in" (normalized to "/data/in/") and
                // file "a.csv". An entry with no "/", or with its only "/" at position 0, adds
                // nothing.
                int idx = object.lastIndexOf("/");
                if (idx > 0) {
                    // directory part before the last "/"
                    String schemaName = object.substring(0, idx);
                    SchemaFilterData scheme = getSchemaFilter(this.schemes, schemaName);
                    // This overwrites the flag on each entry for the same directory, so the last
                    // such entry decides it.
                    scheme.setIsPartition(object.contains("PARTITONED_FILE_"));
                    // An entry ending in "/", such as "data/in/", creates only the scheme, and its
                    // empty table list then admits every file.
                    if (idx < object.length() - 1) {
                        // file name after the last "/"
                        scheme.addTable(object.substring(idx + 1).trim());
                    }
                }
            }
            return true;
        }
    }

    /**
     * Holds the scope as schemes containing tables containing columns. An empty table list or
     * column set means everything at that level, and isProfileAll bypasses all checks.
     */
    public static class SchemaFilter {
        public final String ALL = "*";

        protected boolean isProfileAll = false;

        /**
         * An empty column set means all columns of the table are profiled.
         */
        protected class Table {

            String tableName;

            public Table(final String tableName) {
                this.tableName = tableName;
            }

            public String getTableName() {
                return tableName;
            }

            /**
             * Duplicates collapse here, and column matching is case-sensitive, unlike table and
             * schema matching.
             */
            Set<String> columns = new HashSet<>();

            public Set<String> getColumns() {
                return columns;
            }

            public void addColumn(final String columnName) {
                columns.add(columnName);
            }
        }

        /**
         * One scope entry, a schema or, in the directory filter, a normalized directory path.
         */
        protected class SchemaFilterData {

            protected String name;

            private boolean isPartition = false;

            /**
             * addTable keeps this list free of case-insensitive duplicates.
             */
            protected List<Table> tables = new ArrayList<>();

            public SchemaFilterData(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public List<Table> getTables() {
                return tables;
            }

            /**
             * Repeated scope entries for one table merge into the first Table, keeping the first
             * spelling, so their columns accumulate.
             */
            public Table addTable(final String tableName) {
                Table table = getTableByName(tableName);
                if (table == null) {
                    table = new Table(tableName);
                    this.tables.add(table);
                }
                return table;
            }

            /**
             * Linear case-insensitive search; a null name matches nothing, because
             * equalsIgnoreCase returns false for null.
             */
            protected Table getTableByName(String tableName) {
            	Table filter = null;
                for (Table item : tables) {
                    if (item.getTableName().equalsIgnoreCase(tableName)) {
                        filter = item;
                        break;
                    }
                }
                return filter;
            }

            public boolean isPartition() {
                return isPartition;
            }

            public void setIsPartition(boolean value) {
                this.isPartition = value;
            }
        }

        /**
         * SchemaFilterData does not override equals, so uniqueness comes from getSchemaFilter
         * looking up a name before it adds a scheme; insertion order decides which match the
         * first-match lookups return.
         */
        protected Set<SchemaFilterData> schemes = new LinkedHashSet<SchemaFilterData>();

        protected String getObjectsDelimiter() {
        	return ".";
        }

        /**
         * Logs the parsed scope as an indented schema/table/column tree.
         */
        public void debug() {
            BLIB.DBG_DEBUG.log("-dpo filter settings:");
            for (SchemaFilterData scheme : schemes) {
                BLIB.DBG_DEBUG.log("Schema:" + scheme.getName());
                for (Table table : scheme.getTables()) {
                    BLIB.DBG_DEBUG.log("." + table.getTableName());
                    for (String column : table.getColumns()) {
                        BLIB.DBG_DEBUG.log(".." + column);
                    }
                }
                BLIB.DBG_DEBUG.log("------------------------");
            }
        }

        /**
         * True means excluded. With scope "sales.orders.id": (sales, orders, id) gives false,
         * (sales, orders, name) gives true, (sales, items, null) gives true and (hr, x, null)
         * gives true.
         */
        public boolean isFiltered(String schemaName, String tableName, String columnName) {
            if (this.isProfileAll) return false;
            SchemaFilterData filter = getSchemaByName(schemaName);
            if (filter == null) {
                return true;
            }
            Table table = filter.getTableByName(tableName);

            if (filter.getTables().size() != 0 && table == null) {
                return true;
            }
            if (columnName != null && table != null && table.getColumns().size() != 0) {
                return !table.getColumns().contains(columnName);
            }
            return false;
        }

        /**
         * Lookup searches this.schemes while insertion goes into the argument; the callers shown
         * pass this.schemes, so both use the same set.
         */
        protected SchemaFilterData getSchemaFilter(Set<SchemaFilterData> schemes, String schemaName) {
            SchemaFilterData scheme = getSchemaByName(schemaName);
            if (scheme == null) {
                scheme = new SchemaFilterData(schemaName);
                schemes.add(scheme);
            }
            return scheme;
        }

        protected SchemaFilterData getSchemaByName(String schemaName) {
        	SchemaFilterData filter = null;
            for (SchemaFilterData item : schemes) {
                if (item.getName().equalsIgnoreCase(schemaName)) {
                    filter = item;
                    break;
                }
            }
            return filter;
        }

        /**
         * Prints only when the static isJUnitDebugMode flag is set.
         */
        private void printDebugMessage(String message)
        {
            if (isJUnitDebugMode == true)
            {
                System.out.println(message);
            }
        }

        /**
         * An item wrapped in single quotes is kept whole, dots included, and unquote strips the
         * quotes later. Otherwise one leading and one trailing dot are dropped and the rest is
         * split on dots, so "a.b." gives "a" and "b".
         */
        private void splitFullQualifiedNames(List<String> destination, String fullQualifiedNameString)
        {
            boolean isGiuillmetsQuoted = fullQualifiedNameString.startsWith("'") && fullQualifiedNameString.endsWith("'");

            if (isGiuillmetsQuoted) {
                destination.add(fullQualifiedNameString);
            }
            else {
                String[] parts = fullQualifiedNameString.replaceAll("^\\.|\\.$", "").split("\\.");
                for (String part: parts)
                {
                    destination.add(part);
                };
            }
        }
        /**
         * Glues splitter items back into names: a lone "." or a leading dot continues the previous
         * name, and a trailing dot starts a new name that also takes the next item. For example,
         * ["sales.", "'my table'"] gives [sales, 'my table'].
         */
        private List<List<String>> mergeIntoFullQuilifiedNamesParts(List<String> objectParts)
        {

            printDebugMessage("Merging filer items into schemas/tables/features parts ...");
            if (isJUnitDebugMode) {
                objectParts.forEach( str -> System.out.print("[" +str +"] "));
                System.out.println();
            }

            List<List<String>> sourceNamesParts = new ArrayList<List<String>>();

            int lastItemIndex = objectParts.size() -1;
            for (int i = 0; i < objectParts.size(); i++)
            {
                String nextName =  objectParts.get(i);
                // The dot-continuation branches below need a previous name, so a dot is rejected
                // on the very first item, where lastNamePart would be null.
                if (sourceNamesParts.size() == 0) {
                    if (".".equals(nextName) ||
                        nextName.startsWith("."))
                    {
                        throw new IllegalArgumentException("Profiling filter can't starts with '.'");
                    }
                }

                // The "." and trailing-dot branches read objectParts.get(++i); rejecting them on
                // the last item keeps that read in range.
                if (i == lastItemIndex)
                {
                	if (".".equals(nextName) ||
                        nextName.endsWith("."))
                    {
                        throw new IllegalArgumentException("Profiling filter can't ends with '.'");
                    }
                }

                List<String> lastNamePart = sourceNamesParts.isEmpty() ? null : sourceNamesParts.get(sourceNamesParts.size() - 1);

                // The item after a lone "." is appended as is, without splitting, so ["s", ".",
                // "'t'"] gives [s, 't'].
                if (".".equals(nextName)) {
                    nextName = objectParts.get(++i);
                    lastNamePart.add(nextName);
                }  else if (nextName.startsWith(".") && nextName.endsWith(".")) {
                    splitFullQualifiedNames(lastNamePart, nextName);
                    nextName = objectParts.get(++i);
                    splitFullQualifiedNames(lastNamePart, nextName);
                } else if (nextName.startsWith(".")) {
                    splitFullQualifiedNames(lastNamePart, nextName);
                } else if (nextName.endsWith(".")) {
                    List<String> newNamePart = new ArrayList<String>();
                    splitFullQualifiedNames(newNamePart, nextName);
                    nextName = objectParts.get(++i);
                    splitFullQualifiedNames(newNamePart, nextName);
                    sourceNamesParts.add(newNamePart);
                }
                else {
                    List<String> newNamePart = new ArrayList<String>();
                    splitFullQualifiedNames(newNamePart, nextName);
                    sourceNamesParts.add(newNamePart);
                }
            }

            if (isJUnitDebugMode) {
                System.out.println("-------------------------------- full qulified names parts --------------------------------");
                sourceNamesParts.forEach( item -> {
                    item.forEach( str -> System.out.print("[" +str +"] "));
                    System.out.println();
                } );
                System.out.println("-------------------------------------------------------------------------------------------");
            }

            return sourceNamesParts;
        }

        /**
         * Replaces any earlier scope, so calling it again does not accumulate entries. Parts 0, 1
         * and 2 of each name are schema, table and column, and any further parts are ignored. For
         * example, "sales.orders.id;hr" yields sales{orders{id}} and hr{} (all tables).
         */
        protected boolean parseDataQalityScope(final String scope) {
            schemes = new LinkedHashSet<SchemaFilterData>();

            printDebugMessage("\nSplitting [" +scope +"] ...");

            SqlFilterParser splitter = new SqlFilterParser(",;", false);
            List<String> filterItems = splitter.splitFilterItems(scope);

            List<List<String>> namesParts = mergeIntoFullQuilifiedNamesParts(filterItems);



            for (List<String> nameParts: namesParts) {
                String schemaName = null;
                String tableName = null;
                String columnName = null;

                int i = 0;
                if (nameParts.size() > i) {
                    schemaName = unquote(nameParts.get(i));
                    SchemaFilterData schemeFilter = getSchemaFilter(this.schemes, schemaName);
                    if (schemeFilter != null) {
                        i++;
                        if (nameParts.size() > i) {
                            tableName = unquote(nameParts.get(i));
                            Table tableFilter = schemeFilter.addTable(tableName);

                            i++;
                            if (nameParts.size() > i) {
                                columnName = unquote(nameParts.get(i));
                                tableFilter.addColumn(columnName);
                            }
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Trims, strips one leading and one trailing single quote, then undoubles inner quotes:
         * "'O''Brien'" becomes "O'Brien", reversing quoteName.
         */
        private String unquote(String objectNamePart) {
            return objectNamePart.trim()
                    .replaceFirst("^'", "")
                    .replaceFirst("'$", "")
                    .replace("''", "'");
        }

        public void setProfileAllObjects() {
            this.isProfileAll = true;
        }

        public boolean isProfileAllObjects() {
            return this.isProfileAll;
        }
    }

    /**
     * Both filters parse the same -dpo text; entries without "/" give the directory filter
     * nothing, while the schema filter treats slashes as ordinary characters.
     */
    public SchemaFilter schemaFilter = new SchemaFilter();
    public DirectoryFilter dirFilter = new DirectoryFilter();

    private boolean isImportProfilngData;

    /**
     * Static, so the flag is shared by every instance; it routes parser tracing to standard
     * output.
     */
    public static boolean isJUnitDebugMode = false;

    private boolean isImportRandomSamples;

    public boolean isProfileAllObjects() {
        return this.schemaFilter.isProfileAllObjects();
    }

    /**
     * The order of steps matters: profiling-option detection comes first and returns early,
     * leaving every count and limit unchanged when no option applies. -dp and -dps are read only
     * after the scope is parsed, and the row count is adjusted against the sample count once both
     * are known.
     */
    public void setMiscellaneous(final String miscellaneous) {
        final MiscParams miscParams = MiscParams.parse(miscellaneous);
        this.isImportProfilngData = hasProfilingOptions(miscParams);
        if (this.isImportProfilngData == false) {
            return;
        }
        String schemasParams = miscParams.getValue("-dpo");

        if (schemasParams != null) {
            // replace removes every double quote in the value, not only the outer pair.
            if (schemasParams.startsWith("\"") && schemasParams.endsWith("\"")) {
            	schemasParams = schemasParams.replace("\"", "");
            }
            this.schemaFilter.parseDataQalityScope(schemasParams);
            this.dirFilter.parseDataQalityScope(schemasParams);
        } else {
            // Without -dpo, both filters accept every object.
            this.dirFilter.setProfileAllObjects();
            this.schemaFilter.setProfileAllObjects();
        }

        //--- Profile samples
        String profilingSamples = miscParams.getValue("-dps");

        if (profilingSamples == null) {
            BLIB.DBG_DEBUG.log("Profile records samples limit was not specified");
        } else if (profilingSamples.isEmpty()) {
            // An empty -dps falls back to 10 sampled rows.
            samplingRowCount = 10;
            BLIB.DBG_DEBUG.log(String.format("The '%s' was specified, but value is not provided. The value was set to default - %d.", "-dps", samplingRowCount));
        } else {
            samplingRowCount = MiscOptionHelper.getIntegerOptionValue(profilingSamples, "-dps");
        }

        //---- Profile
        String profilingRows = miscParams.getValue("-dp");
        // Without -dp one row is profiled, and profiling counts as enabled only when a -dpo scope
        // was given.
        if (profilingRows == null) {
            profilingRowCount = 1;
            profilingEnabled = schemasParams != null;
        }
        else {

            profilingEnabled = true;

            // An empty -dp leaves profilingRowCount as it was.
            if (profilingRows.isEmpty()) {
                BLIB.DBG_DEBUG.log(String.format("The '%s' was specified, but value is not provided. All tables and all rows will be profiled.", "-dp"));
            } else {
                profilingRowCount = MiscOptionHelper.getIntegerOptionValue(profilingRows, "-dp");
            }
        }
        // Publishes the flag as a JVM-wide system property, so the latest call to this method sets
        // it for all code in the process.
        System.setProperty("miti.data.profiling", String.valueOf(profilingEnabled));


	    // Row count is raised to cover the samples: -dp 100 with -dps 500 gives 500. A row count
	    // of 0 or less is left alone.
	    if (samplingRowCount > profilingRowCount && profilingRowCount > 0) {
	    	BLIB.DBG_DEBUG.log(String.format("The profile records count was changed from %s to %d due to profiling samples records value.",profilingRowCount, samplingRowCount));
	        profilingRowCount = samplingRowCount;
	    }
        //----------------------------------------------------------

        String profilingVolume =  miscParams.getValue("-dpv");
        if (profilingVolume == null) {
            BLIB.DBG_DEBUG.log("Profile Volume limit was set to default");
            // An absent -dpv sets the limit to 0, while an empty value keeps the previous limit.
            profilingVolumeLimit = 0;
        } else {
            if (profilingVolume.isEmpty()) {
            	BLIB.DBG_DEBUG.log(String.format("The '%s' was specified, but value is not provided. This option will be ignored.", "-dpv"));
            } else {
                profilingVolumeLimit = MiscOptionHelper.getIntegerOptionValue(profilingVolume, "-dpv");
            }
        }

        String profilingTime =  miscParams.getValue("-dpt");

        if (profilingTime == null) {
            BLIB.DBG_DEBUG.log("Profile time limit was set to default");
            // An absent -dpt sets the limit to 0, while an empty value keeps the previous limit.
            profilingTimeLimit = 0;
        } else {
            if (profilingTime.isEmpty()) {
                BLIB.DBG_DEBUG.log(String.format("The '%s' was specified, but value is not provided. This option will be ignored.", "-dpt"));
            } else {
                profilingTimeLimit = MiscOptionHelper.getIntegerOptionValue(profilingTime, "-dpt");
            }
        }

        // Only the presence of the flag matters; any value it has is ignored.
        isImportRandomSamples = miscParams.contains("-samples.random");
    }

    public boolean isImportProfilngData() {
        return this.isImportProfilngData;
    }

    public static boolean hasProfilingOptions(final String miscellaneous) {
        return hasProfilingOptions(MiscParams.parse(miscellaneous));
    }

    /**
     * True for a non-empty -dpo, or for -dp or -dps given with any value but "0". "-dp 0" alone
     * gives false, while a bare "-dps" gives true, since "" is not "0".
     */
    private static boolean hasProfilingOptions(final MiscParams miscParams) {
        final String rows = miscParams.getValue("-dp");
        final String samples = miscParams.getValue("-dps");
        final String scope = miscParams.getValue("-dpo");
        return ((scope != null && scope.isEmpty() != true) || ((rows != null) && ("0".equals(rows) != true)) || ((samples != null) && ("0".equals(samples) != true)));
    }

    /**
     * Concatenates table and column names from both filters, then the row and sample counts, so
     * "orders" with column "id", 100 rows and 10 samples gives "ordersid:100-10". Schema names do
     * not take part.
     */
    public String getProfileOptionsHash() {
        StringBuilder builder = new StringBuilder();
        Stream<SchemaFilter.SchemaFilterData> allSchemas = Stream.concat(this.schemaFilter.schemes.stream(), this.dirFilter.schemes.stream());
        allSchemas.forEach(
            s -> s.tables.forEach(
                t -> {
                    builder.append(t.getTableName());
                    t.getColumns().forEach( c -> builder.append(c));
                }
            )
        );

        return String.format("%s:%d-%d", builder, profilingRowCount, samplingRowCount);
    }

	/**
	 * Quoted, deduplicated table names from both filters, sorted by the TreeSet and joined with
	 * ";": tables b and a give "'a';'b'", and no tables give "".
	 */
	public String getProfiledTablesFilter()
	{
		StringBuilder out = new StringBuilder();
		Set<String> tables = new TreeSet<>();

		Stream<SchemaFilter.SchemaFilterData> allSchemas = Stream.concat(this.schemaFilter.schemes.stream(), this.dirFilter.schemes.stream());

		allSchemas.forEach(
				s -> s.tables.forEach(
								t -> {
									tables.add(quoteName(t.getTableName()) + ";");
								}) );

		tables.forEach(t -> out.append(t));
		// Drops the final ";"; an empty builder stays empty.
		out.setLength(out.length() > 0 ? out.length() - 1 : 0);

		return out.toString();
	}

	/**
	 * Directory scheme names appear here in their normalized form, lowercased and
	 * slash-terminated.
	 */
	public String getProfiledSchemasFilter()
	{
		StringBuilder out = new StringBuilder();
		Set<String> sch = new TreeSet<>();

		Stream<SchemaFilter.SchemaFilterData> allSchemas = Stream.concat(this.schemaFilter.schemes.stream(), this.dirFilter.schemes.stream());

		allSchemas.forEach(s -> sch.add(quoteName(s.getName()) + ";"));
		sch.forEach(s -> out.append(s));
		out.setLength(out.length() > 0 ? out.length() - 1 : 0);

		return out.toString();
	}

	String quoteName(String name)
	{
		// Doubling quotes keeps the name readable by unquote: "O'Brien" becomes "'O''Brien'".
		return "'" + name.replace("'", "''") + "'";
	}

    public boolean isLoadRandomSamples() {
        return isImportRandomSamples;
    }
}
