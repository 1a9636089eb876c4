/*
 * Tests the IP metadata importer run as a child JVM on a store file in a temporary folder, judging
 * it only by exit code and its -output CSV. The zip has a directory entry and header lines, which
 * the importer must skip. The test imports, checks one line per usable block, imports again and
 * expects an empty output, then looks up an address that has no range.
 */
package com.pelvanix.tools.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IpMetadataImporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The process output is merged but not read; only the exit code from waitFor is returned.
     */
    private int run(File store, String... args) throws Exception {
        List<String> cmd = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + store, "-cp", System.getProperty("java.class.path"), IpMetadataImporter.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).start().waitFor();
    }

    @Test
    public void importWritesOneRangeLinePerBlockAndSkipsAnUnchangedZip() throws Exception {
        File zip = tmp.newFile("geo.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("GeoLite2-City-CSV/"));
            out.putNextEntry(new ZipEntry("GeoLite2-City-CSV/GeoLite2-City-Locations-en.csv"));
            out.write(("header\n5391959,en,NA,North America,US,United States,CA,California,,,San Francisco,807,"
                    + "America/Los_Angeles\n").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("GeoLite2-City-CSV/GeoLite2-City-Blocks-IPv4.csv"));
            out.write("header\n1.0.0.0/24,5391959,,,0,0\n2.0.0.0/23,,5391959,,0,0\n3.0.0.0/24,,,,0,0\n".getBytes(StandardCharsets.UTF_8));
        }
        File store = tmp.newFile("store.json");
        Files.write(store.toPath(), "{}".getBytes());
        File csv = new File(tmp.getRoot(), "out.csv");

        assertEquals(0, run(store, "-import", "-dbFile", zip.getPath(), "-source", "MAXMIND_CITY", "-type", "PSQL", "-output", csv.getPath()));
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("16777216,16777471,"));
        // The /23 block holds 512 addresses, so it ends at 33554432 + 511 = 33554943.
        assertTrue(lines.get(1), lines.get(1).startsWith("33554432,33554943,"));
        assertTrue(new String(Files.readAllBytes(store.toPath())).contains("\"IPMetaDataKey\""));

        assertEquals(0, run(store, "-import", "-dbFile", zip.getPath(), "-source", "MAXMIND_CITY", "-type", "PSQL", "-output", csv.getPath()));
        // The zip is unchanged on the second run, so the importer writes no lines to the output
        // file.
        assertEquals(0, csv.length());
        assertEquals(1, run(store, "-get", "9.9.9.9", "-type", "PSQL"));
    }
}
