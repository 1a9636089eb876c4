/*
 * Reports HDFS NameNode and cluster state by running hdfs admin commands as the hdfs user and
 * logging their output. The whole check is gated on a deployment-set file. When the file is
 * absent, only a single-node message is logged and no command runs.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.ScriptRunner;

import java.io.File;

public class HdfsHealthCheck extends AbstractServiceHealthCheck {

    /**
     * Only the existence of this file is checked; its contents are never read.
     */
    File deploymentSetFile = new File("/home/ubuntu/build-target/deployment/deployment-set.info");

    private static final String NAMENODE_SCRIPT = "sudo -u hdfs hdfs getconf -namenodes";
    /**
     * nn1 and nn2 are fixed HA service ids; their states are logged as "Platform 1" and "Platform
     * 2".
     */
    private static final String NAMENODE1_STATUS_SCRIPT = "sudo -u hdfs hdfs haadmin -getServiceState nn1";
    private static final String NAMENODE2_STATUS_SCRIPT = "sudo -u hdfs hdfs haadmin -getServiceState nn2";
    private static final String SAFEMODE_STATUS_SCRIPT = "sudo -u hdfs hdfs dfsadmin -safemode get";
    private static final String DFS_ADMIN_SCRIPT = "sudo -u hdfs hdfs dfsadmin -report";

    @Override
    public void doHealthCheck() {
        // Without the marker file, none of the four hdfs commands are started.
        if(deploymentSetFile.exists()) {
            baseCommand.log("========== HDFS STATUS =========\n");
            printNameNodes();
            printNameNodeStatus();
            printSafemodeStatus();
            printDfsAdminReport();
        } else {
            baseCommand.log("SINGLE NODE PLATFORM. HDFS NOT CONFIGURED");
        }
    }

    private void printNameNodes(){
        baseCommand.log("-------- HDFS NAMENODES --------\n");
        baseCommand.log(ScriptRunner.run(NAMENODE_SCRIPT));
    }

    private void printNameNodeStatus(){
        baseCommand.log("-------- HDFS NAMENODES STATUS --------\n");
        // Each state command runs on its own, so output from the second is logged even if the
        // first printed an error.
        String status = ScriptRunner.run(NAMENODE1_STATUS_SCRIPT);
        baseCommand.log("Platform 1:" + status);
        status = ScriptRunner.run(NAMENODE2_STATUS_SCRIPT);
        baseCommand.log("Platform 2:" + status);
    }

    private void printSafemodeStatus(){
        baseCommand.log("-------- HDFS SAFEMODE STATUS --------\n");
        baseCommand.log(ScriptRunner.run(SAFEMODE_STATUS_SCRIPT));
    }

    private void printDfsAdminReport(){
        baseCommand.log("-------- HDFS DFSADMIN REPORT --------\n");
        baseCommand.log(ScriptRunner.run(DFS_ADMIN_SCRIPT));
    }

    @Override
    public String getServiceName() {
        return ServiceName.hdfs.toString();
    }
}
