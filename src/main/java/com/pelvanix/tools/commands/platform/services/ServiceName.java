/*
 * Services the health check accepts; -sv values must match these names exactly.
 */
package com.pelvanix.tools.commands.platform.services;

public enum  ServiceName {
    elasticsearch,
    hbase,
    hdfs,
    kafka,
    launcher,
    nginx,
    ntp,
    postgres,
    zookeeper
}
