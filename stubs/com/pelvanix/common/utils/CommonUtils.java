// Stand-in for the platform's com.pelvanix.common.utils.CommonUtils: JSON mapping and platform layout.
package com.pelvanix.common.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.xerial.snappy.Snappy;

public final class CommonUtils {
    private static final String DEPLOYMENT_SET_FILE = "/home/ubuntu/build-target/deployment/deployment-set.info";
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private CommonUtils() {
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }

    public static Object parseObject(String json, Class<?> clazz) throws Exception {
        return MAPPER.readValue(json, clazz);
    }

    /** Comma-separated host names of the platform nodes, as listed in the deployment set file. */
    public static String getPlatformClusterHostNames() throws Exception {
        File file = new File(DEPLOYMENT_SET_FILE);
        if (!file.exists()) {
            return "localhost";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    public static boolean isPlatformCluster() throws Exception {
        return getPlatformClusterHostNames().split("\\s*,\\s*").length > 1;
    }

    public static byte[] uncompressUsingSnappy(byte[] bytes, String errorMessage) {
        try {
            return Snappy.uncompress(bytes);
        } catch (IOException e) {
            throw new RuntimeException(errorMessage, e);
        }
    }

    public static String encodeBase64String(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** Null for null input. */
    public static byte[] decodeBase64(String value) {
        return value == null ? null : java.util.Base64.getDecoder().decode(value);
    }

    public static String decodeBase64String(String value) {
        byte[] bytes = decodeBase64(value);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
