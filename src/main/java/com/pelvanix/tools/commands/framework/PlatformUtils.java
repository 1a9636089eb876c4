/*
 * Finds platform host names and runs shell commands on them over ssh, writing each host's output
 * through the calling command's log. Host lists come from a fixed set of three names on a cluster,
 * localhost otherwise, or from the first line of the deployment set file.
 */
package com.pelvanix.tools.commands.framework;

import com.pelvanix.common.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class PlatformUtils {
    private static final File deploymentSetFile = new File("/home/ubuntu/build-target/deployment/deployment-set.info");
    private static final String SSH_KEY_PAIR_PATH = "/home/ubuntu/.ssh/id_rsa_pelvanix_keypair";
    private static final String SSH_SCRIPT = "ssh -i " + SSH_KEY_PAIR_PATH + " -o StrictHostKeyChecking=no support@%s \"sudo -S su ubuntu -c '%s'\"";

    /**
     * A failure while checking for a cluster is printed and yields an empty array, so callers then
     * loop over no hosts.
     */
    private static String[] getFirstThreePlatforms() {
        String[] platforms = new String[0];
        try {
            if (CommonUtils.isPlatformCluster())
                platforms = new String[]{"platform1", "platform2", "platform3"};
            else
                platforms = new String[]{"localhost"};
        } catch (Exception ex) {
            System.out.println(" Exception while reading platform info. Can not get platform list " + ex.getMessage());
        }
        return platforms;
    }

    /**
     * Joins each host with the port, so "2181" gives
     * "platform1:2181,platform2:2181,platform3:2181" on a cluster and "localhost:2181" otherwise,
     * with no comma after the last entry.
     */
    public static String getEnsemblePlatforms(String port) {
        String[] platforms = getFirstThreePlatforms();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < platforms.length; i++) {
            stringBuilder.append(platforms[i]).append(":").append(port);
            if (i != platforms.length - 1)
                stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public static String[] getZookeeperPlatforms() {
        return getFirstThreePlatforms();
    }

    public static String[] getKafkaPlatforms() {
        return getFirstThreePlatforms();
    }

    /**
     * Only the first line is split, on commas with surrounding spaces removed, so "p1 , p2,p3"
     * gives [p1, p2, p3]; a missing or empty file gives an empty array.
     */
    public static String[] getAllPlatforms() {
        String[] platformArray = new String[0];
        try (BufferedReader reader = new BufferedReader(new FileReader(deploymentSetFile))) {
            String s = reader.readLine();
            if (s != null)
                platformArray = s.split("\\s*,\\s*");
        } catch (IOException ex) {
            System.out.println("Exception while reading deploymentSetFile. Cannot find out set of platforms. \n" + ex.getMessage());
        }
        return platformArray;
    }

    public static void runSSHScript(ICommand basecommand, String scriptToexecute) {
        runSSHScript(basecommand, scriptToexecute, "", getAllPlatforms());
    }

    public static void runSSHScript(ICommand basecommand, String remoteScript, String localScript) {
        runSSHScript(basecommand, remoteScript, localScript, getAllPlatforms());
    }

    public static void runSSHScript(ICommand basecommand, String scriptToexecute, String[] platformArray) {
        runSSHScript(basecommand, scriptToexecute, "", platformArray);
    }

    public static void runSSHScript(ICommand basecommand, String remoteScript, String localScript, String[] platformArray) {
        String scriptToexecute = SSH_SCRIPT;
        // A non-blank local script gets a pipe prefix, so each host's remote output is fed into it
        // on this machine; blank values add nothing.
        if (localScript != null && !localScript.trim().isEmpty())
            localScript = " | " + localScript;
        try {
            // Outside a cluster the host list is ignored and the scripts run locally through bash.
            if (CommonUtils.isPlatformCluster()) {
                for (String platform : platformArray) {
                    basecommand.log("Platform : " + platform);
                    String script = String.format(scriptToexecute, platform, remoteScript);
                    basecommand.log(ScriptRunner.run(script + localScript));
                }
            } else
                basecommand.log(ScriptRunner.run(localScript == null ? remoteScript : remoteScript + localScript));

        } catch (Exception ex) {
            // The exception is printed, not thrown, and hosts after the failing one are not run.
            System.out.println("Exception while reading platform info. Failed to execute ssh script \n" + ex.getMessage() + "\n" + ex);
        }
    }
}
