package com.pelvanix.tools.aws;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The AWS endpoints of us-west-2 are pointed at a closed port of this machine through the SDK's region file. */
public class AwsSdmToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a new region file on each call, so a test may call run more than once.
     */
    private String run(Class<?> tool, String... args) throws Exception {
        File regions = tmp.newFile();
        // The same tail closes each Endpoint element opened below, after its service name.
        String endpoint = "<Http>true</Http><Https>false</Https><Hostname>127.0.0.1:9</Hostname></Endpoint>";
        Files.write(regions.toPath(), ("<XmlRegionMetadata><Regions><Region><Name>us-west-2</Name>"
                + "<Endpoint><ServiceName>ec2</ServiceName>" + endpoint
                + "<Endpoint><ServiceName>monitoring</ServiceName>" + endpoint
                + "<Endpoint><ServiceName>logs</ServiceName>" + endpoint
                + "</Region></Regions></XmlRegionMetadata>").getBytes(StandardCharsets.UTF_8));
        // The region file override is passed to the child as a system property.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dcom.amazonaws.regions.RegionUtils.fileOverride=" + regions, "-cp", System.getProperty("java.class.path"),
                tool.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Returns the status, a colon, then the output, so tests can check the status with
        // startsWith.
        return p.waitFor() + ":" + out;
    }

    @Test
    public void configToolAsksEc2AndReportsTheUnreachableEndpoint() throws Exception {
        String out = run(AWSConfigSDMTool.class, "-accessKey", "a", "-secretKey", "b", "-outPathPref", tmp.getRoot() + "/aws");
        assertTrue(out, out.contains("Connect to 127.0.0.1:9") && out.contains("Connection refused"));
        // Without a secret key the tool prints its usage text and ends with status 1.
        out = run(AWSConfigSDMTool.class, "-accessKey", "a");
        assertTrue(out, out.startsWith("1:") && out.contains("usage: AWSConfigSDMTool"));
    }

    @Test
    public void metricsToolAsksEc2AndReportsTheUnreachableEndpoint() throws Exception {
        String out = run(AWSMetricsSDMTool.class, "-accessKey", "a", "-secretKey", "b", "-accountName", "acct",
                "-outPathPref", tmp.getRoot() + "/aws");
        assertTrue(out, out.contains("Connect to 127.0.0.1:9") && out.contains("Connection refused"));
    }

    @Test
    public void flowDumpToolAsksCloudWatchLogsAndReportsTheUnreachableEndpoint() throws Exception {
        String out = run(com.pelvanix.tools.flows.AwsFlowDumpToFileTool.class, "-accessKey", "a", "-secretKey", "b",
                "-outPath", tmp.getRoot() + "/flows", "-offset", "10", "-interval", "5");
        assertTrue(out, out.contains("Connect to 127.0.0.1:9") && out.contains("Connection refused"));
    }
}
