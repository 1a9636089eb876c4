/*
 * Scans one customer's rows of one object type over an inclusive object id range of a Postgres
 * config table, reading each row's value so that a damaged stored value surfaces as a "missing
 * chunk number" error. A broad pass streams 1000 rows per fetch; on that error find calls itself
 * in narrow mode, fetching one row at a time from the last good object id, and the narrow pass
 * hands the failing position to pinpoint. pinpoint locates the next row key, retries reading its
 * value, and prints a psql verify command and, when the value still cannot be read, a delete
 * command, without running either.
 */
package com.pelvanix.tools.fdb;

import com.pelvanix.storage.PostgresConfig;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.lang3.tuple.Pair;

public class CfgTableCorruptRecDetector {

    /**
     * Selects the value column on purpose, since reading it is what makes a damaged record fail
     * the scan; ordering by ObjectId makes the last id read mark how far the scan got.
     */
    public static final String BROAD_FIND_QUEREY =
            "select customerid, ObjectId, TimeInstant, UpdateTimestamp, propertyname, value from %s "
                    + " where customerid = '%d' and ObjectType = '%d' AND ObjectId >= '%d'::int8 "
                    + "  AND ObjectId <= '%d'::int8 "
                    + " order by "
                    + " ObjectId "
                    + " ASC";
    /**
     * Leaves out the value column, so it can return the key of the first row at or after the given
     * object id even when that row's value cannot be read.
     */
    public static final String PINPOINT_FIND_QUERY =
            "select customerid, ObjectId, TimeInstant, UpdateTimestamp, propertyname from %s "
                    + " where customerid = '%d' and ObjectType = '%d' AND ObjectId >= '%d'::int8 "
                    + " order by "
                    + " ObjectId "
                    + "ASC limit 1";
    /**
     * Re-reads the value of exactly one row, keyed by customer, object type, object id, time
     * instant and property name.
     */
    public static final String VERIFIER_QUERY =
            "select customerid, ObjectId, TimeInstant, UpdateTimestamp, propertyname, value from %s "
                    + " where customerid = '%d' and ObjectType = '%d' AND ObjectId = '%d'::int8 "
                    + " AND timeinstant = '%d'::int8 "
                    + " AND propertyname = '%s'";

    public static final String DELETE_QUERY =
            "psql -U postgres -h localhost -d pelvanix -c \""
                    +"delete from %s "
                    + " where customerid = '%d' and ObjectType = '%d' AND ObjectId = '%d'::int8 "
                    + " AND timeinstant = '%d'::int8 "
                    + " AND propertyname = '%s'\"";

    /* usage: java CfgTableCorruptRecDetector <table_name> <cid> <ot> <start_oid> <end_oid> */

    public static void main(String[] args) throws Exception {
        if(args.length != 5)
        {
            System.err.println("Usage CfgTableCorruptRecDetector <table_name=config_str/config_blob>"
                    + "   <cid>    <ot>   <start_oid>    <end_oid>");
            System.exit(1);
        }
        String table =  args[0];
        int cid = Integer.parseInt(args[1]);
        int ot = Integer.parseInt(args[2]);
        long startOid = Long.parseLong(args[3]);
        long endOid = Long.parseLong(args[4]);

        PostgresConfigStoreConfig dbConfig = new ConfigurationLoader().getPostgresConfig();
        // Builds the pool with 10 startup and 10 maximum connections; find and pinpoint each take
        // only the first connection the scan helper returns.
        PostgresConfig c = dbConfig.toBuilder().getDbConfigBuilder().setNumMaxConnections(10)
                .setNumStartupConnections(10).build();
        find(c,table,cid,ot,Pair.of(startOid,endOid),true);
    }

