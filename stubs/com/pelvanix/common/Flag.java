// Stand-in for the platform's com.pelvanix.common.Flag: process-wide flags set from "name=value[,name=value...]" text.
package com.pelvanix.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Flag {
    private static final Map<String, String> FLAGS = new ConcurrentHashMap<>();

    private Flag() {
    }

    public static void initFromString(String flags) {
        for (String flag : flags.split(",")) {
            String[] nameValue = flag.split("=", 2);
            FLAGS.put(nameValue[0].trim(), nameValue.length > 1 ? nameValue[1].trim() : "true");
        }
    }
}
