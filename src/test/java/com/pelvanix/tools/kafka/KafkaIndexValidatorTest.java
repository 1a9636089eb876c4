/*
 * Runs KafkaIndexValidator.main against a temporary Kafka-style log tree and checks afterwards
 * which .index files are still on disk. Each test builds its segment files with the file helper.
 * It then writes a properties file and calls main with the log directory, the properties path and
 * "true".
 */
package com.pelvanix.tools.kafka;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KafkaIndexValidatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the file at the given path under the temporary root, making any missing parent
     * folders, and fills it with the given count of zero bytes.
     */
    private File file(String name, int bytes) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[bytes]);
        return f;
    }

    @Test
    public void deletesOrphanAndCorruptIndexFilesOnly() throws Exception {
        File good = file("logs/t-0/00000000000000000000.index", 0);
        file("logs/t-0/00000000000000000000.log", 0);
        // This seven-byte index sits beside its own log file, so only its content or size can set
        // it apart from the empty index at offset zero, which must survive.
        File corrupt = file("logs/t-0/00000000000000000100.index", 7);
        file("logs/t-0/00000000000000000100.log", 0);
        // No .log file is written under t-1, so this index has no segment and is expected to be
        // removed.
        File orphan = file("logs/t-1/00000000000000000050.index", 0);
        File props = tmp.newFile("server.properties");
        Files.write(props.toPath(), "message.max.bytes=1000000\n".getBytes());

        KafkaIndexValidator.main(new String[] {tmp.getRoot() + "/logs", props.getPath(), "true"});

        assertTrue(good.exists());
        assertFalse(corrupt.exists());
        assertFalse(orphan.exists());
    }

    @Test
    public void keepsTheIndexOfATopicWhoseNameHoldsDotIndex() throws Exception {
        // The topic folder's name contains ".index", and the index inside it must still be kept.
        File good = file("logs/flows.index-0/00000000000000000000.index", 0);
        file("logs/flows.index-0/00000000000000000000.log", 0);
        File props = tmp.newFile("server.properties");
        Files.write(props.toPath(), "message.max.bytes=1000000\n".getBytes());

        KafkaIndexValidator.main(new String[] {tmp.getRoot() + "/logs", props.getPath(), "true"});

        assertTrue(good.exists());
    }
}
