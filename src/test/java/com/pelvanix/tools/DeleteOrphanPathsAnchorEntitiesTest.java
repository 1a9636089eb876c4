/*
 * Runs DeleteOrphanPathsAnchorEntities directly on a file-backed config store holding two
 * paths-anchor entities, one anchored on a vnic deleted at 2000 and one on a live vnic. It checks
 * the deletes written to the store and the marker file left behind.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteOrphanPathsAnchorEntitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * pae(5, 1) is anchor 1000:60:5 on vnic 1000:18:1 with one path 1000:2:51, the anchor id
     * followed by 1.
     */
    private static String pae(int id, int vnic) {
        return "{\"_canonical\": [{\"timestamp\": 1000, \"value\": \"{\\\"@class\\\": \\\"com.pelvanix.model.core.PathsAnchorEntity\\\", "
                + "\\\"modelKey\\\": \\\"1000:60:" + id + "\\\", \\\"anchorEntityRef\\\": {\\\"modelKey\\\": \\\"1000:18:" + vnic + "\\\"}, "
                + "\\\"paths\\\": [{\\\"modelKey\\\": \\\"1000:2:" + id + "1\\\"}]}\"}]}";
    }

    @Test
    public void deletesPathsAnchoredOnADeletedVnicAndWritesTheMarker() throws Exception {
        String vnic = "\"{\\\"@class\\\": \\\"com.pelvanix.model.vmware.vcenter.core.Vnic\\\"}\"";
        String path = "{\"_canonical\": [{\"timestamp\": 1000, \"value\": \"p\"}]}";
        File store = tmp.newFile("store.json");
        Files.write(store.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + "\"1000:18:1\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": " + vnic + "}, {\"timestamp\": 2000, \"value\": null}]},"
                + "\"1000:18:2\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": " + vnic + "}]},"
                + "\"1000:60:5\": " + pae(5, 1) + ", \"1000:60:6\": " + pae(6, 2) + ", \"1000:2:51\": " + path + ", \"1000:2:61\": " + path + "}}").getBytes());
        // Set before the store is created, since the store file is taken from this property.
        System.setProperty("configstore.file", store.getPath());
        ConfigStore cs = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        String marker = new File(tmp.getRoot(), "done").getPath();
        assertTrue(new DeleteOrphanPathsAnchorEntities(new ArrayList<>(), cs, Arrays.asList(1000), 10, 0, marker).cleanup());
        com.google.gson.JsonObject entities = new com.google.gson.JsonParser().parse(new String(Files.readAllBytes(store.toPath())))
                .getAsJsonObject().getAsJsonObject("entities");
        // the stale anchor's entity and its path get a delete at the VNIC's delete time; the live one stays
        for (String key : new String[] {"1000:60:5", "1000:2:51", "1000:60:6", "1000:2:61"}) {
            com.google.gson.JsonArray versions = entities.getAsJsonObject(key).getAsJsonArray("_canonical");
            com.google.gson.JsonObject last = versions.get(versions.size() - 1).getAsJsonObject();
            // endsWith("5") picks anchor 1000:60:5 and endsWith("51") its path 1000:2:51; both
            // must end in a null version at 2000, while the others keep their last live version at
            // 1000.
            assertEquals(key, key.endsWith("5") || key.endsWith("51") ? "2000 true" : "1000 false",
                    last.get("timestamp").getAsLong() + " " + last.get("value").isJsonNull());
        }
        // The marker file holds the name of the finished step.
        assertEquals("deleteOrphanPathsAnchorAndPathEntities", new String(Files.readAllBytes(new File(marker).toPath())));
    }
}
