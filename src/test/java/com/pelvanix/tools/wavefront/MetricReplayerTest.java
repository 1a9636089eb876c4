package com.pelvanix.tools.wavefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetricReplayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void gzip(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(f))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String proxyReceiving(Runnable job) throws Exception {
        try (ServerSocket proxy = new ServerSocket(2878)) {
            CompletableFuture<String> reader = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept(); InputStream in = s.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            job.run();
            return reader.get();
        }
    }

    @Test
    public void infraMetricEmitterForwardsTheRawLines() throws Exception {
        File raw = tmp.newFolder("raw");
        java.nio.file.Files.write(new File(raw, "a.txt").toPath(), "cpu.usage 12 1000 source=p1\n\nmem.used 3 1000 source=p1\n".getBytes());
        System.setProperty("infra.metrics.dir", raw.getPath());
        try {
            assertEquals("cpu.usage 12 1000 source=p1\nmem.used 3 1000 source=p1\n",
                    proxyReceiving(() -> InfraMetricEmitterTool.main(new String[0])));
        } finally {
            System.clearProperty("infra.metrics.dir");
        }
    }

    @Test
    public void postsPointsOfFilesFromTheStartEpochWithSystemTags() throws Exception {
        gzip("p1/s1/schema.txt", "cpu[env:prod, iid:7]\u00011\nmem[type:t]\u00012\n");
        gzip("p1/s1/metrics-1000.log", "1,5\n2,7.5\n9,1\n");
        gzip("p1/s1/metrics-0500.log", "1,3\n");
        String[] lines = proxyReceiving(() -> {
            try {
                MetricReplayer.main(new String[] {tmp.getRoot() + "/p1", "600", "role:platform,did:d1,sku:s,setup:x,inf:i"});
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("dd.cpu 5 1000 source=7-platform "));
        assertTrue(lines[0], lines[0].contains("env=\"offline-onprem-prod\"") && lines[0].contains("iid=\"1-7\""));
        assertTrue(lines[1], lines[1].startsWith("dd.mem 7.5 1000 ") && lines[1].contains("type=\"t\""));
    }
}
