/*
 * Exercises the anonymizer command-line tools on small files in a temporary folder. Tools whose
 * main calls System.exit run through exec in a child JVM; the others are called through main in
 * this JVM. Each test writes inputs with file, names outputs with path and compares what read
 * returns.
 */
package com.pelvanix.tools.anonymizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnonymizerToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates parent folders so names with subfolders, such as d/sub/b.sdm, can be written.
     */
    private String file(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /** Runs a main that calls System.exit in its own JVM and returns its output. */
    private static String exec(Class<?> main, String... args) throws Exception {
        // The child uses this JVM's java binary and classpath, followed by the given arguments.
        List<String> cmd = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(Arrays.asList(args));
        // Error output is merged in, so error text is returned too; the exit status is not
        // checked.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read before waitFor so a full pipe can't stall the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    public void guidAnonymizerReplacesValuesAndLeadingCustomerIds() throws Exception {
        String in = file("in.tsv", "1\tvm-1\t10\n1\tvm-2\t11\n");
        String values = file("values.csv", "vm-1,VM_A\nvm-2,VM_B\n");
        // Arguments are customer id 55, input, output and value map; each row's first column
        // becomes 55 and a mapped second column is replaced, so vm-1 becomes VM_A.
        exec(GUIDAnonymizer.class, "55", in, path("out.tsv"), values);
        assertEquals("55\tVM_A\t10\n55\tVM_B\t11\n", read("out.tsv"));
    }

    @Test
    public void guidAnonymizerLeavesABlankLineBlank() throws Exception {
        String in = file("in.tsv", "1\tvm-1\t10\n\n1\tvm-2\t11\n");
        exec(GUIDAnonymizer.class, "55", in, path("out.tsv"), file("values.csv", "vm-1,VM_A\n"));
        // vm-2 has no mapping and is kept as is, and the empty line stays empty.
        assertEquals("55\tVM_A\t10\n\n55\tvm-2\t11\n", read("out.tsv"));
    }

    @Test
    public void guidPreprocessorDropsRowsOfNamedManagers() throws Exception {
        // The m1 row is dropped, the m2 row and the row without a bracket prefix are kept, and the
        // two-column row bad is not in the output either.
        String in = file("guid.tsv", "1\t[m1]g1\t10\n1\t[m2]g2\t11\n1\tg3\t12\n1\tbad\n");
        GuidPreprocessor.main(new String[] {in, path("out.tsv"), "m1"});
        assertEquals("1\t[m2]g2\t11\n1\tg3\t12\n", read("out.tsv"));
    }

    @Test
    public void guidMergeToolReassignsClashingObjectIds() throws Exception {
        String keep = file("keep.tsv", "1\tg1\t10\n1\tg2\t11\n");
        String mod = file("mod.tsv", "2\tg3\t10\n2\tg2\t13\n");
        // Arguments are the kept file, the file to modify, the merged, changed and duplicate
        // outputs, customer id 9 and a details file.
        GuidMergeTool.main(new String[] {keep, mod, path("merged.tsv"), path("changed.tsv"), path("dup.tsv"), "9",
                path("details.txt")});
        // Id 10 clashes with g1 in the kept file, so the changed file pairs 10 with the new id
        // given to g3.
        String[] changed = read("changed.tsv").trim().split("\t");
        assertEquals("10", changed[0]);
        String merged = read("merged.tsv");
        // Both rows appear under customer 9: g3 with its new id and g1 with its old id 10.
        assertTrue(merged, merged.contains("9\tg3\t" + changed[1] + "\n") && merged.contains("9\tg1\t10\n"));
        // g2 is in both files; the duplicate file keeps the modified file's id 13 with the guid.
        assertEquals("13\tg2\n", read("dup.tsv"));
    }

    @Test
    public void mergeSdmsConcatenatesFilesWithTheGivenExtensions() throws Exception {
        file("d/a.sdm", "a");
        file("d/sub/b.sdm", "b");
        file("d/c.txt", "c");
        // Subfolders are walked too, picking up b.sdm, and the .txt file is skipped.
        MergeSDMS.main(new String[] {path("d"), path("all.sdm"), "sdm"});
        String all = read("all.sdm");
        assertTrue(all, all.contains("a") && all.contains("b") && !all.contains("c"));
    }

    @Test
    public void sdmAnonymizerRenamesListedTypesAndDropsMetrics() throws Exception {
        // Three records separated by blank lines: a VM, a HOST and a metric type whose name ends
        // in an escaped quote.
        String src = file("src.sdm", "type: \"VM\"\nhashKey: \"vm-1\"\npayloads: \"name: old1 on vc1\"\n\n"
                + "type: \"HOST\"\nhashKey: \"h-1\"\npayloads: \"host on vc1\"\n\n"
                + "type: \"cpu.metric\\\"\"\nhashKey: \"m\"\n\n");
        // Arguments are source, target, name map (hash key, old name, new name), types to rename,
        // old and new vc strings, output folder and doOp.
        String out = exec(SDMAnonymizer.class, src, path("tgt.sdm"), file("names.csv", "vm-1,old1,new1\n"),
                file("types.txt", "VM\n"), "vc1", "vc2", tmp.getRoot() + "/out/", "doOp");
        assertTrue(out, out.contains("old1-->new1"));
        // Only the listed VM type has its name replaced; vc1 becomes vc2 in both kept records, and
        // the metric record is dropped.
        assertEquals("type: \"VM\"\nhashKey: \"vm-1\"\npayloads: \"name: new1 on vc2\"\n\n"
                + "type: \"HOST\"\nhashKey: \"h-1\"\npayloads: \"host on vc2\"\n\n", read("tgt.sdm"));
        // The HOST record is not a listed type, and its original text is also written to the
        // unprocessed file.
        assertTrue(read("out/unprocessed/unprocessed.json").contains("host on vc1"));
    }

    /** The shipped SDM processor list turns the DVPG and DVS config payloads into their vendor objects. */
    @Test
    public void sdmReferenceModifierMovesAPortgroupToAnotherSwitch() throws Exception {
        String dvpg = "com.pelvanix.model.vmware.vcenter.DistributedVirtualPortgroup.config";
        String dvs = "com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config";
        String sdms = file("in.sdm", "type: \"" + dvpg + "\"\nhashKey: \"dvpg-1\"\npayloads: "
                + "\"{\\\"config\\\":{\\\"distributedVirtualSwitch\\\":{\\\"type\\\":\\\"DVS\\\",\\\"value\\\":\\\"dvs-1\\\"}}}\"\n\n"
                + "type: \"" + dvs + "\"\nhashKey: \"dvs-1\"\npayloads: "
                + "\"{\\\"portgroup\\\":[{\\\"type\\\":\\\"DVPG\\\",\\\"value\\\":\\\"dvpg-1\\\"},{\\\"value\\\":\\\"dvpg-2\\\"}]}\"\n\n");
        // The request moves portgroup dvpg-1 to switch dvs-2.
        String spec = file("spec.txt", "request { mor: \"dvpg-1\" requestType: MODIFY srcObjectType: \"DVPG\" "
                + "body { mor: \"dvs-2\" objectType: \"DVS\" } }");
        SDMReferenceModifier.main(new String[] {"-specFile", spec, "-sdmFile", sdms,
                "-sdmSpecFile", file("types.txt", dvpg + "\n" + dvs + "\n"), "-outFile", path("out.sdm")});
        String out = read("out.sdm");
        // The portgroup's switch reference now names dvs-2.
        assertTrue(out, out.contains("\\\"value\\\":\\\"dvs-2\\\""));
        // dvpg-1 is gone from the old switch's list, and the remaining entry, which had no type,
        // is written with type null.
        assertTrue(out, out.contains("{\\\"portgroup\\\":[{\\\"type\\\":null,\\\"value\\\":\\\"dvpg-2\\\"}]"));
    }
}
