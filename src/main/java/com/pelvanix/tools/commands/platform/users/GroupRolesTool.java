/*
 * Command-line tool that adds, deletes, gets or lists a customer group's role assignments through
 * the Customer helper on its group-roles table. init validates the options for the chosen mode,
 * always starting with the customer id, and stores them in fields. execute packs those fields into
 * flag-value arrays for Customer.execute. There is no config store type check, so the helper is
 * called for whatever store was passed in. main silences log4j and builds a PSQL config store.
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

public class GroupRolesTool extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(GroupRolesTool.class);

    /**
     * Not final, but assigned only in the constructor and never replaced.
     */
    private Customer customer;
    private Customer.Action op;
    private String assignedBy;
    private String groupId;
    private String role;
    /**
     * Parsed for ADD, DELETE and GET; SCAN leaves it 0.
     */
    private int cid;

    public GroupRolesTool(CommandState commandState) throws Exception {
        super(commandState);
        customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        // The help text lists the operations Customer reports for this table.
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation type - " + Customer.getOperations(Customer.Table.GROUP_ROLES)));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.assignedBy, true, "Group role is created by whom"));
        options.addOption(new CommandOption(ShortLongOption.groupId, true, "Group Identifier"));
        options.addOption(new CommandOption(ShortLongOption.role, true, "Role name"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);

            switch(op) {
                // ADD needs all four values, checked in the order cid, group_id, role,
                // assigned_by; the first missing one aborts.
                case ADD:
                    cid = UserToolUtils.getCustomerId(cmd);
                    if (false == cmd.hasOption("group_id")) throw new RuntimeException("no 'group_id' field " + "is specified");
                    groupId = cmd.getOptionValue("group_id");
                    
                    if (false == cmd.hasOption("role")) throw new RuntimeException("no 'role' specified for addition");
                    role = cmd.getOptionValue("role");
                    
                    if (false == cmd.hasOption("assigned_by")) throw new RuntimeException("no 'assigned_by' specified for addition");
                    assignedBy = cmd.getOptionValue("assigned_by");
                    break;
                // DELETE needs the same values as ADD except assigned_by, so one group-role pair
                // can be named.
                case DELETE:
                    cid = UserToolUtils.getCustomerId(cmd);
                    if (false == cmd.hasOption("group_id")) throw new RuntimeException("no 'group_id' field " + "is specified");
                    groupId = cmd.getOptionValue("group_id");
                    
                    if (false == cmd.hasOption("role")) throw new RuntimeException("no 'role' specified for addition");
                    role = cmd.getOptionValue("role");
                    break;
                // GET selects by customer and group only; role stays null.
                case GET:
                    cid = UserToolUtils.getCustomerId(cmd);
                    if (false == cmd.hasOption("group_id")) throw new RuntimeException("no 'group_id' field " + "is specified");
                    groupId = cmd.getOptionValue("group_id");
                    break;
                // SCAN takes no options; other modes go to the default branch in execute.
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
                case ADD:
                    // For -cid 1000 -group_id g1 -role admin -assigned_by ops, this builds "-cid",
                    // "1000", "-group_id", "g1", "-role", "admin", "-assigned_by", "ops".
                    customer.execute(Customer.Table.GROUP_ROLES, Customer.Action.ADD,
                            new String[]{"-cid", Integer.toString(cid), "-group_id", groupId,
                                        "-role", role, "-assigned_by", assignedBy});
                    break;
                case DELETE:
                    customer.execute(Customer.Table.GROUP_ROLES, Customer.Action.DELETE,
                            new String[]{"-cid", Integer.toString(cid), "-group_id", groupId, "-role", role});
                    break;
                case GET:
                    customer.execute(Customer.Table.GROUP_ROLES, Customer.Action.GET,
                            new String[]{"-cid", Integer.toString(cid), "-group_id", groupId});
                    break;
                case SCAN:
                    // SCAN passes null instead of an argument array.
                    customer.execute(Customer.Table.GROUP_ROLES, Customer.Action.SCAN, null);
                    break;
                // Reached by modes not handled above.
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
        return Command.group_roles_tool;
    }
    
    /**
     * Runs this tool on its own with a freshly created PSQL-backed config store.
     */
    public static void main(String [] args) throws Exception{
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new GroupRolesTool(new CommandState(configStore));
        command.doWork(args);
    }
}
