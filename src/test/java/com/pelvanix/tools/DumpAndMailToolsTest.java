/*
 * Exercises several tools through the shared harness: the retention policy writer, the denorm
 * dumper, the audit log generator, the vCenter JSON dumper, the mail sender and the host-datastore
 * link creator. Each test writes a small config store or input file, runs the tool, and checks its
 * exit status and the files, store contents or network traffic it produces. Syslog and SMTP peers
 * are sockets on ephemeral loopback ports.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class DumpAndMailToolsTest extends ToolTestBase {

    @Test
    public void hbaseRetentionToolWritesEachCustomersRetentionZeroForDeletedOnes() throws Exception {
        // Customer 0 holds the global policy and 1000 an hbase-specific override; 2000 is marked
        // DELETED.
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}, \"2000\": {\"name\": \"old\", \"state\": \"DELETED\"}},"
                + " \"policies\": {\"0\": {\"POLICY\": {\"retention.days.metric\": \"60\"}}, \"1000\": {\"POLICY\": {\"retention.days.hbase\": \"45\"}}}}");
        // The output path arrives as a JVM option; run without it below, the tool exits with 1.
        assertEquals(0, execWith(new String[] {"-Dretention.policy.tmp.path=" + path("out.json")}, store, HbaseRetentionTool.class)[0]);
        String json = read("out.json").replaceAll("\\s", "");
        // metric: 45 raw days (hbase override), 30-minute rollup 45 + 7, the other rollup 13 months
        assertTrue(json, json.contains("\"customerID\":1000,\"allDataType\":{\"rawRetentionDays\":{\"retentionDays\":45"));
        // 390 is 13 months of 30 days, and the global 60 shows up in none of customer 1000's
        // figures checked here.
        assertTrue(json, json.contains("{\"resolution\":1800,\"retentionDays\":52},{\"resolution\":86400,\"retentionDays\":390}"));
        // A deleted customer gets retention 0 whatever the global policy says.
        assertTrue(json, json.contains("\"customerID\":2000,\"allDataType\":{\"rawRetentionDays\":{\"retentionDays\":0"));
        assertEquals(1, exec(store, HbaseRetentionTool.class)[0]);
    }

    @Test
    public void dumpDenormToolWritesEachDenormAsText() throws Exception {
        // VirtualMachineDataDO {modelKey: "1000:1:1"} and {modelKey: "1000:1:2"} in base64; neither has a name
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {\"1000:1:1\": "
                + "{\"_denorm\": [{\"timestamp\": 1000, \"value\": \"Cggx" + "MDAwOjE6MQ==\"}]}, \"1000:1:2\": "
                + "{\"_denorm\": [{\"timestamp\": 1000, \"value\": \"Cggx" + "MDAwOjE6Mg==\"}]}}}");
        // Files are named after the message type plus - and the entity name, empty here, and a
        // second file of the same name gets -2 appended.
        assertEquals(0, exec(store, DumpDenormTool.class, tmp.getRoot().getPath(), "5000", "VM")[0]);
        assertEquals("modelKey: \"1000:1:1\"\nmodelKey: \"1000:1:2\"\n", read("VirtualMachineDataDO-") + read("VirtualMachineDataDO--2"));
        // An unknown entity key makes the tool exit with 255.
        assertEquals(255, exec(store, DumpDenormTool.class, tmp.getRoot().getPath(), "5000", "1000:1:9")[0]);
    }

    @Test
    public void auditLogGeneratorStoresTheEventForTheSuperTenantAndSendsItToSyslog() throws Exception {
        // The timeout makes receive fail after 30 s instead of hanging when no syslog line
        // arrives.
        try (java.net.DatagramSocket syslog = new java.net.DatagramSocket(0)) {
            syslog.setSoTimeout(30000);
            String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}, \"5\": {\"name\": \"sys\"}},"
                    + " \"policies\": {\"0\": {\"SYSLOG\": {\"server\": \"127.0.0.1:" + syslog.getLocalPort() + "\"}}}}");
            assertEquals(0, exec(store, AuditLogGenerator.class, "audit", "-t", "1000", "-i", "10.0.0.9", "-u", "admin", "-e", "VM",
                    "-ed", "1000:1:5", "-o", "UPDATE", "-r", "OK", "-v", "name")[0]);
            // The event lands in customer 5's audit list; whitespace is stripped so the store's
            // formatting does not matter.
            assertTrue(read("store.json"), read("store.json").replaceAll("\\s", "").contains("\"audit\":{\"5\":[{\"timestamp\":1000,\"userName\":\"admin\""));
            java.net.DatagramPacket line = new java.net.DatagramPacket(new byte[4096], 4096);
            syslog.receive(line);
            assertTrue(new String(line.getData(), 0, line.getLength()).endsWith("operation=\"UPDATE\" response=\"OK\" props_change=\"name\"]"));
            // without -v the event gets a null value, which the message builder refuses
            assertEquals(1, exec(store, AuditLogGenerator.class, "audit", "-u", "admin")[0]);
        }
    }

    @Test
    public void dumpVcJsonReportsAnUnreachableVCenter() throws Exception {
        // Port 1 on loopback normally has no listener, so the connection fails at once and the
        // tool exits with 255.
        Object[] r = exec(file("store.json", "{}"), DumpVCJson.class, "127.0.0.1:1", "u", "p", "VirtualMachine");
        assertEquals(255, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("Error in connection"));
    }

    @Test
    public void emailSenderStoresCredentialsAndSpeaksSmtp() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            String smtp = file("smtp.properties", "smtp.host=127.0.0.1\nsmtp.port=" + server.getLocalPort() + "\nsmtp.from=bot@example.com\n");
            String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}}");
            // setCredentials stores the SMTP settings from the properties file as a JSON string
            // under smtp.info.
            exec(store, EmailSender.class, "setCredentials", smtp, "1000", "psql.cfg");
            assertTrue(read("store.json").contains("\"smtp.info\": \"{\\\"host\\\":\\\"127.0.0.1\\\""));
            // The fake server starts on another thread before the send, so the tool's connection
            // is accepted while the test thread waits in exec.
            CompletableFuture<String> mail = CompletableFuture.supplyAsync(() -> serveOneMail(server));
            String out = (String) exec(store, EmailSender.class, "email", smtp, "to@example.com", "Hi", "<b>x</b>")[1];
            assertTrue(out, out.contains("Email sent!"));
            // Every received line is recorded, so RCPT TO and the Subject header inside the
            // message body can both be checked.
            assertTrue(mail.get(), mail.get().contains("RCPT TO:<to@example.com>") && mail.get().contains("Subject: Hi"));
        }
    }

    /** Answers one SMTP session with success codes; what the client sent. */
    private static String serveOneMail(ServerSocket server) {
        StringBuilder got = new StringBuilder();
        try (Socket c = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                PrintWriter out = new PrintWriter(c.getOutputStream(), true)) {
            // SMTP servers speak first, and the client waits for this 220 before sending its
            // greeting.
            out.print("220 hi\r\n");
            out.flush();
            boolean data = false;
            for (String line; (line = in.readLine()) != null; ) {
                got.append(line).append('\n');
                if (data && !line.equals(".")) {
                    continue;
                }
                // A lone . line resets data to false and gets 250, as does every command other
                // than DATA and QUIT; the loop ends when the client closes.
                data = line.equals("DATA");
                out.print((data ? "354 go" : line.equals("QUIT") ? "221 bye" : "250 ok") + "\r\n");
                out.flush();
            }
        } catch (Exception e) {
            // Errors become part of the returned text so they show in the assertion message.
            got.append(e);
        }
        return got.toString();
    }

    @Test
    public void hostDatastoreLinkCreatorLinksHostsAndDatastoresOfEachVm() throws Exception {
        File dir = new File("/Users/exampleuser");
        try {
            // The tool reads and writes in this fixed directory, so the test creates it and
            // removes its files again in finally.
            NodeFiles.mkdirs(dir);
            // SDMs in text form, blank-line separated as CommonUtils.sdmFileIter reads them; host
            // entries carry no type, and the last SDM has no closing blank line.
            String vm = "type: \"VirtualMachine\"\nhashKey: \"vm-1\"\npayloads: \"{\\\"runtime\\\":{\\\"host\\\":{\\\"value\\\":\\\"host-1\\\"}},"
                    + "\\\"datastore\\\":[{\\\"value\\\":\\\"datastore-1\\\"}]}\"\n\n";
            String host = "hashKey: \"host-1\"\npayloads: \"{}\"\n\nhashKey: \"host-2\"\npayloads: \"{}\"\n\n";
            String ds = "hashKey: \"datastore-1\"\npayloads: \"{\\\"name\\\":\\\"ds1\\\",\\\"summary\\\":{\\\"url\\\":\\\"ds:///vmfs/volumes/u1/\\\"}}\"\n";
            NodeFiles.write(new File(dir, "vmworld2015-combined-demo1-2"), vm + host + ds);
            HostDatastoreLinkCreator.main(new String[0]);
            String out = FileUtils.readFileToString(new File(dir, "vmworld2015-combined-demo1-2-host-datastoreLink.sdms"));
            // host-1 gains a datastore list naming datastore-1, and the datastore gains a host
            // list keyed by host-1.
            assertTrue(out, out.contains("hashKey: \"host-1\"\npayloads: \"{\\\"datastore\\\":[{\\\"type\\\":\\\"Datastore\\\",\\\"value\\\":\\\"datastore-1\\\"}]}\""));
            assertTrue(out, out.contains("\\\"host\\\":[{\\\"key\\\":{\\\"type\\\":\\\"HostSystem\\\",\\\"value\\\":\\\"host-1\\\"}}]"));
            // uuid is the volume segment of the datastore URL, and host-2, which no VM uses, is
            // left out.
            assertTrue(out, out.contains("\\\"uuid\\\":\\\"u1\\\"") && !out.contains("host-2"));
        } finally {
            new File(dir, "vmworld2015-combined-demo1-2-host-datastoreLink.sdms").delete();
            NodeFiles.removeAll();
        }
    }
}
