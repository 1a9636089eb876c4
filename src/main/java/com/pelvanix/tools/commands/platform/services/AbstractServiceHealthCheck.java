/*
 * Base class for the per-service health checks. getService turns a ServiceName value into a
 * concrete checker and attaches the shared ServiceHealthCheck command, which subclasses use for
 * the command line and the log. validateAndSetOptions dereferences baseCommand, so an instance
 * must come from getService, or have baseCommand set some other way, before validation. Validation
 * fills platformsToCheck from the "pn" option and cleanup empties it again.
 */
package com.pelvanix.tools.commands.platform.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Abstract class for all other services
 */

public abstract class AbstractServiceHealthCheck {
    /**
     * Set only by getService; instances created any other way keep it null.
     */
    protected ServiceHealthCheck baseCommand;

    /**
     * Platform names taken from "pn"; an empty list means none were given, and each subclass picks
     * its own default for that case.
     */
    protected List<String> platformsToCheck = new ArrayList<>();

    public abstract void doHealthCheck();
    public abstract String getServiceName();

    /**
     * Cleans Up Object Variables
     */

    public void cleanup(){
        platformsToCheck.clear();
    }

    public boolean validateAndSetOptions(){
        if(baseCommand.getCommandLine().hasOption("pn")) {
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
            // cleanup's clear() would throw UnsupportedOperationException on it.
            platformsToCheck = new ArrayList<>(Arrays.asList(baseCommand.getCommandLine().getOptionValues("pn")));
            if(platformsToCheck.isEmpty() == true){
                System.out.println(String.format("Please provide at least one valid platform name : [%s]", baseCommand.getCommandLine().getOptionValue("pn")));
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null for any ServiceName the switch does not handle; switching on a null serviceEnum
     * throws NullPointerException.
     */
    public static AbstractServiceHealthCheck getService(@NotNull ServiceName serviceEnum, @NotNull ServiceHealthCheck serviceHealthCheck) {
        AbstractServiceHealthCheck service = null;

        switch (serviceEnum){

            case hbase:
                service = new HBaseHealthCheck();
                break;

            case nginx:
                service = new NginxHealthCheck();
                break;

            case ntp:
                service = new NTPHealthCheck();
                break;

            case zookeeper:
                service = new ZookeeperHealthCheck();
                break;

            case kafka:
                service = new KafkaHealthCheck();
                break;

            case hdfs:
                service = new HdfsHealthCheck();
                break;

            case postgres:
                service = new PostGresHealthCheck();
                break;

            case elasticsearch:
                service = new ElasticSearchHealthCheck();
                break;

            case launcher:
                service = new LauncherHealthCheck();
                break;

            default:
                break;
        }

        // The command is attached only when a checker was built, so the null result of the default
        // branch passes through unchanged.
        if( service != null) {
            service.baseCommand = serviceHealthCheck;
        }
        return service;
    }
}
