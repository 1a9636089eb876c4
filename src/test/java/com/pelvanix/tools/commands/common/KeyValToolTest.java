package com.pelvanix.tools.commands.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.file.Files;

import org.junit.Test;

public class KeyValToolTest extends StoreTestBase {

    @Test
    public void setGetScanAndDeleteReachTheStoreFile() throws Exception {
        KeyValTool tool = new KeyValTool(state());
        tool.doWork(new String[] {"-cid", "1000", "-m", "set", "-key", "color", "-val", "blue"});
        assertTrue(new String(Files.readAllBytes(storeFile.toPath())).contains("\"color\": \"blue\""));
        tool.doWork(new String[] {"-cid", "1000", "-key", "greeting"});
        assertEquals("hello", output().trim());
        tool.doWork(new String[] {"-cid", "1000", "-m", "scan", "-rg", "g.*"});
        assertEquals("gate : is : open\ngreeting : is : hello", output().trim());
        tool.doWork(new String[] {"-cid", "1000", "-m", "del", "-key", "color"});
        assertNull(store().getKeyValStore().get(1000, "color").get());
    }

    @Test
    public void reportsMissingKeyValueAndMode() throws Exception {
        KeyValTool tool = new KeyValTool(state());
        tool.doWork(new String[] {"-cid", "2000", "-key", "greeting"});
        assertEquals("Key 'greeting' not found.", output().trim());
        tool.doWork(new String[] {"-cid", "1000", "-m", "set", "-key", "x"});
        assertTrue(output().contains("ERROR: --policyValue is required for set command"));
        assertNull(store().getKeyValStore().get(1000, "x").get());
        try {
            tool.doWork(new String[] {"-cid", "1000", "-m", "put", "-key", "x"});
            throw new AssertionError("unknown mode accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("Unknown Mode"));
        }
        tool.doWork(new String[] {"-cid", "1000", "-m", "scan"});
        assertFalse(output().contains(" : is : "));
    }
}
