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
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_BASE_TYPE_AS_DEFAULT_IMPL, true);

    private CommonUtils() {
    }

    /** Hands the items to the consumer in lists of at most batchSize. */
    public static <T> void batchIterate(Iterable<T> items, int batchSize, java.util.function.Consumer<java.util.List<T>> consumer) {
        com.google.common.collect.Iterables.partition(items, batchSize).forEach(consumer);
    }

    /** The non-null elements. */
    public static void logException(org.slf4j.Logger logger, Exception e, String message) {
        logger.error(message, e);
    }

    public static <T> Iterable<T> removeNulls(Iterable<T> items) {
        java.util.List<T> result = new java.util.ArrayList<>();
        for (T item : items) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /** JSON of an object without type information ("@class"). */
    public static String serializeToJsonNoMeta(Object obj) {
        try {
            return new ObjectMapper().writeValueAsString(obj);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** An object from JSON that carries no type information ("@class"); bad JSON throws a RuntimeException. */
    public static Object parseObjectWithoutAtClass(byte[] json, Class<?> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid JSON for " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }

    /** This node's deployment id, from the system property deployment.id (null when unset). */
    public static String getDIDFromSystemProperties() {
        return System.getProperty("deployment.id");
    }

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates or replaces the file with the text. */
    public static void writeToFile(String path, String text) throws IOException {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The file's text, or "" when it does not exist. */
    public static String readFileOrEmpty(String path) throws IOException {
        File file = new File(path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static String serializeToJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static <T> T parseObject(byte[] json, Class<T> clazz) throws Exception {
        return MAPPER.readValue(json, clazz);
    }

    /** An object from JSON that names its class in "@class". */
    @SuppressWarnings("unchecked")
    public static <T> T parseObjectFromJson(String json) {
        try {
            com.fasterxml.jackson.databind.JsonNode tree = MAPPER.readTree(json);
            return (T) MAPPER.treeToValue(tree, Class.forName(tree.get("@class").asText()));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Invalid JSON object: " + e.getMessage(), e);
        }
    }

    public static com.fasterxml.jackson.databind.ObjectReader getObjectReader() {
        return MAPPER.reader();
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

    /** Contents of the file, null when it does not exist. */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** First non-loopback IPv4 address of this machine's interfaces, null when there is none. */
    public static String getLocalIPv4Address() {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (address instanceof java.net.Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (java.net.SocketException e) {
            return null;
        }
        return null;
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

    /** The host of an address: "https://host:443/path", "host:443" and "host" all give "host". */
    public static String extractHostname(String address) {
        String host = address.contains("://") ? address.substring(address.indexOf("://") + 3) : address;
        host = host.contains("/") ? host.substring(0, host.indexOf('/')) : host;
        return host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
    }

    /** Whether dotted version v1 is at or above v2, part by part ("6.4.10" is above "6.4.7"); a missing part is 0. */
    public static boolean versionGreaterOrEqual(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = versionPart(a, i);
            int y = versionPart(b, i);
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    /** The leading number of a version part ("7-beta" gives 7), 0 when missing. */
    /** The instance (node) id of this machine, from system property "iid". */
    public static String getIIDFromSystemProperties() {
        return System.getProperty("iid");
    }

    /** The bytes of a classpath resource (a leading "/" is allowed). */
    public static byte[] loadResource(String name) throws IOException {
        try (java.io.InputStream in = CommonUtils.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name)) {
            if (in == null) {
                throw new java.io.FileNotFoundException("resource not found: " + name);
            }
            return in.readAllBytes();
        }
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A JSON object text as a map (nested objects as maps, arrays as lists). */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, Object> jsonObjectToHashMap(String json) throws IOException {
        return MAPPER.readValue(json, java.util.HashMap.class);
    }

    /** The GUID of an object from its id at the vendor and its manager id. */
    public static String getObjectGuid(String vendorId, String managerId) {
        return new com.pelvanix.model.core.GenericGuid(vendorId, managerId).getGuid();
    }
}
