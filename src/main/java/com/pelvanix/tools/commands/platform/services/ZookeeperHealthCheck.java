/*
 * Asks each ZooKeeper host on port 2181 for its ruok and mntr replies using nc, and logs both.
 * When no platforms were selected, doHealthCheck falls back to the list from
 * PlatformUtils.getZookeeperPlatforms.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.PlatformUtils;
import com.pelvanix.tools.commands.framework.ScriptRunner;

import java.util.ArrayList;
import java.util.Arrays;

public class ZookeeperHealthCheck extends AbstractServiceHealthCheck {
    private final String ZK_RUOK_COMMAND = "echo ruok | nc %s 2181";
    private final String ZK_MNTR_COMMAND = "echo mntr | nc %s 2181";

    @Override
    public void doHealthCheck() {

        if (platformsToCheck.isEmpty()) {
            // Copies into a new ArrayList, so the field holds a modifiable list rather than the
            // fixed-size Arrays.asList view.
            platformsToCheck = new ArrayList<>(Arrays.asList(PlatformUtils.getZookeeperPlatforms()));
        }

        baseCommand.log("========== Zookeeper STATUS =========");
        for (String platform : platformsToCheck) {

            baseCommand.log(String.format("========== %s =========", platform));
            String quotedPlatform = shellQuote(platform);
            baseCommand.log("Zookeeper Status : " + ScriptRunner.run(String.format(ZK_RUOK_COMMAND, quotedPlatform)));
            baseCommand.log("Zookeeper Monitor : " + ScriptRunner.run(String.format(ZK_MNTR_COMMAND, quotedPlatform)));

        }

    }

    /**
     * Wraps the value in single quotes and turns each embedded ' into '\'' so the shell sees one
     * literal word: a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @Override
    public String getServiceName() {
        return ServiceName.zookeeper.toString();
    }

}
