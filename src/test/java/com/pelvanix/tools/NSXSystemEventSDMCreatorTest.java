/*
 * Checks that NSXSystemEventSDMCreator turns paged system-event XML files named hour_* into one
 * SDM each, written into a single dump file, while other files in the folder are left out. The
 * test also checks that the page with the lower startIndex comes first in the dump.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NSXSystemEventSDMCreatorTest extends ToolTestBase {
    /**
     * Builds one page of a paged event list: start and total go into pagingInfo, and each id
     * becomes a systemEvent with the same fixed timestamp. For example, batch(0, 2, 2, 1) holds
     * events 2 and then 1.
     */
    private static String batch(int start, int total, int... ids) {
        StringBuilder events = new StringBuilder();
        for (int id : ids) {
            events.append("<systemEvent><eventId>").append(id).append("</eventId><timestamp>7205000</timestamp></systemEvent>");
        }
        return "<pagedSystemEventList><dataPage><pagingInfo><startIndex>" + start + "</startIndex><totalCount>" + total
                + "</totalCount></pagingInfo>" + events + "</dataPage></pagedSystemEventList>";
    }

    @Test
    public void dumpsOneMessagePerHourlyBatchInStartIndexOrder() throws Exception {
        // The file suffixes .1 and .2 run opposite to the start indexes (2 and 0), so ordering the
        // files by suffix would fail the order check below.
        file("ev/hour_10800000.1", batch(2, 3, 3));
        file("ev/hour_7200000.2", batch(0, 2, 2, 1));
        file("ev/other", "not read");
        String out = (String) exec(path("store.json"), NSXSystemEventSDMCreator.class, path("ev"), path("dump"))[1];
        assertTrue(out, out.contains("Total batches: 2"));
        String dump = read("dump/com.pelvanix.model.vmware.nsx.SystemEvent.config.sdm");
        // Splitting on the hashKey line and subtracting one counts the messages: two batches must
        // give two messages.
        assertEquals(2, dump.split("hashKey: \"NSXSystemEvents\"").length - 1);
        assertTrue(dump, dump.contains("<eventId>2</eventId>")
                && dump.indexOf("<eventId>1</eventId>") < dump.indexOf("<eventId>3</eventId>"));
    }
}
