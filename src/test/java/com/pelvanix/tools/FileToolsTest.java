/*
 * Runs six command-line tools on small files written to the test folder and compares what they
 * write or print exactly. For tools run through exec, the exit code sits in the first slot of the
 * result and the output in the second.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tools over local files: git logs, id maps, display names, licences and JSON diffs. */
public class FileToolsTest extends ToolTestBase {

    @Test
    public void gitLogReportsSubjectsMissingOnEitherSideAndSkipsMergesWithIm() throws Exception {
        // Fields are split on "||", so the expected author and hash keep their surrounding spaces.
        // The merge commit a2 is dropped by -im, and Fix parser is on both sides, which leaves
        // only a3 missing from alpha and b2 missing from master.
        String m = file("m.log", "a1 || al || d || Fix parser\na2 || bo || d || Merge branch x\na3 || ca || d || Add tool\n");
        String a = file("a.log", "b1 || al || d || Fix parser\nb2 || da || d || Hotfix\n");
        GitLog.main(new String[] {"-f", m, "-s", a, "-o", path("out.txt"), "-im"});
        assertEquals("Commits missing in alpha branch\nCommit{description='Add tool', author=' ca ', hash='a3 '}\n"
                + "=====================================\nCommits missing in master branch\n"
                + "Commit{description='Hotfix', author=' da ', hash='b2 '}\n=====================================\n",
                read("out.txt"));
    }

    @Test
    public void mapOldToNewObjectIdsJoinsOnGuid() throws Exception {
        // Only g1 occurs in both files, so the map holds the single pair 10 to 110. The blank line
        // in the old file is passed over, and leaving out -nif gives exit code 1.
        String o = file("old.txt", "g1\t10\n\ng2\t20\n");
        String n = file("new.txt", "g1\t110\ng3\t130\n");
        Object[] r = exec("", MapOldToNewObjectIds.class, "-oif", o, "-nif", n, "-out", path("map.txt"));
        assertEquals(0, r[0]);
        assertEquals("10\t110\n", read("map.txt"));
        assertEquals(1, exec("", MapOldToNewObjectIds.class, "-oif", o)[0]);
    }

    @Test
    public void dumpMissingDisplayNamesListsAliasPropertiesWithoutDisplayName() throws Exception {
        // name and memory have display names inside defaultMap, while cpuCount lies after the
        // closing brace and is reported as missing. vmCount is expected even though the file never
        // mentions it. The output lines are sorted through a TreeSet before the comparison.
        String js = file("displayName.js", "var defaultMap = {\n  \"name\": \"Name\",\n  // x\n  \"memory\": \"Memory\",\n};\n"
                + "  \"cpuCount\": \"CPU\",\n");
        Object[] r = exec("", DumpMissingDisplayNames.class, "-displayNameFile", js, "-outputFile", path("out.txt"));
        assertEquals((String) r[1], 0, r[0]);
        assertEquals(java.util.Arrays.asList("\"cpuCount\": \"\",", "\"vmCount\": \"\","),
                new java.util.TreeSet<>(java.util.Arrays.asList(read("out.txt").split("\n"))).stream()
                        .collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void licenseParseToolRoundTripsAndFlagsExpiry() throws Exception {
        String txt = file("lic.txt", "activatedOn: 1000\nexpiryDate: 2000\n");
        String out = stdout(() -> LicenseParseTool.main("--encode-license", "--in-file", txt));
        // The encoded key is taken from the second printed line.
        String key = out.split("\n")[1].trim();
        LicenseParseTool.main("--decode-license", key, "--out-file", path("dec.txt"));
        assertEquals("activatedOn: 1000\nexpiryDate: 2000\nexpired: true\n", read("dec.txt"));
        // not yet activated: no expiry
        assertTrue(!LicenseParseTool.internalLicenseFromString("EIAB").getExpired());
    }

    @Test
    public void firewallSdmReaderPrintsJsonDiffOfTwoFiles() throws Exception {
        // Only name differs between the files, so the diff is a single replace at /name.
        String o = file("old.json", "{\"rules\":[{\"id\":1}],\"name\":\"fw\"}");
        String n = file("new.json", "{\"rules\":[{\"id\":1}],\"name\":\"fw2\"}");
        assertEquals("[rep|/name|\"fw\"|\"fw2\"\n]\n", stdout(() -> FirewallSdmReader.main(new String[] {o, n})));
    }

    @Test
    public void serviceTagUtilityPrintsDeploymentAndCustomerOfTag() throws Exception {
        // The tag is a Base64-encoded ServiceTag protobuf.
        String tag = java.util.Base64.getEncoder().encodeToString(net.arkin.licensing.data.ServiceTag.newBuilder()
                .setDeploymentId("dep-7").setCustomerId(42).build().toByteArray());
        assertEquals("DeploymentId:dep-7\nCustomerId:42\n", stdout(() -> ServiceTagUtility.main(tag)));
    }
}
