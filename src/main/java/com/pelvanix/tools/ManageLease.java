/*
 * Command-line tool that acquires or releases a named lease for an owner, using an inter-process
 * lease manager backed by the PSQL config store's key-value store. main registers the options and
 * checks that op, name and owner are present, plus a duration for acquire. It then passes the
 * parsed command line and the store to doOp, which builds a non-renewing lease manager,
 * initialises it and runs the requested operation. Exit status is 0 when doOp returns, and 1 on
 * missing options or any exception.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Lease;
import com.pelvanix.common.LeaseManagerConfig;
import com.pelvanix.common.LeaseManagerLimits;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.components.locks.IInterProcessLeaseManager;
import com.pelvanix.components.locks.InterProcessLeaseManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class ManageLease {
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;
    private static final String FLAG_OP = "op";
    private static final String FLAG_NAME = "name";
    private static final String FLAG_DURATION = "duration";
    private static final String FLAG_OWNER = "owner";
    private static final String OP_ACQUIRE = "acquire";
    private static final String OP_RELEASE = "release";

    /**
     * Release reads no duration flag and uses this value instead: 60 * 1000 = 60,000 ms, one
     * minute.
     */
    private static final long DEFAULT_LEASE_DURATION = 60 * 1000;

    /**
     * Throws on a failed manager init, on a null acquire result, or on an op other than acquire or
     * release; main turns each of these into exit code 1.
     */
    protected static void doOp(CommandLine cmd, ConfigStore.KeyValueStore keyValueStore) throws Exception {
        String op = cmd.getOptionValue(FLAG_OP);
        String leaseName = cmd.getOptionValue(FLAG_NAME);
        String owner = cmd.getOptionValue(FLAG_OWNER);
        long duration;
        if (OP_ACQUIRE.equals(op)) {
            // The duration flag is given in seconds, so 90 becomes 90,000 ms. A non-numeric value
            // throws NumberFormatException here, before any lease manager is built.
            duration = 1000 * Long.parseLong(cmd.getOptionValue(FLAG_DURATION));
        } else {
            duration = DEFAULT_LEASE_DURATION;
        }

        LeaseManagerConfig config = LeaseManagerConfig.newBuilder()
                .setAutoRenewal(false)
                .setLeaseDurationInMs(duration)
                .build();

        // The limits allow durations from 0 up to 86,400,000 ms, which matches the 86400-second
        // maximum stated in the duration option's help text.
        LeaseManagerLimits limits = LeaseManagerLimits.newBuilder()
                .setMinLeaseDurationInMs(0L)
                .setMaxLeaseDurationInMs(24*60*60*1000L) //1 day
                .build();

        IInterProcessLeaseManager leaseManager = new InterProcessLeaseManager(keyValueStore, config, limits);
        try {
            // Init must succeed before acquire or release is called; a failure is printed and
            // rethrown so the process exits with 1.
            leaseManager.init();
        }catch (Exception e) {
            System.out.println("Error in initializing leaseManager:" + e.toString());
            throw e;
        }

        switch (op) {
            case OP_ACQUIRE : {
                Lease lease = leaseManager.acquire(owner, leaseName);
                if(lease == null) {
                    throw new Exception("Failed to acquire lease");
                }
                break;
            }

            case OP_RELEASE : {
                // Release first acquires the lease for the same owner and name to get a Lease
                // object, and releases only that object. A null acquire result ends the op without
                // an error.
                Lease lease = leaseManager.acquire(owner, leaseName);
                if(lease != null) {
                    leaseManager.release(lease);
                }

                break;
            }

            // Reached for any op other than acquire or release, and only after the lease manager
            // has already been initialised.
            default : {
                throw new IllegalArgumentException("Illegal op: " + op);
            }
        }
    }

    private static final Options options = new Options();

    public static void main(String[] args) throws ParseException {
        // Root logging is switched off, so only the tool's own println output and usage text reach
        // the console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        options.addOption(FLAG_OP, true, String.format("Required: Operation type - %s/%s", OP_ACQUIRE, OP_RELEASE));
        options.addOption(FLAG_OWNER, true, "Required: Lease owner");
        options.addOption(FLAG_NAME, true, "Required: Lease name");
        options.addOption(FLAG_DURATION, true, "Required if operation is acquire: Lease duration in seconds. Max value is 86400");


        CommandLine cmd = new DefaultParser().parse(options, args);
        // Missing op, name or owner prints usage and exits with 1 before any store is opened.
        if (!cmd.hasOption(FLAG_OP) || !cmd.hasOption(FLAG_NAME) || !cmd.hasOption(FLAG_OWNER)) {
            new HelpFormatter().printHelp("ManageLease", options);
            System.exit(ERROR);
        }

        // NullOrEmpty rejects both an absent and an empty duration value when the op is acquire.
        if (OP_ACQUIRE.equals(cmd.getOptionValue(FLAG_OP)) && NullOrEmpty.isTrue(cmd.getOptionValue(FLAG_DURATION))) {
            System.out.println("Lease duration is required when operation is '" + OP_ACQUIRE + "'");
            new HelpFormatter().printHelp("ManageLease", options);
            System.exit(ERROR);
        }


        try {
            // Exit 0 is reached only if opening the store and doOp both finish without throwing.
            ConfigStore.KeyValueStore keyValueStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL).getKeyValStore();
            doOp(cmd, keyValueStore);
            System.exit(SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(ERROR);
        }
    }
}
