// Stand-in for the platform's com.pelvanix.common.utils.ScriptUtils: runs a local command with a timeout.
package com.pelvanix.common.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScriptUtils {
    private static final Logger logger = LoggerFactory.getLogger(ScriptUtils.class);

    private ScriptUtils() {
    }

    /** The command's exit status; its output is logged when logOutput is set. A command still running after timeoutSecs is killed and throws. */
    public static int runCommand(String[] command, long timeoutSecs, boolean logOutput) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try {
                String out = new String(p.getInputStream().readAllBytes());
                if (logOutput && !out.isEmpty()) {
                    logger.info("{}: {}", String.join(" ", command), out.trim());
                }
            } catch (java.io.IOException e) {
                logger.warn("Reading the output of {} failed", command[0], e);
            }
        });
        reader.start();
        if (!p.waitFor(timeoutSecs, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new TimeoutException(String.join(" ", command) + " timed out after " + timeoutSecs + " s");
        }
        reader.join();
        return p.exitValue();
    }
}
