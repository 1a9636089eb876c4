/*
 * Checks that DeleteStaleEvents closes open problem events of customer 7000 and deletes the
 * bookmarks of stale ones. Three events live in the store file, and bookmark rows are inserted
 * straight into the keyval table. bm1 belongs to event 9876501 and is forty days old, bm2 belongs
 * to 9876502 and is one day old, and 9876503 has none. Afterwards two events are closed, bm1 is
 * gone, bm2 remains, and search still finds one open problem.
 */
package com.pelvanix.tools.commands.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.common.Clock;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Assume;
import org.junit.Test;

/** Needs the local PostgreSQL of README (database pelvanix, user postgres) and its JDBC driver; skipped without. */
public class DeleteStaleEventsTest extends StoreTestBase {

    @Test
    public void staleOpenProblemsAreClosedAndLeaveTheirBookmarks() throws Exception {
        Connection conn;
        try {
            conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/pelvanix", "postgres", "");
        } catch (Exception e) {
            // Reports the test as skipped rather than failed; the return is needed because the
            // compiler cannot tell that the call throws, and conn would otherwise not be
            // definitely assigned.
            Assume.assumeNoException(e);
            return;
        }
        // 86400000 ms is one day, so old is 40 days back and recent is one day back.
        long old = Clock.instance().getCurrentTimeMillis() - 40 * 86400000L;
        long recent = Clock.instance().getCurrentTimeMillis() - 86400000L;
        String store = "{\"customers\": {\"7000\": {\"name\": \"t\"}}, \"entities\": {"
                + "\"7000:3:9876501\": {\"_canonical\": [{\"timestamp\": 10, \"value\": \"{}\"}]},"
                + "\"7000:3:9876502\": {\"_canonical\": [{\"timestamp\": 10, \"value\": \"{}\"}]},"
                + "\"7000:3:9876503\": {\"_canonical\": [{\"timestamp\": 10, \"value\": \"{}\"}]}},"
                + "\"searchIndex\": {\"7000\": {\"7000:3:9876501\": 10, \"7000:3:9876502\": 10, \"7000:3:9876503\": 10}}}";
        Files.write(storeFile.toPath(), store.getBytes(StandardCharsets.UTF_8));
        try (Statement st = conn.createStatement()) {
            st.execute(new String(Files.readAllBytes(Paths.get(getClass().getResource("/keyval.sql").toURI()))));
            // Clears rows an earlier run may have left before inserting new ones.
            st.execute("DELETE FROM keyval WHERE customerid = 7000");
            st.execute("INSERT INTO keyval VALUES (7000, 'bm1', 'event { eventModelKey: \"7000:3:9876501\" timestamp: " + old
                    + " anchorEntities: \"7000:1:1\" }'), (7000, 'bm2', 'event { eventModelKey: \"7000:3:9876502\" timestamp: "
                    + recent + " anchorEntities: \"7000:1:2\" }')");
            // Writing bm1 through the store as well means the null read at the end reflects the
            // tool's delete.
            store().getKeyValStore().set(7000, "bm1", "x", Long.MAX_VALUE).get();
            new DeleteStaleEvents(state()).doWork(new String[] {"-cid", "7000"});
            st.execute("DELETE FROM keyval WHERE customerid = 7000");
        }
        String out = output();
        assertTrue(out, out.contains("Count: 3") && out.contains("closed:7000:3:9876501"));
        assertTrue(out, out.contains("Event with no bookmark : 7000:3:9876503"));
        assertTrue(out, out.contains("Number of events closed = 2"));
        assertNull(store().getKeyValStore().get(7000, "bm1").get());
        assertNotNull(store().getKeyValStore().get(7000, "bm2").get());
        assertEquals(1, DocIds.size(state().getSearchUtils().runSearch(7000, "open problems").get().getDocIds()));
    }
}
