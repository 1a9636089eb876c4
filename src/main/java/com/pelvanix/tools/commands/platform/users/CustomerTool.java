/*
 * Command-line tool that adds, deletes, gets or lists customers, or replaces a customer's license,
 * through the Customer helper on its customers table. init copies the options each mode needs into
 * fields and stops with the help text when a required one is missing. execute turns those fields
 * into flag-value arrays for Customer.execute. Unlike the other tools here, it runs against
 * whatever config store it is given, with no store type check. main silences log4j and uses a PSQL
 * config store.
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

public class CustomerTool extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(CustomerTool.class);

    private Customer.Action op;
    /**
     * Parsed by UserToolUtils.getCustomerId for every mode except SCAN, where it stays 0.
     */
    private int cid;
    private String org;
    private String display;
    /**
     * Empty rather than null after an ADD that has no -license option.
     */
    private String license;
    /**
     * Built in the constructor from the command state's config store.
     */
    private final Customer customer;

    public CustomerTool(CommandState commandState) throws Exception {
        super(commandState);
        customer = new Customer(commandState.getConfigStore());
    }


    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode,     true, "Operation type - " + Customer.getOperations(Customer.Table.CUSTOMERS)));
        options.addOption(new CommandOption(ShortLongOption.customerId,       true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.org,    true, "Organisation Domain"));
        options.addOption(new CommandOption(ShortLongOption.display,    true, "Display Name"));
        options.addOption(new CommandOption(ShortLongOption.license,    true, "License String"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);

            switch(op) {
                case ADD:
                    // ADD checks org, then display, then reads license, and only then reads cid,
                    // so a missing org is reported before a missing cid.
                    if( false == cmd.hasOption("org") ) throw new RuntimeException("'org' is not specified");
                    org = cmd.getOptionValue("org");

                    if( false == cmd.hasOption("display") ) throw new RuntimeException("'display' is not specified");
                    display = cmd.getOptionValue("display");

                    // The empty default keeps the "-lic" entry of the ADD array from being null.
                    license = cmd.getOptionValue("license", "");

                    cid = UserToolUtils.getCustomerId(cmd);
                    break;
                // DELETE falls through to GET; both need only the customer id.
                case DELETE:
                case GET:
                    cid = UserToolUtils.getCustomerId(cmd);
                    break;
                // Unlike ADD, license is mandatory here, since it is the only value being changed.
                case UPDATE_LICENSE:
                    if( false == cmd.hasOption("license") ) throw new RuntimeException("'license' is not specified");
                    license = cmd.getOptionValue("license");
                    cid = UserToolUtils.getCustomerId(cmd);
                    break;
                // SCAN needs no options.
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
        // No store type check here, so the Customer helper receives every mode this switch
        // handles.
        try {
            switch(op) {
                case ADD:
                    customer.execute(
                            Customer.Table.CUSTOMERS,
                            Customer.Action.ADD,
                            new String[]{"-cid", Integer.toString(cid), "-org", org, "-display", display, "-lic", license});
                    break;
                case DELETE:
                    customer.execute(
                            Customer.Table.CUSTOMERS,
                            Customer.Action.DELETE,
                            new String[]{"-cid", Integer.toString(cid)});
                    break;
                case GET:
                    customer.execute(
                            Customer.Table.CUSTOMERS,
                            Customer.Action.GET,
                            new String[]{"-cid", Integer.toString(cid)});
                    break;
                case UPDATE_LICENSE:
                    customer.execute(
                            Customer.Table.CUSTOMERS,
                            Customer.Action.UPDATE_LICENSE,
                            new String[]{"-cid", Integer.toString(cid), "-lic", license});
                    break;
                // SCAN passes an empty array here, whereas the other tools pass null.
                case SCAN:
                    customer.execute(
                            Customer.Table.CUSTOMERS,
                            Customer.Action.SCAN,
                            new String[]{});
                    break;
                // Reached by any mode not handled above; the help text is printed again.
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
        return Command.customer_tool;
    }

    /**
     * Runs this tool alone against a PSQL-backed config store.
     */
    public static void main(String [] args) throws Exception{
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new CustomerTool(new CommandState(configStore));
        command.doWork(args);
    }
}
