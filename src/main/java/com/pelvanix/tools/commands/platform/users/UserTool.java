/*
 * Command-line tool that manages entries in the customer store's USERS table by turning its own
 * options into an argument array for Customer.execute. init reads the mode and checks that each
 * option the chosen mode needs is present, storing the values in fields. execute then switches on
 * the same mode and forwards those fields, so init has to run before execute. Failures in either
 * phase are logged and rethrown. main wires the tool to a PSQL-backed config store and hands the
 * raw arguments to doWork.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.common.utils.NullOrEmpty;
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

public class UserTool extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(UserTool.class);
    private String userId;
    /**
     * Mode chosen in init. execute switches on it, so it must be set before execute runs.
     */
    private Customer.Action op;
    /**
     * Set only in ADD and DELETE mode. The other modes leave it at 0 and never pass it on.
     */
    private int cid;
    private final Customer customer;
    private String display;
    private String createdBy;
    private String password;
    /**
     * Both flags are true only when their option is present. ADD passes them on as the strings
     * true or false.
     */
    private boolean emailVerified;
    private boolean forceChange;

    public UserTool(CommandState commandState) throws Exception {
        super(commandState);
        // One Customer per tool instance, bound to the command state's config store. Every mode in
        // execute goes through it.
        customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        // The mode help text lists the operations Customer reports for the USERS table, so it
        // follows whatever actions that class offers.
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Operation type - " + Customer.getOperations(Customer.Table.USERS)));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.userId, true,
                "UserId / UserEmail"));
        options.addOption(new CommandOption(ShortLongOption.display, true,
                "Display Name"));
        options.addOption(new CommandOption(ShortLongOption.createdBy, true,
                "User is created by whom"));
        options.addOption(new CommandOption(ShortLongOption.password, true,
                "Login password for a user"));
        // These two options take no value (false), so init reads their mere presence as the flag.
        options.addOption(new CommandOption(ShortLongOption.emailVerified, false,
                "Email Verified for user"));
        options.addOption(new CommandOption(ShortLongOption.forceChange, false,
                "Force Change password"));
    }

    @Override
    protected void init(String[] args) {
        try {
            // A missing or unknown mode throws here and lands in the catch below, which prints the
            // help.
            op = UserToolUtils.getMode(cmd);

            // SCAN has no case here, so it passes init with no required options, and execute sends
            // an empty argument array.
            switch (op) {
                case ADD:
                    cid = UserToolUtils.getCustomerId(cmd);
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    userId = cmd.getOptionValue("user_id");
                    if (!cmd.hasOption("display")) {
                        throw new RuntimeException("no display name is specified");
                    }
                    display = cmd.getOptionValue("display");
                    if (!cmd.hasOption("created_by")) {
                        throw new RuntimeException("no 'created_by' field is specified");
                    }
                    createdBy = cmd.getOptionValue("created_by");
                    // ADD needs all four of user_id, display, created_by and p. The first one
                    // missing stops init with its own message.
                    if (!cmd.hasOption("p")) {
                        throw new RuntimeException("no 'password' is specified");
                    }
                    password = cmd.getOptionValue("p");
                    emailVerified = cmd.hasOption("email_verified");
                    forceChange = cmd.hasOption("force_change");
                    break;
                case GET:
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    userId = cmd.getOptionValue("user_id");
                    break;
                case DELETE:
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    userId = cmd.getOptionValue("user_id");
                    cid = UserToolUtils.getCustomerId(cmd);
                    break;
                case UPDATE_PASSWORD:
                    if (!cmd.hasOption("user_id")) {
                        throw new RuntimeException("no 'userId' specified");
                    }
                    userId = cmd.getOptionValue("user_id");

                    if (!cmd.hasOption("p")) {
                        throw new RuntimeException("no 'password' is specified");
                    }
                    password = cmd.getOptionValue("p");
                    // UPDATE_PASSWORD also rejects a password that is present but empty, checked
                    // through NullOrEmpty.
                    if (NullOrEmpty.isTrue(password)) {
                        throw new RuntimeException("'password' cannot be empty");
                    }
                    break;
            }
        } catch (Exception e) {
            // Logs the cause twice, with stack trace to the logger and as a short line followed by
            // the help text, then rethrows the same exception to the caller.
            logger.error("Failed initialising", e);
            log("Failed initialising - " + e.getMessage());
            log(getHelp());
            throw e;
        }
    }

    @Override
    protected void execute() throws Exception {
        try {
            switch (op) {
                case ADD:
                    // Options are passed as flag and value pairs. For example, cid 1000 with
                    // neither flag given sends -cid 1000 and ends with -email_verified false
                    // -force_change false. The user id travels as -email.
                    customer.execute(Customer.Table.USERS, Customer.Action.ADD, new String[]{
                            "-cid",
                            Integer.toString(cid),
                            "-email",
                            userId,
                            "-display",
                            display,
                            "-created_by",
                            createdBy,
                            "-password",
                            password,
                            "-email_verified",
                            Boolean.toString(emailVerified),
                            "-force_change",
                            Boolean.toString(forceChange)
                    });
                    break;
                case GET:
                    // GET looks a user up by email alone, without a customer id.
                    customer.execute(Customer.Table.USERS, Customer.Action.GET, new String[]{"-email", userId});
                    break;
                case DELETE:
                    customer.execute(Customer.Table.USERS, Customer.Action.DELETE, new String[]{
                            "-cid",
                            Integer.toString(cid),
                            "-email",
                            userId});
                    break;
                case UPDATE_PASSWORD:
                    // UPDATE_PASSWORD likewise identifies the user only by email.
                    customer.execute(Customer.Table.USERS, Customer.Action.UPDATE_PASSWORD, new String[]{
                            "-password",
                            password,
                            "-email",
                            userId
                    });
                    break;
                case SCAN:
                    customer.execute(Customer.Table.USERS, Customer.Action.SCAN, new String[]{});
                    break;
                // Reached for any other Customer.Action value that getMode accepted. It logs the
                // help instead of throwing.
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
        return Command.user_tool;
    }

    public static void main(String[] args) throws Exception {
        // Root log4j logging is switched off before the store is created, so log4j output is
        // silenced for the whole run.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new UserTool(new CommandState(configStore));
        command.doWork(args);
    }
}
