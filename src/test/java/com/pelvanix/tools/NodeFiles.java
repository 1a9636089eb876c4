package com.pelvanix.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Assume;

/**
 * Files at a platform node's fixed paths (/home/ubuntu/..., /var/...) that a test writes: creates the
 * folders they need, and afterwards puts back each file's old content or removes it, and removes the
 * folders it created. Where this user may not write there, the test is skipped.
 */
public final class NodeFiles {
    private static final Map<File, byte[]> previous = new LinkedHashMap<>();
    private static final Deque<File> createdDirs = new ArrayDeque<>();

    public static File write(File file, String content) throws IOException {
        return write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    public static File write(File file, byte[] content) throws IOException {
        mkdirs(file.getParentFile());
        if (!previous.containsKey(file)) {
            previous.put(file, file.exists() ? Files.readAllBytes(file.toPath()) : null);
        }
        Files.write(file.toPath(), content);
        return file;
    }

    /** Creates the folder and its missing parents; they and all in them go in removeAll. */
    public static File mkdirs(File dir) {
        List<File> missing = new ArrayList<>();
        for (File d = dir.getAbsoluteFile(); d != null && !d.exists(); d = d.getParentFile()) {
            missing.add(0, d);
        }
        for (File d : missing) {
            if (d.mkdir()) {
                createdDirs.push(d);
            }
        }
        Assume.assumeTrue("cannot write " + dir, dir.isDirectory() && dir.canWrite());
        return dir;
    }

    public static void removeAll() throws IOException {
        for (Map.Entry<File, byte[]> e : previous.entrySet()) {
            if (e.getValue() == null) {
                e.getKey().delete();
            } else {
                Files.write(e.getKey().toPath(), e.getValue());
            }
        }
        previous.clear();
        while (!createdDirs.isEmpty()) {
            FileUtils.deleteQuietly(createdDirs.pop());
        }
    }

    private NodeFiles() {
    }
}
