/*
 * Command-line tool that adds, gets, deletes or lists permission definitions through the Customer
 * helper on its permissions table. Permissions here are global and take no customer id. init
 * checks the options each mode needs and stores them, and execute packs them into flag-value
 * arrays for Customer.execute. There is no config store type check. main silences log4j and builds
 * a PSQL config store.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tools.fdb.Customer;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionTool extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(PermissionTool.class);
    /**
     * Chosen in init and read by execute's switch.
     */
    private Customer.Action op;
    private String desc;
    private String createdBy;
    private String perm;
    /**
     * Built in the constructor from the config store and used for every action.
     */
    private final Customer customer;

    public PermissionTool(CommandState commandState) throws Exception {
        super(commandState);
        customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        // The help text lists the operations that Customer reports for the permissions table.
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation type - " + Customer.getOperations(Customer.Table.PERMISSIONS)));
        options.addOption(new CommandOption(ShortLongOption.desc, true, "Description of permission"));
        options.addOption(new CommandOption(ShortLongOption.createdBy, true, "Permission is created by whom"));
        options.addOption(new CommandOption(ShortLongOption.perm, true, "Permission name"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);

            switch(op) {
                // GET falls through to DELETE, so both require only -perm, and both report a
                // missing one with the same deletion message.
                case GET:
                case DELETE:
                    if (false == cmd.hasOption("perm")) throw new RuntimeException("no 'perm' field is specified for deletion");
                    perm = cmd.getOptionValue("perm");
                    break;
                // ADD checks created_by, then desc, then perm; all three are required.
                case ADD:
                    if (false == cmd.hasOption("created_by")) throw new RuntimeException("no 'created_by' field is specified for creation");
                    createdBy = cmd.getOptionValue("created_by");

                    if (false == cmd.hasOption("desc")) throw new RuntimeException("no 'desc' field is specified for creation");
                    desc = cmd.getOptionValue("desc");

                    if (false == cmd.hasOption("perm")) throw new RuntimeException("no 'perm' field is specified for creation");
                    perm = cmd.getOptionValue("perm");
                    break;
                // SCAN and any other mode read no options.
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed initialising", e);
            log(getHelp());
            throw e;
        }
    }

    @Override
    protected void execute() throws Exception {
        try {
            switch(op) {
                case GET:
                    customer.execute(
                            Customer.Table.PERMISSIONS,
                            Customer.Action.GET,
                            new String[]{"-perm", perm});
                    break;
                case DELETE:
                    customer.execute(
                            Customer.Table.PERMISSIONS,
                            Customer.Action.DELETE,
                            new String[]{"-perm", perm});
                    break;
                case ADD:
                    // Flags are paired with values, so the order perm, desc, created_by here need
                    // not match the order init checked them in.
                    customer.execute(
                            Customer.Table.PERMISSIONS,
                            Customer.Action.ADD,
                            new String[]{"-perm", perm, "-desc", desc, "-created_by", createdBy});
                    break;
                // SCAN passes null instead of an argument array.
                case SCAN:
                    customer.execute(
                            Customer.Table.PERMISSIONS,
                            Customer.Action.SCAN,
                            null);
                    break;
                // Reached by modes not handled above; the usage is printed again.
                default:
                    log("Unknown option " + op.toString());
                    log(getHelp());
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed during execution", e);
            log("ERROR - " + e.getMessage());
            throw e;
        }
    }
    
    @Override
    public Command getCommand() {
        return Command.permission_tool;
    }

    /**
     * Runs this tool on its own with a freshly created PSQL-backed config store.
     */
    public static void main(String [] args) throws Exception{
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PermissionTool(new CommandState(configStore));
        command.doWork(args);
    }
}
