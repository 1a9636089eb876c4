// Stand-in for the platform's com.pelvanix.restapilayer.VeriflowTopologyHelper: device positions on the network map.
package com.pelvanix.restapilayer;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/** A device's position is its "_layout" property, "x,y". */
public final class VeriflowTopologyHelper {
    public static final String LAYOUT_PROPERTY = "_layout";

    private VeriflowTopologyHelper() {
    }

    /** Lines "modelKey,x,y"; blank lines and lines starting with # are skipped. */
    public static Map<String, Pair<Integer, Integer>> createfileToMap(String path) throws IOException {
        Map<String, Pair<Integer, Integer>> map = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s*,\\s*");
            if (parts.length == 3 && !parts[0].startsWith("#")) {
                map.put(parts[0], Pair.of(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            }
        }
        return map;
    }

    /** Stores the device's coordinates from the map; without force, a device that has a layout keeps it. */
    public static void updateDeviceLayout(SnapshotDeviceData deviceData, Map<String, Pair<Integer, Integer>> coordinates,
            long timestamp, ConfigStore configStore, boolean force) throws Exception {
        ModelKey mk = deviceData.getDevice().getModelKey();
        Pair<Integer, Integer> xy = coordinates.get(mk.getKey());
        if (xy == null) {
            return;
        }
        ConfigKey key = ConfigKey.parseSerializedKey(mk.getKey());
        if (!force && configStore.getPropertyAt(key, LAYOUT_PROPERTY, timestamp, ConfigStore.Indexable.NOINDEX).get() != null) {
            return;
        }
        configStore.addProperty(key, LAYOUT_PROPERTY, timestamp, xy.getLeft() + "," + xy.getRight(),
                ConfigStore.Indexable.NOINDEX).get();
    }
}
