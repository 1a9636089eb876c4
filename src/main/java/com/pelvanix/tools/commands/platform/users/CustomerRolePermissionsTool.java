/*
 * Command-line tool that adds, gets or lists role-permission rows for a customer through the
 * shared Customer helper. init checks that the options the chosen mode needs are present and
 * copies them into fields. execute then rebuilds a flag-value string array from those fields and
 * passes it to Customer.execute with the table and the action. It runs only when the whole config
 * store is an FdbCfgStore; otherwise it prints a hint and returns. main silences log4j and builds
 * a PSQL config store.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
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

public class CustomerRolePermissionsTool extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(CustomerRolePermissionsTool.class);
    /**
     * Built once in the constructor from the same config store that execute checks, and used for
     * every action.
     */
    private final Customer customer;

    /**
     * Stays 0 for SCAN, which never reads it.
     */
    private int cid;
    private String role;
    private String perm;
    private String assignedBy;
    private Customer.Action op;

    public CustomerRolePermissionsTool(CommandState commandState) throws Exception {
        super(commandState);
        customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        // The help text lists the operations that Customer reports for this table, so it follows
        // Customer rather than this switch.
        options.addOption(new CommandOption(ShortLongOption.mode,   true, "Operation type - " + Customer.getOperations(Customer.Table.CUSTOMER_ROLE_PERMISSIONS)));
        options.addOption(new CommandOption(ShortLongOption.customerId,   true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.assignedBy,   true, "Role permission is assgned by whom"));
        options.addOption(new CommandOption(ShortLongOption.perm,   true, "Permission name"));
        options.addOption(new CommandOption(ShortLongOption.role,   true, "Role name"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);

            switch(op) {
                // ADD checks its options in the order cid, role, assigned_by, perm, and the first
                // one missing aborts init with its own message.
                case ADD:
                    cid = UserToolUtils.getCustomerId(cmd);

                    if (false == cmd.hasOption("role")) throw new RuntimeException("no 'role' field is specified for creation");
                    role = cmd.getOptionValue("role");

                    if (false == cmd.hasOption("assigned_by")) throw new RuntimeException("no 'assigned_by' field is specified for creation");
                    assignedBy = cmd.getOptionValue("assigned_by");

                    if (false == cmd.hasOption("perm")) throw new RuntimeException("no 'perm' field is specified for creation");
                    perm = cmd.getOptionValue("perm");
                    break;
                // GET needs only cid and role; perm and assignedBy stay null.
                case GET:
                    cid = UserToolUtils.getCustomerId(cmd);

                    if (false == cmd.hasOption("role")) throw new RuntimeException("no 'role' field is specified");
                    role = cmd.getOptionValue("role");
                    break;
                // SCAN and any other mode take no options here; execute decides later whether the
                // mode is supported.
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
        // The type check is on the config store itself, unlike AuthTokenTool, which checks its
        // auth store.
        if (commandState.getConfigStore() instanceof FdbCfgStore == false){
            log("Use SQL Query in DB Console");
            return;
        }
        try {
            switch(op) {
                case ADD:
                    // Turns the parsed values back into flags, e.g. -cid 1000 becomes "-cid",
                    // "1000", followed by role, assigned_by and perm.
                    customer.execute(
                            Customer.Table.CUSTOMER_ROLE_PERMISSIONS,
                            Customer.Action.ADD,
                            new String[]{
                                    "-cid", Integer.toString(cid),
                                    "-role",     role,
                                    "-assigned_by",     assignedBy,
                                    "-perm",     perm
                            });
                    break;
                case GET:
                    // The trailing comma inside the initializer is legal Java; the array still has
                    // four elements.
                    customer.execute(
                            Customer.Table.CUSTOMER_ROLE_PERMISSIONS,
                            Customer.Action.GET,
                            new String[]{
                                    "-cid", Integer.toString(cid),
                                    "-role",     role,
                            });
                    break;
                // SCAN passes null instead of an argument array.
                case SCAN:
                    customer.execute(
                            Customer.Table.CUSTOMER_ROLE_PERMISSIONS,
                            Customer.Action.SCAN,
                            null);
                    break;
                // Reached by modes such as DELETE that this tool does not map to an action.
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
        return Command.customer_role_permissions_tool;
    }

    /**
     * Entry point that builds its own PSQL-backed state instead of taking one from a caller.
     */
    public static void main(String [] args) throws Exception{
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new CustomerRolePermissionsTool(new CommandState(configStore));
        command.doWork(args);
    }
}
