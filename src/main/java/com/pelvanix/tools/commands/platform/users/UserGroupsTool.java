/*
 * Adds, fetches, deletes or scans user group entries for a customer from the command line. init
 * reads the options the chosen mode needs into fields. execute packs them back into a flag array
 * for the Customer helper against Customer.Table.USER_GROUPS. ADD needs every value, while GET and
 * DELETE take the customer id plus at most one of group id and group type as a filter. main
 * silences log4j, opens a PSQL config store and calls doWork.
 */
package com.pelvanix.tools.commands.platform.users;

import com.google.common.collect.Lists;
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

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserGroupsTool extends AbstractCommand {

    private static final Logger logger = LoggerFactory.getLogger(UserGroupsTool.class);

    private final Customer      customer;
    private int                 cid;
    private String              display;
    /**
     * Set only on ADD, from the presence of the force_change flag, and sent on as the text "true"
     * or "false".
     */
    private boolean             forceChange;
    private boolean             emailVerified;
    private String              createdBy;
    private String              groupType;
    /**
     * For GET and DELETE, groupId and groupType stay null when their options are absent, and
     * execute treats that null as no filter.
     */
    private String              groupId;
    private Customer.Action     op;

    public UserGroupsTool(CommandState commandState) throws Exception {
        super(commandState);
        this.customer = new Customer(commandState.getConfigStore());
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                        "Operation type - " + Customer.getOperations(Customer.Table.USER_GROUPS)));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.display, true, "Display Name"));
        options.addOption(new CommandOption(ShortLongOption.createdBy, true, "User is created by whom"));
        // false marks the option as taking no value; init reads it only through hasOption, so only
        // its presence counts.
        options.addOption(new CommandOption(ShortLongOption.emailVerified, false, "Email Verified for user"));
        options.addOption(new CommandOption(ShortLongOption.forceChange, false, "Force Change password"));

        options.addOption(new CommandOption(ShortLongOption.groupId, true, "Group Identifier"));
        options.addOption(new CommandOption(ShortLongOption.groupType, true, "Group Type"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);
            switch (op) {
                case ADD:
                    // Required options are checked in order (display, created_by, group_id,
                    // group_type) and the first one missing stops init with its own message.
                    this.cid = UserToolUtils.getCustomerId(cmd);
                    if (!cmd.hasOption("display")) {
                        throw new RuntimeException("no display name is specified");
                    }
                    this.display = cmd.getOptionValue("display");
                    if (!cmd.hasOption("created_by")) {
                        throw new RuntimeException("no 'created_by' field is specified");
                    }
                    this.createdBy = cmd.getOptionValue("created_by");

                    if (!cmd.hasOption("group_id")) {
                        throw new RuntimeException("no 'group_id' field is specified");
                    }
                    this.groupId = cmd.getOptionValue("group_id");

                    if (!cmd.hasOption("group_type")) {
                        throw new RuntimeException("no 'group_type' field is specified");
                    }
                    this.groupType = cmd.getOptionValue("group_type");
                    // Absent flags give false, so an ADD without them sends both as false.
                    this.emailVerified = cmd.hasOption("email_verified");
                    this.forceChange = cmd.hasOption("force_change");
                    break;
                case DELETE:
                case GET:
                    this.cid = UserToolUtils.getCustomerId(cmd);

                    // The explicit null default is what lets execute tell a missing filter from a
                    // given one.
                    this.groupId = cmd.getOptionValue("group_id", (String) null);
                    this.groupType = cmd.getOptionValue("group_type", (String) null);

                    // Rejects the call only when both values pass NullOrEmpty.isFalse; one filter
                    // or none is accepted.
                    if (NullOrEmpty.isFalse(groupId) && NullOrEmpty.isFalse(groupType))
                        throw new RuntimeException(String.format("Both '%s' and '%s' cannot be non null", "group_id",
                                        "group_type"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The help text is logged before rethrowing, so a bad option set shows usage as well
            // as the error.
            logger.error("Failed initialising", e);
            log(getHelp());
            throw e;
        }
    }

    @Override
    protected void execute() throws Exception {
        try {
            switch (op) {
                case ADD: {
                    // Pairs go in a fixed order. With cid 1000, email_verified given and
                    // force_change absent, the booleans appear as "-email_verified", "true",
                    // "-force_change", "false".
                    customer.execute(
                                    Customer.Table.USER_GROUPS,
                                    Customer.Action.ADD,
                                    new String[] { "-cid", Integer.toString(cid), "-display", display, "-created_by",
                                                    createdBy, "-email_verified", Boolean.toString(emailVerified),
                                                    "-force_change", Boolean.toString(forceChange), "-group_id", groupId,
                                                    "-group_type", groupType });
                    break;
                }
                case DELETE:
                case GET: {
                    // This local list shadows the inherited options field. cid always comes first.
                    // Each filter pair is appended only when init left it non-null, so with no
                    // filters the lookup or delete is by cid alone.
                    List<String> options = Lists.newArrayList("-cid", Integer.toString(cid));
                    if (groupId != null) {
                        options.add("-group_id");
                        options.add(groupId);
                    }
                    if (groupType != null) {
                        options.add("-group_type");
                        options.add(groupType);
                    }
                    // op is passed straight through, so GET and DELETE share this array; with cid
                    // 1000 and only group_id g1 it is -cid 1000 -group_id g1.
                    customer.execute(Customer.Table.USER_GROUPS, op, options.toArray(new String[0]));
                    break;
                }
                case SCAN: {
                    // SCAN passes null instead of an argument array and reads no fields set by
                    // init.
                    customer.execute(Customer.Table.USER_GROUPS, Customer.Action.SCAN, null);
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
        return Command.user_groups_tool;
    }

    @SuppressWarnings("resource")
    public static void main(String[] args) throws Exception {
        // Log4j root is turned off so that only the tool's own output reaches the console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new UserGroupsTool(new CommandState(configStore));
        command.doWork(args);
    }
}
