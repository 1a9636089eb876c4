/*
 * Base for tests that use the PSQL config store. Before the class, it writes a store file with two
 * customers, key values for 1000, and policies under key 0 with an override for 1000, then points
 * configstore.file at it. Around each test, System.out is swapped for a buffer that output reads
 * and clears.
 */
package com.pelvanix.tools.commands;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.CommandState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Seeds the store file that the PSQL store loads (each test class runs in its own JVM), and
 * captures what a command prints.
 */
public abstract class StoreTestBase {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set once per class; subclasses also pass it to child JVMs.
     */
    protected static File storeFile;
    /**
     * Policies hold POLICY and FEATURES values under key 0, and customer 1000 sets retention.days
     * to 60 in place of 31.
     */
    protected static final String STORE_JSON = "{"
            + "\"customers\": {\"1000\": {\"name\": \"acme\"}, \"2000\": {\"name\": \"globex\"}},"
            + "\"keyValues\": {\"1000\": {\"greeting\": \"hello\", \"gate\": \"open\"}},"
            + "\"policies\": {\"0\": {\"POLICY\": {\"retention.days\": \"31\", \"alerts\": \"true\"},"
            + " \"FEATURES\": {\"l3vpn\": \"false\"}}, \"1000\": {\"POLICY\": {\"retention.days\": \"60\"}}}}";

    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeClass
    public static void seedStore() throws Exception {
        storeFile = tmp.newFile("store.json");
        Files.write(storeFile.toPath(), STORE_JSON.getBytes(StandardCharsets.UTF_8));
        // Set before any test asks for a store, since store() goes through the factory.
        System.setProperty("configstore.file", storeFile.getPath());
    }

    @Before
    public void capture() {
        stdout = System.out;
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(captured, true));
    }

    @After
    public void release() {
        // Restores the stream saved in capture, so later tests and the runner print normally.
        System.setOut(stdout);
    }

    /**
     * Each call asks the factory for the PSQL store again.
     */
    protected static ConfigStore store() {
        return ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    }

    protected static CommandState state() {
        return new CommandState(store());
    }

    /** What was printed so far, cleared. */
    protected String output() {
        String s = new String(captured.toByteArray(), StandardCharsets.UTF_8);
        // Reset so the next call returns only what was printed after this one.
        captured.reset();
        return s;
    }
}
