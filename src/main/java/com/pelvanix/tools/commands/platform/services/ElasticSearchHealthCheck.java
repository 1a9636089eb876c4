/*
 * Collects Elasticsearch diagnostics by running shell commands and logging their output through
 * baseCommand. Eight sections are printed in a fixed order, each as a header followed by one
 * command's output. Six sections query the cluster REST API on localhost:9200 with curl. The last
 * two run the JDK tools jmap and jstat under sudo against the Elasticsearch JVM, so that process
 * must be local.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.ScriptRunner;

public class ElasticSearchHealthCheck extends AbstractServiceHealthCheck {

    private static final String ELASTICSEARCH_HEALTH_SCRIPT = "curl -s -XGET localhost:9200/_cluster/health?pretty=true";
    /**
     * Single-quoted, so the shell passes the URL to curl unchanged.
     */
    private static final String ELASTICSEARCH_NODE_SCRIPT = "curl -s -XGET 'localhost:9200/_cat/nodes?v'";
    private static final String ELASTICSEARCH_MEM_ALLOCATION_SCRIPT = "curl -s -XGET localhost:9200/_cat/allocation?v";
    private static final String ELASTICSEARCH_INDICES_SCRIPT = "curl -s -XGET localhost:9200/_cat/indices?v";
    private static final String ELASTICSEARCH_SHARDS_SCRIPT = "curl -s -XGET localhost:9200/_cat/shards?v";
    /**
     * The URL is double-quoted because an unquoted & would make the shell run curl in the
     * background and cut the query string at that point.
     */
    private static final String ELASTICSEARCH_SEGMENTS_SCRIPT = "curl -s -XGET \"localhost:9200/_cat/indices?v&h=index,segments.count,segments.memory\"";
    /**
     * The process id is the first column of the single top line that matches 'elastic.*java'. The
     * trailing awk range '/Heap Configuration:/,0' prints from the heap configuration header to
     * the end, because the end pattern 0 never matches.
     */
    private static final String ELASTICSEARCH_JMAP_SCRIPT = "sudo jmap -heap $(top -b -n 1 | grep -E 'elastic.*java' | awk '{print $1}') | awk '/Heap Configuration:/,0'";
    /**
     * Finds the process id the same way as the jmap command and prints one line of GC utilization
     * percentages for that JVM.
     */
    private static final String ELASTICSEARCH_JSTAT_SCRIPT = "sudo jstat -gcutil $(top -b -n 1 | grep -E 'elastic.*java' | awk '{print $1}')";

    @Override
    public void doHealthCheck() {
        baseCommand.log("========== ELASTICSEARCH STATUS =========\n");
        printElasticSearchClusterHealth();
        printElasticSearchNodeDetails();
        printElasticSearchMemAllocationDetails();
        printElasticSearchIndicesDetails();
        printElasticSearchShardDetails();
        printElasticSearchSegmentsScript();
        printElasticSearchJMapDetails();
        printElasticSearchJStatDetails();
    }

    private void printElasticSearchClusterHealth(){
        baseCommand.log("-------- ELASTICSEARCH CLUSTER HEALTH --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_HEALTH_SCRIPT));
    }

    private void printElasticSearchNodeDetails(){
        baseCommand.log("-------- ELASTICSEARCH NODE DETIALS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_NODE_SCRIPT));
    }

    private void printElasticSearchMemAllocationDetails(){
        baseCommand.log("-------- ELASTICSEARCH MEMORY ALLOCATION DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_MEM_ALLOCATION_SCRIPT));
    }

    private void printElasticSearchIndicesDetails(){
        baseCommand.log("-------- ELASTICSEARCH INDICES DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_INDICES_SCRIPT));
    }

    private void printElasticSearchShardDetails(){
        baseCommand.log("-------- ELASTICSEARCH SHARD DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_SHARDS_SCRIPT));
    }

    private void printElasticSearchSegmentsScript(){
        baseCommand.log("-------- ELASTICSEARCH SEGMENT DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_SEGMENTS_SCRIPT));
    }

    private void printElasticSearchJMapDetails(){
        baseCommand.log("-------- ELASTICSEARCH JMAP DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_JMAP_SCRIPT));
    }

    private void printElasticSearchJStatDetails(){
        baseCommand.log("-------- ELASTICSEARCH JSTAT DETAILS --------\n");
        baseCommand.log(ScriptRunner.run(ELASTICSEARCH_JSTAT_SCRIPT));
    }

    @Override
    public String getServiceName() {
        return ServiceName.elasticsearch.toString();
    }
}
