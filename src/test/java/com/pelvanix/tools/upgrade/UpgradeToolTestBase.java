package com.pelvanix.tools.upgrade;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs an upgrade tool's main in its own JVM (the tools call System.exit) on a store file seeded by the test. */
public abstract class UpgradeToolTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected final JsonObject store = JsonParser.parseString(
            "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"keyValues\": {}, \"entities\": {}, \"objectIds\": {}}")
            .getAsJsonObject();
    private File storeFile;

    /** Adds an entity's property version (at time 1000) holding the object of the class with the given fields. */
    protected void entity(String modelKey, String className, String fieldsJson) {
        JsonObject value = JsonParser.parseString(fieldsJson).getAsJsonObject();
        value.addProperty("@class", "com.pelvanix.model." + className);
        value.addProperty("modelKey", modelKey);
        property(modelKey, "_canonical", value.toString());
    }

    protected void property(String modelKey, String propertyName, String value) {
        property(modelKey, propertyName, value, 1000L);
    }

    protected void property(String modelKey, String propertyName, String value, long timestamp) {
        JsonObject version = new JsonObject();
        version.addProperty("timestamp", timestamp);
        version.addProperty("value", value);
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject entities = store.getAsJsonObject("entities");
        if (!entities.has(modelKey)) {
            entities.add(modelKey, new JsonObject());
        }
        entities.getAsJsonObject(modelKey).add(propertyName, versions);
    }

    /** Adds a delete (a null version) of an entity's property at the time, after its other versions. */
    protected void deleted(String modelKey, String propertyName, long timestamp) {
        JsonObject version = new JsonObject();
        version.addProperty("timestamp", timestamp);
        version.add("value", com.google.gson.JsonNull.INSTANCE);
        store.getAsJsonObject("entities").getAsJsonObject(modelKey).getAsJsonArray(propertyName).add(version);
    }

    protected void keyValue(int cid, String key, String value) {
        JsonObject kv = store.getAsJsonObject("keyValues");
        if (!kv.has(String.valueOf(cid))) {
            kv.add(String.valueOf(cid), new JsonObject());
        }
        kv.getAsJsonObject(String.valueOf(cid)).addProperty(key, value);
    }

    /** Writes the store, runs the tool and returns what it printed (stdout and stderr). */
    protected String run(Class<?> tool, String... args) throws Exception {
        storeFile = tmp.newFile();
        Files.write(storeFile.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + storeFile, "-cp", System.getProperty("java.class.path"), tool.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /** The store file as the run left it. */
    protected JsonObject stored() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The newest stored version of an entity's property (null when deleted). */
    protected String latest(String modelKey, String propertyName) throws Exception {
        JsonArray versions = stored().getAsJsonObject("entities").getAsJsonObject(modelKey).getAsJsonArray(propertyName);
        JsonObject last = versions.get(versions.size() - 1).getAsJsonObject();
        return last.get("value").isJsonNull() ? null : last.get("value").getAsString();
    }

    protected String kv(int cid, String key) throws Exception {
        JsonObject values = stored().getAsJsonObject("keyValues").getAsJsonObject(String.valueOf(cid));
        return values == null || !values.has(key) ? null : values.get(key).getAsString();
    }
}
