/*
 * Seeds a JSON store file with object ids, audit events and DNS records for customer 1000, then
 * runs four command tools through doWork. Several commands often run before a single output()
 * read, so the expected text is what each one prints, joined in call order. The AWS test writes
 * its own key-value entry and deletes it again.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.restapilayer.dataproviders.aws.AWSDPTask;
import com.pelvanix.restapilayer.dataproviders.aws.AWSLinkedTask;
import com.pelvanix.restapilayer.dataproviders.aws.AWSMasterTask;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

public class StoreServicesCommandsTest extends StoreTestBase {

    @BeforeClass
    public static void seed() throws Exception {
        // guid-a and guid-b hold object ids 1 and 2, so a newly created guid gets 3; the dns entry
        // is keyed cid:ipDomain:ip and holds a text record, while dnsRecords holds rows that carry
        // a manager and a zone.
        Files.write(storeFile.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}},"
                + "\"objectIds\": {\"1000\": {\"guid-a\": 1, \"guid-b\": 2}},"
                + "\"audit\": {\"1000\": [{\"timestamp\": 1000, \"userName\": \"admin\", \"operation\": \"CREATE\"},"
                + " {\"timestamp\": 2000, \"userName\": \"bob\", \"operation\": \"DELETE\"},"
                + " {\"timestamp\": 3000, \"userName\": \"admin\", \"operation\": \"UPDATE\"}]},"
                + "\"dns\": {\"1000:5:167772161\": [\"ipDomain: 5 ip: 167772161 hostName: \\\"web1\\\" domainName: \\\"acme.com\\\"\"]},"
                + "\"dnsRecords\": [{\"cid\": 1000, \"ipdomain\": 5, \"ip\": 2, \"hostname\": \"db1\", \"domainname\": \"acme.com\","
                + " \"manager\": \"ib-1\", \"zonename\": \"acme.com\"}, {\"cid\": 1000, \"ipdomain\": 5, \"ip\": 3,"
                + " \"hostname\": \"app1\", \"domainname\": \"corp.acme.com\", \"manager\": \"ib-2\", \"zonename\": \"corp\"}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void guidToolLooksUpCreatesScansAndDeletes() throws Exception {
        GuidTool tool = new GuidTool(state());
        // The expected output maps call by call: get_guid for oid 2 prints guid-b, creating
        // guid-new prints 3, del prints nothing, the plain lookup of guid-b reports it missing,
        // the lookup with -staleEntriesOk still finds 2, and the scan of guid-.* lists guid-a and
        // guid-new but not guid-b.
        tool.doWork(new String[] {"-cid", "1000", "-m", "get_guid", "-oid", "2"});
        tool.doWork(new String[] {"-cid", "1000", "-m", "get_oid", "-guid", "guid-new", "-createIfNotExits"});
        tool.doWork(new String[] {"-cid", "1000", "-m", "del", "-guid", "guid-b"});
        tool.doWork(new String[] {"-cid", "1000", "-m", "get_oid", "-guid", "guid-b"});
        tool.doWork(new String[] {"-cid", "1000", "-m", "get_oid", "-guid", "guid-b", "-staleEntriesOk"});
        tool.doWork(new String[] {"-cid", "1000", "-m", "scan", "-rg", "guid-.*"});
        assertEquals("guid-b\n3\nGuid 'guid-b' not found.\n2\nguid: guid-a\toid: 1\nguid: guid-new\toid: 3",
                output().trim());
    }

    @Test
    public void dnsToolReadsCsvAndInfobloxDataAndDeletesByManager() throws Exception {
        DnsTool tool = new DnsTool(state());
        // The csv source reads the text record stored under 1000:5:167772161 and prints it split
        // into fields.
        tool.doWork(new String[] {"-cid", "1000", "-ty", "csv", "-m", "get", "-ip_domain", "5", "-ip", "167772161"});
        assertEquals("DnsDetails{ipDomain=5, ip=167772161, hostName=web1, domainName=acme.com}", output().trim());
        // Deleting by manager ib-1 removes the db1 row, so the zone count that follows lists only
        // corp with one record.
        tool.doWork(new String[] {"-cid", "1000", "-ty", "infoblox", "-m", "del", "-mgr", "ib-1"});
        tool.doWork(new String[] {"-cid", "1000", "-ty", "infoblox", "-m", "zonename_count"});
        assertEquals("Infoblox DNS data deleted sucessfully\ncorp\t\t\t1", output().trim());
        try {
            // -mgr is checked against the source type, so the same kind of delete with csv throws.
            tool.doWork(new String[] {"-cid", "1000", "-ty", "csv", "-m", "del", "-mgr", "ib-2"});
            throw new AssertionError("mgr accepted for csv");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("'mgr' and 'zone' is applicable only for 'Infoblox' source type"));
        }
    }

    @Test
    public void auditEventToolFiltersAndPagesTheCustomersEvents() throws Exception {
        AuditEventTool tool = new AuditEventTool(state());
        // The filter keeps admin's events and -st 1500 drops the one at 1000, leaving only the
        // UPDATE at 3000; the printed event carries an empty entityIds array that the seed did not
        // have.
        tool.doWork(new String[] {"-cid", "1000", "-m", "get", "-f", "{\"userName\":\"admin\"}", "-st", "1500"});
        assertEquals("{\"timestamp\":3000,\"userName\":\"admin\",\"entityIds\":[],\"operation\":\"UPDATE\"}",
                output().trim());
        // Offset 1 with limit 1 skips the first event and returns bob's event at 2000.
        tool.doWork(new String[] {"-cid", "1000", "-m", "get", "-off", "1", "-l", "1"});
        assertTrue(output().trim().startsWith("{\"timestamp\":2000,\"userName\":\"bob\""));
        try {
            // The bad JSON prints its error before the exception is thrown, so the check reads the
            // output and not the exception.
            tool.doWork(new String[] {"-cid", "1000", "-m", "get", "-f", "{bad"});
            throw new AssertionError("bad filter accepted");
        } catch (RuntimeException e) {
            assertEquals("ERROR: Invalid json string in filter", output().trim());
        }
    }

    @Test
    public void printAwsDpTaskDecodesTheStoredTask() throws Exception {
        // The task is a protobuf message, stored as Base64 text under AwsDPTaskKey for the tool to
        // decode.
        AWSDPTask task = AWSDPTask.newBuilder().addMasterTasks(AWSMasterTask.newBuilder().setMasterDPId("dp-1")
                .setMasterDPProcessTime(11).setInventoryProcessTime(22).addLinkedTasks(AWSLinkedTask.newBuilder()
                        .setLinkedAccountID("acct-1").setTimestamp(5).setOperation("ADD"))).build();
        // get() waits on the returned result so the entry is in place before the tool runs.
        store().getKeyValStore().set(1000, "AwsDPTaskKey", Base64.encodeBase64String(task.toByteArray()), 0).get();
        PrintAWSDPTask tool = new PrintAWSDPTask(state());
        tool.doWork(new String[] {"-cid", "1000"});
        String out = output();
        assertTrue(out.contains("Total Master Tasks : 1"));
        assertTrue(out.contains("Last process times for Data Source Updates : 11, Inventory Updates : 22"));
        assertTrue(out.contains("Linked account ID : acct-1, Timestamp : 5, Operation : ADD"));
        store().getKeyValStore().delete(1000, "AwsDPTaskKey").get();
        // With the key gone the tool prints that it could not fetch the task, and the last check
        // confirms it did not write the key back.
        tool.doWork(new String[] {"-cid", "1000"});
        assertEquals("Could not fetch AWS DP Task Structure for cid 1000", output().trim());
        assertNull(store().getKeyValStore().get(1000, "AwsDPTaskKey").get());
    }
}
