// Stand-in for the platform's com.pelvanix.common.utils.InfraMetricEmmiterUtils: forwards the raw infra metric
// files (Wavefront line format, one point a line) of a directory to the Wavefront proxy on this node.
package com.pelvanix.common.utils;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public final class InfraMetricEmmiterUtils {
    /** Directory of the raw files (system property infra.metrics.dir), proxy host and port. */
    public static final String DIR_PROPERTY = "infra.metrics.dir";
    private static final String DEFAULT_DIR = "/home/ubuntu/logs/infra-metrics";
    private static final int PROXY_PORT = 2878;

    private InfraMetricEmmiterUtils() {
    }

    /** Sends every line of every file in the directory, oldest file first; prints the count sent. */
    public static void storingInfraMetricsFromRawFiles() {
        File[] files = new File(System.getProperty(DIR_PROPERTY, DEFAULT_DIR)).listFiles(File::isFile);
        if (files == null) {
            System.err.println("No raw infra metric directory " + System.getProperty(DIR_PROPERTY, DEFAULT_DIR));
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        int sent = 0;
        try (Socket socket = new Socket("localhost", PROXY_PORT); OutputStream out = socket.getOutputStream()) {
            for (File file : files) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    if (!line.trim().isEmpty()) {
                        out.write((line.trim() + "\n").getBytes(StandardCharsets.UTF_8));
                        sent++;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to emit infra metrics: " + e);
        }
        System.out.println("Infra metrics sent: " + sent);
    }
}
