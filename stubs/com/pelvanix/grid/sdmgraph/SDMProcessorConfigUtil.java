// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorConfigUtil: the registered SDM processors (the shipped list, or the file that -Dsdm.processors.config names).
package com.pelvanix.grid.sdmgraph;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class SDMProcessorConfigUtil {
    /** System property naming a JSON file: [{"processorClass": ..., "sdmsToTopicMap": {sdmType: topic}}]. */
    public static final String CONFIG_FILE_PROPERTY = "sdm.processors.config";
    /** The class-path resource, in the same form, read when the property is not set. */
    static final String CONFIG_RESOURCE = "/sdm-processors.json";

    private SDMProcessorConfigUtil() {
    }

    public static Collection<SDMProcessorConfiguration> getSDMProcessors() throws IOException {
        String file = System.getProperty(CONFIG_FILE_PROPERTY);
        String json;
        if (file != null) {
            json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = SDMProcessorConfigUtil.class.getResourceAsStream(CONFIG_RESOURCE)) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, SDMProcessorConfiguration[].class)));
    }
}
