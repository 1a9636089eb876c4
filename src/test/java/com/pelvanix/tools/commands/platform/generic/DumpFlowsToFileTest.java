/*
 * Runs DumpFlowsToFile with no search node available and checks that it reports the failure,
 * writes no file, and throws when no query is given.
 */
package com.pelvanix.tools.commands.platform.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;

import org.junit.Test;

/** No Elasticsearch node runs here: the scroll's failure is reported and no file is written. */
public class DumpFlowsToFileTest extends StoreTestBase {
    @Test
    public void reportsTheUnreachableSearchNode() throws Exception {
        File dir = tmp.newFolder();
        new DumpFlowsToFile(state()).doWork(new String[] {"-cid", "1000", "-dir", dir.getPath(), "-q",
                "flow where source vm is set", "-bt", "10"});
        String out = output();
        // The failure is printed instead of thrown, and the output names NoNodeAvailableException.
        assertTrue(out, out.contains("Error in exceuting command: [dump_flows]")
                && out.contains("NoNodeAvailableException"));
        assertEquals(0, dir.listFiles().length);
    }

    @Test(expected = RuntimeException.class)
    public void queryIsRequired() throws Exception {
        // Without -q the command throws.
        new DumpFlowsToFile(state()).doWork(new String[] {"-cid", "1000", "-dir", tmp.getRoot().getPath()});
    }
}
