// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorConfigUtil: the registered SDM processors.
package com.pelvanix.grid.sdmgraph;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class SDMProcessorConfigUtil {
    /** System property naming a JSON file: [{"processorClass": ..., "sdmsToTopicMap": {sdmType: topic}}]. */
    public static final String CONFIG_FILE_PROPERTY = "sdm.processors.config";

    private SDMProcessorConfigUtil() {
    }

    public static Collection<SDMProcessorConfiguration> getSDMProcessors() throws IOException {
        String file = System.getProperty(CONFIG_FILE_PROPERTY);
        if (file == null) {
            return new ArrayList<>();
        }
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, SDMProcessorConfiguration[].class)));
    }
}
