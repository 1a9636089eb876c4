/*
 * Reports PostgreSQL storage and config-version statistics by running a series of psql command
 * lines through ScriptRunner and logging each result under a section header. doHealthCheck calls
 * the eight print methods in a fixed order: database size, table sizes, version counts, row
 * estimates, then column statistics. Every command targets the same local database as user
 * postgres. The class keeps no state of its own and logs through the baseCommand inherited from
 * its parent.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.ScriptRunner;

public class PostGresHealthCheck extends AbstractServiceHealthCheck{

	/**
	 * Every query connects as user postgres to database pelvanix on localhost. The pager is turned
	 * off so psql writes the whole result straight to the captured output.
	 */
	private static final String DATABASE_SIZE_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off "
			+ "-c \"SELECT pg_database.datname as database_name, pg_size_pretty(pg_database_size(pg_database.datname)) "
			+ "AS size FROM pg_database ORDER BY pg_database_size(pg_database.datname);\"";
	
	/**
	 * The inner query takes every base table in the public schema and measures table, index and
	 * total size in bytes. The outer query only formats those numbers with pg_size_pretty, so the
	 * sort key is the raw byte total rather than the formatted text.
	 */
	private static final String TABLE_SIZE_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off "
			+ "-c \"SELECT table_name,pg_size_pretty(table_size) AS table_size,pg_size_pretty(indexes_size) AS indexes_size,\n"
			+ "pg_size_pretty(total_size) AS total_size FROM (SELECT table_name,pg_table_size(table_name) AS table_size,\n"
			+ "pg_indexes_size(table_name) AS indexes_size,pg_total_relation_size(table_name) AS total_size\n"
			+ "FROM (SELECT table_name FROM information_schema.tables WHERE table_schema = 'public' "
			+ "and table_type = 'BASE TABLE') AS all_tables\nORDER BY total_size DESC) AS pretty_sizes;\"";
	
	/**
	 * Groups config_versions by customer, object type and property name. ids counts distinct
	 * objects and versions counts all rows, so versions divided by ids is the average number of
	 * versions per object; only the 20 groups with the most rows are kept.
	 */
	private static final String OBJECT_VERSION_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off -c \"SELECT "
	+ "customerid,objecttype, propertyname, COUNT(distinct objectid) as ids, COUNT (*) as versions FROM config_versions "
	+ "GROUP BY objecttype, propertyname, customerid order by versions desc limit 20;\"";

	/**
	 * Same grouping, limited to rows newer than the cutoff from the embedded $(date -d ...)
	 * substitution. That substitution only expands if the command line is run by a shell, and the
	 * resulting date text is what psql compares against updatetimestamp.
	 */
	private static final String OBJECT_VERSION_QUERY_1HOUR = "psql -U postgres -d pelvanix -h localhost -P pager=off -c \"SELECT "
	+ "customerid,objecttype, propertyname, COUNT(distinct objectid) as ids, COUNT (*) as versions FROM config_versions "
	+ "WHERE updatetimestamp > '$(date -d \"1 hour ago \")' "
	+ "GROUP BY objecttype, propertyname, customerid order by versions desc limit 20;\"";

	/**
	 * Narrows the last-hour count to the _canonical, _runtime and _denorm properties and groups by
	 * customer alone, giving one total per customer.
	 */
	private static final String AGG_OBJECT_VERSION_QUERY_1HOUR = "psql -U postgres -d pelvanix -h localhost -P pager=off -c \"SELECT "
	+ "customerid as cust_id,COUNT(distinct objectid) as ids, COUNT (*) as versions FROM config_versions "
	+ "WHERE updatetimestamp > '$(date -d \"1 hour ago \")' and propertyname in "
	+ "('_canonical', '_runtime', '_denorm') GROUP BY customerid order by versions desc limit 20;\"\n";

	/**
	 * reltuples is the planner's row estimate from pg_class, cast to bigint. These numbers are
	 * therefore approximate, but unlike COUNT(*) they need no table scan.
	 */
	private static final String NUM_ROW_ESTIMATE_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off -c \"SELECT "
	+ "relname as tablename, reltuples::bigint AS estimate FROM pg_class where relname IN ('config_str', 'config_versions', "
	+ "'config_blob','guid', 'id', 'users', 'permissions', 'customer_info','role_permissions', 'keyval', 'roles', 'user_roles', "
	+ "'ip_metadata', 'http_sessions', 'dns_info', 'dns_rescords', 'auth_tokens') order by estimate desc;\"";

	/**
	 * -xc combines expanded output (-x) with the command (-c), printing one field per line, which
	 * suits the long most_common_vals arrays. pg_stats holds these values only for columns that
	 * have been analyzed.
	 */
	private static final String OBJECTTYPE_VAL_AND_FREQ_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off -xc \"SELECT "
	+ "tablename, attname, n_distinct, most_common_vals, most_common_freqs "
	+ "FROM pg_stats WHERE tablename IN ('config_str', 'config_versions', 'config_blob') AND attname='objecttype';\"";

	private static final String PROPERTYNAME_VAL_AND_FREQ_QUERY = "psql -U postgres -d pelvanix -h localhost -P pager=off -xc \"SELECT "
	+ "tablename, attname, n_distinct, most_common_vals, most_common_freqs "
	+ "FROM pg_stats WHERE tablename IN ('config_str', 'config_versions', 'config_blob') AND attname='propertyname';\"";

    @Override
    public void doHealthCheck() {
        baseCommand.log("========== POSTGRES STATUS =========\n");
        printDatabaseSize();
        printTableSize();
        printObjectVersions();
        printObjectVersions1Hour();
        printAggObjectVersions1Hour();
        printNumberOfRowEstimate();
        printObjectValAndFreq();
        printPropertyNameValAndFreq();
    }

    private void printDatabaseSize() {
    	baseCommand.log("-------- DATABASE SIZE --------\n");
		baseCommand.log(ScriptRunner.run(DATABASE_SIZE_QUERY));
    }

	private void printTableSize() {
		baseCommand.log("-------- TABLES AND INDEX SIZE --------\n");
		baseCommand.log(ScriptRunner.run(TABLE_SIZE_QUERY));
    }

	private void printObjectVersions() {
		baseCommand.log("-------- OBJECT VERSIONS --------\n");
		baseCommand.log(ScriptRunner.run(OBJECT_VERSION_QUERY));
	}

	private void printObjectVersions1Hour() {	
		baseCommand.log("-------- OBJECT VERSIONS IN LAST 1 HOUR --------\n");
		baseCommand.log(ScriptRunner.run(OBJECT_VERSION_QUERY_1HOUR));
	}

	private void printAggObjectVersions1Hour() {
		baseCommand.log("--------AGGREGATED OBJECT VERSIONS IN LAST 1 HOUR --------\n");
		baseCommand.log(ScriptRunner.run(AGG_OBJECT_VERSION_QUERY_1HOUR));
	}

	private void printNumberOfRowEstimate() {
		baseCommand.log("-------- ROW ESTIMATES FOR GIVEN TABLES --------\n");
		baseCommand.log(ScriptRunner.run(NUM_ROW_ESTIMATE_QUERY));
	}

	private void printObjectValAndFreq() {
		baseCommand.log("-------- OBJECT TYPE VALUE AND FREQUENCY FOR GIVEN TABLES --------\n");
		baseCommand.log(ScriptRunner.run(OBJECTTYPE_VAL_AND_FREQ_QUERY));
	}

	private void printPropertyNameValAndFreq() {
		baseCommand.log("-------- PROPERTY NAME VALUE AND FREQUENCY FOR GIVEN TABLES --------\n");
		baseCommand.log(ScriptRunner.run(PROPERTYNAME_VAL_AND_FREQ_QUERY));
	}


	/**
	 * Returns the enum constant's name, "postgres".
	 */
	@Override
    public String getServiceName() {
        return ServiceName.postgres.toString();
    }
}