    private static void find(PostgresConfig c, String table, int cid, int ot, Pair<Long,Long> oidRange, boolean largeJumps) throws Exception
    {

        long startOid = oidRange.getLeft();
        long endOid = oidRange.getRight();
        Connection conn = DBUtils.createConnectionsForScan(c).get(0).getConnection();
        // With the PostgreSQL JDBC driver the fetch size only streams rows through a cursor when
        // auto-commit is off, so this keeps a large range from being loaded into memory at once.
        conn.setAutoCommit(false);
        // A pass that reads to the end leaves startOid one past the last id read, so the next pass
        // finds no row and breaks; for example, range 100 to 200 with rows at 100, 100 and 150
        // ends the first pass with startOid 151, and the second pass stops.
        while(startOid <= endOid) {

            Statement stmt = null;
            ResultSet rs = null;
            // -1 marks that no row was read yet in this pass; the rescan after an error then
            // starts from startOid instead.
            long lastSuccessfulOid = -1;

            int cnt =0;
            long firstOid = startOid;
            String query = String.format(BROAD_FIND_QUEREY
                    , table
                    , cid
                    , ot
                    , startOid
                    , endOid
            );
            // In narrow mode rows are fetched one at a time, so a failed fetch stops right after
            // the last row read, whichever object it belongs to.
            try{

                stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

                stmt.execute("set work_mem = '1GB'");
                stmt.execute("set random_page_cost = 0.1");
                // In broad mode rows arrive in batches of 1000, so the last row read before an
                // error can lie well before the damaged one; the narrow rescan closes that gap.
                stmt.setFetchSize(largeJumps ? 1000 : 1);
                rs = stmt.executeQuery(query);
                while (rs.next())
                {
                    String value = rs.getString("value");
                    lastSuccessfulOid = rs.getLong("ObjectId");
                    startOid = rs.getLong("ObjectId")+1; //increase oid for next query and print only every 5000 iterations

                    if(largeJumps) {
                        cnt++;
                        if (cnt % 5000 == 0) {
                            System.out.println("\t >> scanning... [" + cnt + "] last_success_oid: " + startOid);
                        }
                    }else
                        System.out.println("\t >> scanning... [" + cnt + "] last_success_oid: " + startOid);
                }

                close(stmt, rs);
                // No row left in the range: the scan is done.
                if (startOid == firstOid)
                    break;

            }
            catch (Throwable e)
            {
                close(stmt, rs);

                // On the chunk error, startOid already points one past the last row read, so
                // pinpoint starts right after the last good object id, while the narrow rescan
                // starts at the last good object id so its remaining rows are read too. Every path
                // through this block ends the process: pinpoint always exits, and a narrow scan
                // that returns falls through to exit(1).
                if(!e.getMessage().contains("missing chunk number"))
                {
                    System.err.println("=====unexpected exception======"+" last_successful_oid="+lastSuccessfulOid);
                    System.err.println("Query: "+query);
                }else
                {
                   if(largeJumps) {
                       find(c, table, cid, ot, Pair.of(lastSuccessfulOid != -1 ? lastSuccessfulOid : startOid, endOid), false);
                   }else{
                       pinpoint(table,cid,ot,startOid,c);
                   }
                }

                e.printStackTrace();
                System.exit(1);
            }
        }
        try {
            conn.close();
        }
        catch (SQLException e) {

        }

    }

    /**
     * Gets a fresh connection with the same session settings, finds the first row at or after
     * lowerOid, and tests it with the verify query; every path ends with exit status 0.
     */
    private static void pinpoint(String table ,int cid, int ot, long lowerOid,PostgresConfig c) throws Exception
    {
        System.out.println("\n\n>> potential bad oid "+lowerOid);
        Long oid=null;
        Long ti=null;
        String prop = null;
        Connection con = DBUtils.createConnectionsForScan(c).get(0).getConnection();
        Statement stmt = con.createStatement();
        stmt.execute("set work_mem = '1GB'");
        stmt.execute("set random_page_cost = 0.1");

        ResultSet rs = stmt.executeQuery(String.format(PINPOINT_FIND_QUERY, table, cid, ot, lowerOid));
        // No row at or after lowerOid leaves oid null, which skips straight to the not-found
        // message.
        if(rs.next()) {
            oid = rs.getLong("ObjectId");
            ti = rs.getLong("TimeInstant");
            prop = rs.getString("propertyname");
            close(stmt, rs);
        }

        if(oid != null)
        {
            System.out.println("\n------------------------------------");
            System.out.println("!! Run the VERIFY command first; if it results in postgres exception related to " +
                                       "missing chunk number, then run the DELETE command to delete the bad record from database !!");
            System.out.println("------------------------------------");


            String verifyQuery = String.format(VERIFIER_QUERY, table, cid, ot, oid, ti, prop);
            System.out.println("\n --- VERIFY COMMAND --- \npsql -U postgres -h localhost -d pelvanix -c \"" + verifyQuery + "\"");
            System.out.println("------------------------------------");

            Statement stmt1 = con.createStatement();
            stmt1.execute("set work_mem = '1GB'");
            stmt1.execute("set random_page_cost = 0.1");
            try
            {
                ResultSet rs1 = stmt1.executeQuery(verifyQuery);
                if(rs1.next())
                {
                    // The value is read only to force the stored value to be fetched; it is then
                    // discarded.
                    String value = rs1.getString("value");
                }
                close(stmt1, rs1);
            }
            catch (Throwable e)
            {
                // Only a missing-chunk error prints the delete command, keyed exactly like the
                // verify query; a successful read or any other error falls through to the
                // not-found message.
                if(e.getMessage().contains("missing chunk number"))
                {
                    System.out.println(" --- DELETE COMMAND ---");
                    System.out.println(String.format("psql -U postgres -h localhost -d pelvanix -c "
                                                             +"\"delete from %s "
                                                             + " where customerid = '%d' and ObjectType = '%d' AND ObjectId = '%d'::int8 "
                                                             + " AND timeinstant = '%d'::int8 "
                                                             + " AND propertyname = '%s'\"", table, cid, ot, oid, ti, prop));
                    System.out.println("------------------------------------");
                    System.exit(0);

                }
            }
        }
        System.out.println("\n Could not find bad record. Nearby bad oid is : "+lowerOid);
        System.exit(0);
    }
    /**
     * Closes the result set before its statement, either of which may be null, and swallows
     * SQLException so a failing close does not throw.
     */
    private static void close(Statement stmt, ResultSet rs)
    {
        if(rs != null)
            try {
                rs.close();
            }
            catch (SQLException e) {

            }
        if(stmt != null)
            try {
                stmt.close();
            }
            catch (SQLException e) {

            }
    }

}
