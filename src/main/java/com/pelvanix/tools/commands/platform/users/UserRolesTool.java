/*
 * Assigns, lists or removes roles for a user within a customer, through the Customer helper and
 * Customer.Table.USER_ROLES. init checks the options each mode needs and stores them. execute
 * rebuilds them into a flag array in a fixed order. Every mode but SCAN needs user_id and a
 * customer id; ADD also needs role and assigned_by, DELETE needs role, and GET needs neither. main
 * silences log4j, opens a PSQL config store and calls doWork.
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

public class UserRolesTool extends AbstractCommand {

    private static final Logger logger = LoggerFactory.getLogger(UserRolesTool.class);

    /**
     * Built in the constructor from the command state's config store and used by every execute
     * branch.
     */
    private final Customer           customer;
    private Customer.Action          op;
    private int                      cid;
    private String                   role;
    /**
     * Holds the user_id option value, which execute sends under the -email flag.
     */
    private String                   email;
    /**
     * Only ADD sets this; GET and DELETE leave it null and never send it.
     */
    private String                   assignedBy;

    public UserRolesTool(CommandState commandState) throws Exception {
        super(commandState);
        this.customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                        "Operation type - " + Customer.getOperations(Customer.Table.USER_ROLES)));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.userId, true, "UserId / UserEmail"));
        options.addOption(new CommandOption(ShortLongOption.assignedBy, true, "Role is assgned by whom"));
        options.addOption(new CommandOption(ShortLongOption.role, true, "Role name"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);
            switch (op) {
                case ADD:
                    // user_id is checked before the customer id is read, and role before
                    // assigned_by; the first one missing ends init.
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'user_id' specified");
                    }
                    this.email = cmd.getOptionValue("user_id");
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    if (!cmd.hasOption("role")) {
                        throw new RuntimeException("no 'role' specified for addition");
                    }
                    this.role = cmd.getOptionValue("role");

                    if (!cmd.hasOption("assigned_by")) {
                        throw new RuntimeException("no 'assigned_by' specified for addition");
                    }
                    this.assignedBy = cmd.getOptionValue("assigned_by");
                    break;
                // GET reads no role, so execute sends only the customer id and the user.
                case GET:
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    this.email = cmd.getOptionValue("user_id");
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    break;
                case DELETE:
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    this.email = cmd.getOptionValue("user_id");
                    this.cid = UserToolUtils.getCustomerId(cmd);

                    if (!cmd.hasOption("role")) {
                        throw new RuntimeException("no 'role' specified");
                    }
                    this.role = cmd.getOptionValue("role");
                    break;
                // SCAN falls through here and needs no options.
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed initialising", e);
            log(getHelp());
            // Rethrown after the help is logged so the failure still reaches the caller.
            throw e;
        }
    }

    @Override
    protected void execute() throws Exception {
        try {
            switch (op) {
                case ADD: {
                    // The array keeps a fixed order: with cid 1000, user u1, role r and assigner x
                    // it is -cid 1000 -email u1 -role r -assigned_by x.
                    customer.execute(Customer.Table.USER_ROLES, Customer.Action.ADD, new String[] { "-cid",
                                    Integer.toString(cid), "-email", email, "-role", role, "-assigned_by", assignedBy });
                    break;
                }
                case GET: {
                    customer.execute(Customer.Table.USER_ROLES, Customer.Action.GET, new String[] { "-cid",
                                    Integer.toString(cid), "-email", email });
                    break;
                }
                case DELETE: {
                    // DELETE names one role, so a single call removes one user and role pairing
                    // rather than every role of the user.
                    customer.execute(Customer.Table.USER_ROLES, Customer.Action.DELETE, new String[] { "-cid",
                                    Integer.toString(cid), "-email", email, "-role", role });
                    break;
                }
                case SCAN: {
                    // SCAN passes null for the arguments and uses no field set by init.
                    customer.execute(Customer.Table.USER_ROLES, Customer.Action.SCAN, null);
                    break;
                }
                default:
                    // Reached for any action other than the four handled; only the help is logged,
                    // with no exception.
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
        return Command.user_roles_tool;
    }

    @SuppressWarnings("resource")
    public static void main(String[] args) throws Exception {
        // Log4j root is turned off so that only the output written through log reaches the
        // console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new UserRolesTool(new CommandState(configStore));
        command.doWork(args);
    }
}
