package com.pelvanix.tools.commands.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.dp.flow.FlowDPStatuses;
import com.pelvanix.model.flow.base.FlowSourceType;
import com.pelvanix.model.flow.base.VdsIpDomainMapping;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Test;

public class CollectorFlowCommandsTest extends StoreTestBase {
    private static final File AWS_DIR = new File("/var/flows/aws/987654_AWS_vpc_1");

    private static final File NFCAPD_DIR = new File("/var/flows/vds/nfcapd");
    private static File nfcapdFile;

    @AfterClass
    public static void removeFiles() throws Exception {
        FileUtils.deleteDirectory(AWS_DIR);
        if (nfcapdFile != null) {
            nfcapdFile.delete();
        }
        CollectorFiles.removeAll();
    }

    @Test
    public void awsflowPrintsTheFilteredLinesOfTheLastFiles() throws Exception {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        CollectorFiles.mkdirs(new File(AWS_DIR, "raw"));
        Files.write(new File(AWS_DIR, "raw/aws." + year + "01010000").toPath(), "10.0.0.1 10.0.0.2 ACCEPT\n10.0.0.3 10.0.0.4 REJECT\n".getBytes());
        Files.write(new File(AWS_DIR, "raw/aws." + year + "01010001").toPath(), "10.0.0.5 10.0.0.1 ACCEPT\n".getBytes());
        AnalyzeAWSFlowRawData command = new AnalyzeAWSFlowRawData(state());
        command.doWork(new String[] {"-cid", "987654", "-l", "2", "-f", "10.0.0.1"});
        String out = output();
        assertTrue(out, out.contains("10.0.0.1 10.0.0.2 ACCEPT\nAnalyzing flow records in file: " + AWS_DIR + "/raw/aws." + year + "01010001\n10.0.0.5 10.0.0.1 ACCEPT"));
        assertTrue(!out.contains("REJECT"));
        command.doWork(new String[] {"-cid", "987654", "-st", year + "01010000", "-et", year + "01010000", "-f", "REJECT"});
        out = output();
        assertTrue(out, out.contains("10.0.0.3 10.0.0.4 REJECT") && !out.contains("01010001"));
        try {
            command.doWork(new String[] {"-cid", "987655"});
            throw new AssertionError("missing flow directory accepted");
        } catch (RuntimeException e) {
            assertTrue(output().contains("No Flow Directory found for customerId: 987655"));
        }
    }

    @Test
    public void nfcapdRunsNfdumpOnTheSelectedFile() throws Exception {
        String name = "nfcapd." + Calendar.getInstance().get(Calendar.YEAR) + "12312359";
        CollectorFiles.mkdirs(NFCAPD_DIR);
        nfcapdFile = new File(NFCAPD_DIR, name);
        Files.write(nfcapdFile.toPath(), new byte[] {1});
        AnalyzeNfcapdRawData command = new AnalyzeNfcapdRawData(state());
        String[] args = {"-ty", "NSX", "-st", name.substring(7), "-et", name.substring(7)};
        command.doWork(args);
        assertTrue(output().contains("Analyzing flow records in file: " + nfcapdFile + "\nNo flow record found for specified filter"));
        try {
            command.doWork(new String[] {"-ty", "FOO"});
            throw new AssertionError("unknown type accepted");
        } catch (RuntimeException e) {
            assertTrue(output().contains("Please provide valid value for type: [FOO]"));
        }
    }

    @Test
    public void flowDpIdsListsCollectorAndAwsIds() throws Exception {
        File awsDir = tmp.newFolder("aws");
        new File(awsDir, "1000_AWS_vpc_1").mkdir();
        new File(awsDir, "2000_AWS_vpc_2").mkdir();
        store().getKeyValStore().set(0, "IS_PHYSICAL_FLOW_PROXY", "true", 0).get();
        new PrintAllFlowDPIds(state()).doWork(new String[] {"-cid", "1000", "-awsFlowDir", awsDir.getPath()});
        String[] lines = output().trim().split("\n");
        assertEquals("Count: 2", lines[1]);
        assertEquals("AWS_vpc-1", lines[2]);
        assertTrue(lines[3].startsWith("FLOWPHYSICAL_"));
    }

    @Test
    public void flowDpStatusPrintsStoredStatuses() throws Exception {
        FlowDPStatuses statuses = FlowDPStatuses.newBuilder().addStatus(FlowDPStatuses.FlowDPStatus.newBuilder()
                .setType(FlowSourceType.VDS).setDpId("VCENTER_10.0.0.5").setLastReportedSec(100)
                .addReporterInfo(FlowDPStatuses.FlowDPStatus.ReporterInfo.newBuilder().setReporterIp(0x0A000001).setLastReportedSec(90))).build();
        store().getKeyValStore().set(1000, SaasKeyValKeys.getFlowDPStatusKey("VCENTER_10.0.0.5"), Base64.encodeBase64String(statuses.toByteArray()), 0).get();
        PrintFlowDPStatus command = new PrintFlowDPStatus(state());
        command.doWork(new String[] {"-cid", "1000", "-dpId", "VCENTER_10.0.0.5"});
        String out = output();
        assertTrue(out, out.contains("FlowDPStatus{type=VDS, dpId='VCENTER_10.0.0.5', lastReportedTime=100, "
                + "reporterInfos=[ReporterInfo{reporterIp='10.0.0.1', lastReportedTime=90}"));
        command.doWork(new String[] {"-cid", "2000", "-dpId", "VCENTER_10.0.0.5"});
        assertTrue(output().contains("FlowDPStatus not found for dpId; VCENTER_10.0.0.5."));
    }

    @Test
    public void flowContextFinderLooksUpTheVdsMapping() throws Exception {
        long host = (long) 0x0A000001 << 32;
        VdsIpDomainMapping mapping = VdsIpDomainMapping.newBuilder()
                .addEntry(VdsIpDomainMapping.Entry.newBuilder().setHostPort(host | 55555).setDomain(7))
                .addEntry(VdsIpDomainMapping.Entry.newBuilder().setHostPort(host | 22).setDomain(9)).build();
        store().getKeyValStore().set(1000, "VDS_IP_DOMAIN_MAPPING", Base64.encodeBase64String(mapping.toByteArray()), 0).get();
        FlowDomainFinder command = new FlowDomainFinder(state());
        command.doWork(new String[] {"-cid", "1000", "-ty", "VDS", "-s", "10.1.1.1", "-d", "10.1.1.2", "-r", "10.0.0.1", "-i", "55555", "-e", "22"});
        assertTrue(output().contains("DedupContext: 7\nsrcWorkLoadDomain: 7\ndstWorkLoadDomain: 9"));
        command.doWork(new String[] {"-cid", "2000", "-ty", "VDS", "-s", "10.1.1.1", "-d", "10.1.1.2", "-r", "10.0.0.1", "-i", "55555", "-e", "22"});
        assertTrue(output().contains("Domain Not found"));
    }

    @Test
    public void customerIdPrintsCustomerInfo() throws Exception {
        CollectorFiles.write(CollectorFiles.CUSTOMER_INFO, "1000\n");
        new GetCustomerId(state()).doWork(new String[0]);
        assertEquals("System Customer Id: 1000", output().trim());
    }
}
