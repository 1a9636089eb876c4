/*
 * Runs CentralizedUpgrade through the shared tool harness and checks its failure paths for a
 * missing, unnamed or unmovable bundle. The result's first element is read as the exit status and
 * its second as the output text.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CentralizedUpgradeTest extends ToolTestBase {
    @Test
    public void movingTheBundleStopsAtTheFirstSudoStepThatCannotRun() throws Exception {
        String bundle = file("bundle-1.2.0.tar", "bundle bytes");
        Object[] run = exec(file("store.json", "{}"), CentralizedUpgrade.class, bundle);
        assertEquals((String) run[1], 1, run[0]);
        assertTrue((String) run[1], ((String) run[1]).contains("Cannot run program \"sudo\""));
        // The failed sudo step leaves the bundle file where it was.
        assertTrue(new java.io.File(bundle).exists());
    }

    @Test
    public void aMissingOrUnnamedBundleExitsWithStatusOne() throws Exception {
        String store = file("store.json", "{}");
        Object[] missing = exec(store, CentralizedUpgrade.class, path("none.tar"));
        assertEquals(1, missing[0]);
        assertTrue((String) missing[1], ((String) missing[1]).contains("none.tar doesn't exist."));
        // With no argument at all the tool prompts for a location instead of checking a path.
        Object[] unnamed = exec(store, CentralizedUpgrade.class);
        assertEquals(1, unnamed[0]);
        assertTrue((String) unnamed[1], ((String) unnamed[1]).contains("Please provide bundle file location"));
    }
}
