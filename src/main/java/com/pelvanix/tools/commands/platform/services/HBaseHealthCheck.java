/*
 * Reports HBase cluster health in two ways. It takes one ClusterStatus snapshot through the Java
 * client and prints version, masters, regions in transition, dead servers and per-server load from
 * that snapshot. Separately, it runs hbck as a shell command. The client connection opened by
 * createHBaseConnection stays open until cleanup closes it.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.ScriptRunner;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.ClusterStatus;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.ServerLoad;
import org.apache.hadoop.hbase.ServerName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.master.RegionState;

public class HBaseHealthCheck extends AbstractServiceHealthCheck {

    /**
     * Opened in createHBaseConnection and closed only in cleanup.
     */
    private Connection connection;
    /**
     * Snapshot taken once per connection; every print method reads from it, so they are only valid
     * after createHBaseConnection returned true.
     */
    private ClusterStatus clusterStatus;

    /**
     * timeout sends SIGKILL if hbck runs longer than 120 seconds. Its stderr is discarded, and
     * lines containing "zookeeper.ZooKeeper" are removed from the output.
     */
    private final String HBCK_COMMAND = "timeout --signal=sigkill 120s sudo -u hbase hbase hbck 2> /dev/null | grep -v \"zookeeper.ZooKeeper\"";

    @Override
    public String getServiceName() {
        return ServiceName.hbase.toString();
    }

    @Override
    public void doHealthCheck() {
        baseCommand.log("========== HBase STATUS =========");
        // The print steps are skipped on failure because clusterStatus would still be null.
        if(createHBaseConnection() ) {
            printBasicInfo();
            printMaster();
            printBackupMasters();
            printRegionsInTransition();
            printDeadServers();
            printServerLoad();
        }

        // hbck goes through the shell rather than the Java client, so it still runs when the
        // connection could not be made.
        hbck();
    }

    @Override
    public void cleanup(){
        try {
            if (connection != null) {
                connection.close();
            }
        }
        catch (IOException ex){
            baseCommand.log("Unable to close HBase connection ");
            baseCommand.log(ex.getMessage());
        }

        super.cleanup();
    }

    private boolean createHBaseConnection(){
        Configuration conf = HBaseConfiguration.create();
        // These settings cap the client's thread pools for this short-lived connection.
        conf.setInt("hbase.htable.threads.max", 5);
        conf.setInt("hbase.hconnection.threads.core", 2);
        conf.setInt("hbase.hconnection.threads.max", 3);

        try {
            // If this succeeds but getAdmin or getClusterStatus throws, connection stays assigned,
            // and cleanup closes it later.
            connection = ConnectionFactory.createConnection(conf);
            // try-with-resources closes the Admin once the snapshot is taken, while the connection
            // itself stays open.
            try (Admin admin = connection.getAdmin()) {
                clusterStatus = admin.getClusterStatus();
            }
            return true;
        } catch(IOException ex) {
            baseCommand.log("Exception while to creating HBase connection. HBase may not be healthy, can not get complete HBase health information");
            baseCommand.log(ex.getMessage());
            return false;
        }
    }

    private void printBasicInfo(){
        baseCommand.log(" HBase Version : " + clusterStatus.getHBaseVersion());
        baseCommand.log(" Balancer On : " + clusterStatus.getBalancerOn());
    }

    private void printMaster(){
        ServerName master = clusterStatus.getMaster();
        if(master != null) {
            baseCommand.log(" Active Master : " + master.getHostAndPort());
            master.getStartcode();
        }
        else{
            baseCommand.log(" Active Master : None");
        }
    }

    private void printDeadServers(){
        Collection<ServerName> serverNames = clusterStatus.getDeadServerNames();

        if(serverNames.isEmpty()){
            baseCommand.log("Dead Servers : None");
        }
        else{
            baseCommand.log(" Dead Servers : ");
            for(ServerName servername : serverNames){
                baseCommand.log(" \tServer : " + servername.getHostAndPort());
            }
        }
    }

    private void printRegionsInTransition(){
        Map<String, RegionState> regionStateMap = clusterStatus.getRegionsInTransition();

        if(regionStateMap.isEmpty()){
            baseCommand.log(" Regions in Transition : None");
        }
        else {
            baseCommand.log(" Regions in Transition : ");
            // The entry is a raw Map.Entry, so the value is only used through Object.toString.
            for (Map.Entry regionStateEntry : regionStateMap.entrySet()) {
                baseCommand.log(" " + regionStateEntry.getKey() + " " + regionStateEntry.getValue().toString());
            }
        }
    }

    private void printBackupMasters(){
        Collection<ServerName> serverNames = clusterStatus.getBackupMasters();

        if(serverNames.isEmpty()){
            baseCommand.log(" Backup Masters Servers : None");
        }
        else{
            baseCommand.log(" Backup Masters Servers : ");
            for(ServerName servername : serverNames){
                baseCommand.log(" \tServer : " + servername.getHostAndPort());
            }
        }
    }

    private void printServerLoad(){
        Collection<ServerName> serverNames = clusterStatus.getServers();
        baseCommand.log(" Region Servers :");
        // The column widths here match the row format below, so headers line up with values.
        baseCommand.log(String.format("| %-25s | %-28s | %-10s | %-10s | %-10s | %-7s | %-15s | %-15s | %-12s | %-20s|",
                                       "Server",   "Start Time",   "hasMaxHeap", "MaxHeapMB", "UsedHeapMB", "Regions", "MemstoreSizeMB",   "StorefileSizeMB", "Requests/Sec", "Requests (R / W)"));

        for(ServerName serverName : serverNames){
            ServerLoad serverLoad = clusterStatus.getLoad(serverName);
            // The start code is treated as epoch milliseconds to build the printed start time.
            Date startDate = new Date(serverName.getStartcode());
            // Requests per second is printed with %f, and read/write counts as "(%-8d / %7d)". For
            // example, 120 reads and 45 writes render as "(120      /      45)".
            baseCommand.log(String.format("| %-25s | %-28s | %-10s | %-10s | %-10s | %-7s | %-15s | %-15s | %-12f | (%-8d / %7d)|",
                                           serverName.getHostAndPort(), startDate.toString(), serverLoad.hasMaxHeapMB(), serverLoad.getMaxHeapMB(),
                                           serverLoad.getUsedHeapMB(), serverLoad.getNumberOfRegions(), serverLoad.getMemstoreSizeInMB(),
                                           serverLoad.getStorefileSizeInMB(), serverLoad.getRequestsPerSecond(), serverLoad.getReadRequestsCount(),
                                           serverLoad.getWriteRequestsCount()) );
        }
    }

    private void hbck(){
        baseCommand.log("\n Starting hbck ...");
        baseCommand.log(ScriptRunner.run(HBCK_COMMAND));
        baseCommand.log(" Completed hbck");
    }
}
