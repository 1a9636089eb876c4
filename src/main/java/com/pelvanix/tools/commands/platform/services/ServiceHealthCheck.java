/*
 * Validates the service names given with -sv, builds one checker per valid name, then runs and
 * disposes of them. init turns names into checkers through AbstractServiceHealthCheck.getService
 * and keeps only those whose validateAndSetOptions succeeds. execute calls doHealthCheck on each
 * kept checker, and cleanup releases them. Both collections are HashSets, so duplicate names
 * collapse to one check and checks run in no particular order.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Health checker for services. It will check health of specified service by invoking various commands. It supports many services, some services name also accept platform name.
 */
public class ServiceHealthCheck extends AbstractCommand {

    private static final String HELP = "Usage: health_check -sv <service_name> [-pn <platform_name>] " +
            "\nExample: health_check -sv hbase";

    /**
     * Checkers that passed option validation; filled by init, read by execute, emptied by cleanup.
     */
    private Set<AbstractServiceHealthCheck> servicesToCheck = new HashSet<>();

    /**
     * Distinct valid names, e.g. -sv hbase hbase kafka leaves {hbase, kafka}.
     */
    private Set<String> serviceNamesToCheck = new HashSet<>();

    public ServiceHealthCheck(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.service, true, CommandConstants.SERVICE_DESC));
        options.addOption(new CommandOption(ShortLongOption.platform, true, "This is a optional parameter. " +
                "If this is provided health check will be performed on specified platform. " +
                "However depending on service you might see output from all platforms. " +
                "Usage: -pn <platform>. Example: -pn  platform1 "));
        options.addOption(new CommandOption(ShortLongOption.topic, true, "This is optional parameter for only kafka service. " +
                "If this is provided kafka health check will be performed on specified topic. " +
                "If not provided health check will performed on default topic3 " +
                "Usage: -tp <topic_name>"));
        options.addOption(new CommandOption(ShortLongOption.hours, true, "This is a optional parameter mentions number of hours. " +
                "Used only for Launcher service. If this is provided launcher will restarts happened " +
                "during last provided number of hours . " +
                "Usage: -h <number>. Example: -h  24 "));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (cmd.hasOption("sv")) {
            String[] argServiceNames = cmd.getOptionValues("sv");
            // Enum.valueOf matches constant names exactly, so Hbase is rejected. A bad name is
            // only logged and skipped; if every name is bad, the set stays empty and execute
            // checks nothing.
            for (String argService : argServiceNames) {
                try {
                    Enum.valueOf(ServiceName.class, argService);
                    serviceNamesToCheck.add(argService);
                } catch (IllegalArgumentException | NullPointerException ex) {
                    log(String.format("Please provide valid service names from : %s", Arrays.toString(ServiceName.values())));
                }
            }

            // Runs after the loop, so an empty -sv list reaches this check with no names added.
            if (argServiceNames.length == 0) {
                log(String.format("Please provide at least one service name from the available service names : %s",
                        Arrays.toString(ServiceName.values())));
                throw new RuntimeException(getHelp());
            }

            for (String serviceName : serviceNamesToCheck) {
                // getService may return null when no checker exists for a name; that case is
                // logged and skipped. Failed option validation, by contrast, aborts the whole
                // command.
                AbstractServiceHealthCheck service = AbstractServiceHealthCheck.getService(ServiceName.valueOf(serviceName), this);
                if (service != null) {
                    if (service.validateAndSetOptions()) {
                        servicesToCheck.add(service);
                    } else {
                        log(String.format("Invalid options for service : [%s]", service.getServiceName()));
                        throw new RuntimeException("Usage: health_check -sv <service_name> [-pn <platform_name>] " +
                                "\nExample: health_check -sv hbase" + CommandConstants.LS + getHelp());
                    }
                } else {
                    log(String.format("Unknown service  or health check no available for service  [%s]", serviceName));
                }
            }
        } else {
            // Without -sv there is nothing to check, so the command stops with the usage text and
            // full help.
            throw new RuntimeException("Usage: health_check -sv <service_name> [-pn <platform_name>] " +
                    "\nExample: health_check -sv hbase" + CommandConstants.LS + getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        // Only checkers collected by init are run, each preceded by a log line naming its service.
        for (AbstractServiceHealthCheck service : servicesToCheck) {
            log(String.format("Checking health of service  [%s]", service.getServiceName()));
            service.doHealthCheck();
        }
    }

    @Override
    protected void cleanup() {
        // Each checker is cleaned before the sets are cleared, and the parent cleanup runs last.
        // Clearing both sets leaves the instance empty if it is run again.
        servicesToCheck.forEach(service -> service.cleanup());
        servicesToCheck.clear();
        serviceNamesToCheck.clear();
        super.cleanup();
    }

    @Override
    public Command getCommand() {
        return Command.health_check;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new ServiceHealthCheck(new CommandState(configStore));
        command.doWork(args);
    }


}
