// Stand-in for the platform's com.pelvanix.common.utils.InfraUtils: facts about this node's services.
package com.pelvanix.common.utils;

import java.nio.charset.StandardCharsets;

public final class InfraUtils {
    private InfraUtils() {
    }

    /** The platform's super tenant: its first (lowest) customer id; no customer throws IllegalStateException. */
    public static int getSuperTenantIdOnPlatform(Iterable<Integer> customerIds) {
        int min = Integer.MAX_VALUE;
        for (int cid : customerIds) {
            min = Math.min(min, cid);
        }
        if (min == Integer.MAX_VALUE) {
            throw new IllegalStateException("No customer on the platform");
        }
        return min;
    }

    /** This node's deployment id: the first line of the deployment.info file, without a leading "customerId:". */
    public static String getDeploymentId() throws java.io.IOException {
        return java.nio.file.Files.readAllLines(java.nio.file.Paths.get(
                "/home/ubuntu/build-target/deployment/deployment.info")).get(0).trim().replaceFirst("^\\d+:", "");
    }

    /** Whether systemd has the service masked; false when systemctl cannot tell. */
    public static boolean isSystemctlMasked(String service) {
        try {
            Process p = new ProcessBuilder("systemctl", "is-enabled", service).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            p.waitFor();
            return out.startsWith("masked");
        } catch (Exception e) {
            return false;
        }
    }
}
