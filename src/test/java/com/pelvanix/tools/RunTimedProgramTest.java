/*
 * Runs the FirewallConsistencyChecker program through RunTimedProgram in print mode, over the
 * store seeded by FirewallConsistencyCheckerServiceToolTest. It then finds the SDM file the run
 * wrote under /tmp, checks its payloads and deletes it. Last, it checks that an unknown mode is
 * rejected.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.commands.platform.security.FirewallConsistencyCheckerServiceToolTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RunTimedProgramTest extends ToolTestBase {
    @Test
    public void printsTheSdmsOfOneCollectPass() throws Exception {
        // Files named with an earlier time come from other runs and are filtered out below.
        long start = System.currentTimeMillis();
        Object[] r = exec(FirewallConsistencyCheckerServiceToolTest.seed(this), RunTimedProgram.class,
                "com.pelvanix.programs.delete.FirewallConsistencyChecker", "print");
        assertEquals(0, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("(upload in kafka)/print 1 sdms"));
        // The filter keeps run_time_progam_0_ files, strips every non-digit, and drops the leading
        // 0 from the prefix before comparing with start. For example, run_time_progam_0_12345
        // gives 012345, and then 12345.
        File[] printed = new File("/tmp").listFiles((d, n) -> n.startsWith("run_time_progam_0_")
                && Long.parseLong(n.replaceAll("\\D", "").substring(1)) >= start);
        assertEquals(1, printed.length);
        assertTrue(new String(Files.readAllBytes(printed[0].toPath())).contains("payloads: \"[\\\"1000:110:2\\\",\\\"1000:57:3\\\"]\""));
        printed[0].delete();
        // The message quotes the unknown mode exactly as it was given.
        assertTrue(((String) exec(path("none.json"), RunTimedProgram.class, "x", "bad")[1]).contains("Invalid utility mode give bad"));
    }
}
