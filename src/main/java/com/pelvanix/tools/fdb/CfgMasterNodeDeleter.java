/*
 * Command that erases one node from the FDB config store, addressed by customer id, object type,
 * object id, property name and the node's exact start time. init requires each of the five
 * options, parsing the numeric ones, and fails with the help text plus a message naming the first
 * absent option; execute then issues the erase and waits for it.
 */
package com.pelvanix.tools.fdb;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class CfgMasterNodeDeleter extends AbstractCommand {

    private int cid;
    private int ot;
    private long oid;
    private String prop;
    private long st;

    public CfgMasterNodeDeleter(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.objectType,true,"Object type (int). Example -ot 1"));
        options.addOption(new CommandOption(ShortLongOption.oid, true, "Oid. Example -oid 100033311"));
        options.addOption(new CommandOption(ShortLongOption.property, true, "Property Name. Example -prop _canonical"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "Start time of the node. It has to be precise start time of the node"));

    }

    /**
     * Options are checked in the order cid, ot, oid, p, st, so only the first missing one is
     * reported; a non-numeric cid, ot, oid or st fails in parseInt or parseLong with
     * NumberFormatException.
     */
    @Override protected void init(String[] args) throws Exception {
        if(!cmd.hasOption("cid")){
            throw new RuntimeException(getHelp() + "\n\nERROR: No Customer ID found");
        }
        cid = Integer.parseInt(cmd.getOptionValue("cid"));

        if(!cmd.hasOption("ot")){
            throw new RuntimeException(getHelp() + "\n\nERROR: No OT found");
        }
        ot = Integer.parseInt(cmd.getOptionValue("ot"));

        if(!cmd.hasOption("oid")){
            throw new RuntimeException(getHelp() + "\n\nERROR: No OID found");
        }
        oid = Long.parseLong(cmd.getOptionValue("oid"));

        if(!cmd.hasOption("p")){
            throw new RuntimeException(getHelp() + "\n\nERROR: No PROP found");
        }
        prop = cmd.getOptionValue("p");

        if(!cmd.hasOption("st")){
            throw new RuntimeException(getHelp() + "\n\nERROR: No START_TIME found");
        }
        st = Long.parseLong(cmd.getOptionValue("st"));
    }

    @Override protected void execute() throws Exception {
        // join blocks until the erase completes, so the command does not return while the deletion
        // is still pending.
        this.commandState.getFDBConfigStore().eraseNode(new ConfigKey(cid, ot, oid), prop, st).join();
    }

    @Override public Command getCommand() {
        return Command.fdb_delete_cfg_node;
    }

    public static void main(String[] args) throws Exception{
        // The PSQL store only seeds the CommandState; execute erases through the state's FDB
        // config store instead.
        ConfigStore s = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        new CfgMasterNodeDeleter(new CommandState(s)).doWork(args);
    }


}
