package com.pelvanix.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Files in a temporary folder, and runs of a tool's main (in its own JVM when it calls System.exit). */
public abstract class ToolTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected String file(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    protected String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    protected String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /** Adds every entity of the store file to its search index (customer 1000, indexed at 1000), as the indexer would. */
    protected static void indexAll(String store) throws Exception {
        com.google.gson.JsonObject root = new com.google.gson.JsonParser()
                .parse(new String(Files.readAllBytes(new File(store).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        com.google.gson.JsonObject docs = new com.google.gson.JsonObject();
        root.getAsJsonObject("entities").keySet().forEach(key -> docs.addProperty(key, 1000));
        com.google.gson.JsonObject index = new com.google.gson.JsonObject();
        index.add("1000", docs);
        root.add("searchIndex", index);
        Files.write(new File(store).toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The model key of customer 1000's object of the type. */
    protected static String mk(com.pelvanix.model.protobufs.ObjectType type, long id) {
        return "1000:" + type.getNumber() + ":" + id;
    }

    /** Exit code and output (stdout and stderr) of main run in its own JVM on the store file. */
    protected static Object[] exec(String store, Class<?> main, String... args) throws Exception {
        return execWith(new String[0], store, main, args);
    }

    /** Same, with JVM options. */
    protected static Object[] execWith(String[] jvmOptions, String store, Class<?> main, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
        cmd.addAll(Arrays.asList(jvmOptions));
        cmd.addAll(Arrays.asList("-Dconfigstore.file=" + store, "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Object[] {p.waitFor(), out};
    }

    /** What main printed to stdout, run in this JVM. */
    protected static String stdout(ThrowingRunnable main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    protected interface ThrowingRunnable {
        void run() throws Exception;
    }
}
