/*
 * Runs one GET, DELETE, ADD or SCAN operation on the roles table for a customer, driven by
 * command-line options. init reads the options the chosen mode needs into fields. execute turns
 * those fields back into a flag array for the Customer helper built in the constructor. init must
 * run first, because execute switches on op and reads what init left. main silences log4j, opens a
 * PSQL config store and hands the arguments to doWork.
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

public class RoleTool extends AbstractCommand {

    private static final Logger logger = LoggerFactory.getLogger(RoleTool.class);

    /**
     * Built once in the constructor from the command state's config store; every execute branch
     * goes through it with Customer.Table.ROLES.
     */
    private final Customer   customer;
    /**
     * Set by init from the mode option and read by execute's switch, so it stays null until init
     * has run.
     */
    private Customer.Action  op;
    private String           roleName;
    private String           createdBy;
    /**
     * Stays 0 for SCAN, the only mode that reads no customer id.
     */
    private int              cid;
    private String           desc;

    public RoleTool(CommandState commandState) throws Exception {
        super(commandState);
        this.customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                        "Operation type - " + Customer.getOperations(Customer.Table.ROLES)));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.createdBy, true, "Role is created by whom"));
        options.addOption(new CommandOption(ShortLongOption.desc, true, "Description of role"));
        options.addOption(new CommandOption(ShortLongOption.role, true, "Role name"));
    }

    @Override
    protected void init(String[] args) {
        // Each mode checks its options in order and throws on the first one missing: DELETE needs
        // role, ADD needs role, created_by and desc, and GET needs only the customer id.
        try {
            op = UserToolUtils.getMode(cmd);
            switch (op) {
                case GET:
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    break;
                case DELETE:
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    if (!cmd.hasOption("role")) {
                        throw new RuntimeException("no 'role' specified for deletion for a customer");
                    }
                    this.roleName = cmd.getOptionValue("role");
                    break;
                case ADD:
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    if (!cmd.hasOption("role")) {
                        throw new RuntimeException("no 'role' is specified during role creation");
                    }
                    this.roleName = cmd.getOptionValue("role");
                    if (!cmd.hasOption("created_by")) {
                        throw new RuntimeException("no 'created_by' is specified during role creation");
                    }
                    this.createdBy = cmd.getOptionValue("created_by");
                    if (!cmd.hasOption("desc")) {
                        throw new RuntimeException("no 'desc' is specified during role creation");
                    }
                    this.desc = cmd.getOptionValue("desc");
                    break;
                // SCAN lands here and needs no options, so no fields are set.
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed initialising", e);
            log(getHelp());
            // Rethrown after the help text is logged so the caller still sees the failure; init
            // declares no checked exception, so this compiles because the try body throws only
            // unchecked ones.
            throw e;
        }
    }

    @Override
    protected void execute() throws Exception {
        try {
            switch (op) {
                case GET: {
                    // The customer id is passed as text, so cid 1000 becomes the pair "-cid",
                    // "1000".
                    customer.execute(Customer.Table.ROLES, Customer.Action.GET, new String[] { "-cid",
                                    Integer.toString(cid) });
                    break;
                }
                case DELETE: {
                    customer.execute(Customer.Table.ROLES, Customer.Action.DELETE, new String[] { "-cid",
                                    Integer.toString(cid), "-role", roleName });
                    break;
                }
                case ADD: {
                    // Flags go as name and value pairs in a fixed order: with cid 1000, role
                    // admin, desc d and creator ops the array is -cid 1000 -role admin -desc d
                    // -created_by ops.
                    customer.execute(Customer.Table.ROLES, Customer.Action.ADD, new String[] { "-cid",
                                    Integer.toString(cid), "-role", roleName, "-desc", desc, "-created_by", createdBy });
                    break;
                }
                case SCAN: {
                    // SCAN passes an empty array, as it takes no filters.
                    customer.execute(Customer.Table.ROLES, Customer.Action.SCAN, new String[0]);
                    break;
                }
                default:
                    // Reached for any action other than the four handled above; the help is logged
                    // and no exception is thrown.
                    log("Unknown option " + op.toString());
                    log(getHelp());
            }
        } catch (Exception e) {
            logger.error("Failed during execution", e);
            log("ERROR - " + e.getMessage());
            throw e;
        }
    }

    @Override
    public Command getCommand() {
        return Command.roles_tool;
    }

    @SuppressWarnings("resource")
    public static void main(String[] args) throws Exception {
        // Turns off the log4j root logger so that only the tool's own output shows on the console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new RoleTool(new CommandState(configStore));
        command.doWork(args);
    }
}
