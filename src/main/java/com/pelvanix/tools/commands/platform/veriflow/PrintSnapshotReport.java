/*
 * Prints a table of a customer's network snapshot versions, either as a brief summary or as a
 * detailed report. init parses the options into the customer ID, the print order, a time-window
 * filter, and the detail, error and device-filter settings. execute then looks up the snapshot
 * model key and reads the timestamps of its canonical versions within that window. It hands them
 * to SnapshotReportDetailed or SnapshotReportBrief, passing this command so those classes can read
 * the order, date format, filter and formatting helpers through the getters below. execute depends
 * on fields that only init sets.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotErrorDetail;
import com.pelvanix.model.veriflow.SnapshotErrorState;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.VfSnapshotUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Prints the Snapshot report for a customer ID. Prints a brief report by default, which can be used to get an overview. If the details flag is passed in, then a detailed report is printed out.
 */
public class PrintSnapshotReport extends AbstractCommand {

    /**
     * Parsed from the required -cid option; execute uses it to find the snapshot model key.
     */
    private int cid;
    /**
     * Set in init; it is desc unless -o names another constant.
     */
    private CommandConstants.Order order;

    /**
     * Built from the start time, end time and limit in init, and used to select which snapshot
     * versions are read.
     */
    private TimeSeriesFilter tsFilter;

    private boolean detail = false;

    // Used only for the detailed report. Filters the list of device names/MKs to be reported on.
    private Set<String> filter = new HashSet<>();

    private boolean displayErrors = false;

    public PrintSnapshotReport(CommandState commandState) throws Exception {
        super(commandState);
    }

    /**
     * The regex strips whitespace around each comma, and trim removes whitespace at the ends of
     * the whole string. For example "1:69:1, dev1 " yields {"1:69:1", "dev1"}. Repeated names
     * collapse in the set, and each call replaces the previous filter instead of adding to it.
     */
    protected void setFilter(String filterList) {
        Set<String> filter = Sets.newHashSet();
        String[] filtersArray = filterList.split("\\s*,\\s*");
        for (String device : filtersArray) {
            filter.add(device.trim());
        }

        this.filter = filter;
    }

    // Getters to allow access to the fields from the SnapshotReportDetailed and SnapshotReportBrief classes.
    public boolean isDisplayErrors() {
        return displayErrors;
    }

    protected CommandConstants.Order getOrder() {
        return order;
    }

    /**
     * df is declared in the superclass; the report classes use it to print snapshot timestamps.
     */
    protected DateFormat getDateFormat() {
        return df;
    }

    protected Set<String> getFilter() {
        return filter;
    }

    /**
     * A zero timestamp means the value is unset. A start of 0 gives "Not started" whatever the end
     * is, and a nonzero start with an end of 0 gives "Processing". Otherwise the milliseconds are
     * truncated to whole seconds. For example, start 1000 and end 126000 give 125000 ms, which is
     * 2 minutes and 5 seconds, printed as "2 min, 5 sec". A 45000 ms span has 0 minutes and prints
     * "45 seconds".
     */
    protected String getSnapshotTimeTaken(NetworkSnapshot snapshot) {
        long start = snapshot.getStartTs();
        long end = snapshot.getEndTs();

        if (start != 0 && end != 0) {
            long timeTaken = end - start;
            long minutes = timeTaken / 1000 / 60;
            long seconds = (timeTaken / 1000) % 60;

            if (minutes == 0) {
                return String.format("%d seconds", seconds);
            } else {
                return String.format("%d min, %d sec", minutes, seconds);
            }
        } else if (start == 0) {
            return "Not started";
        } else {
            return "Processing";
        }
    }

    /**
     * A null state and a state with no errors both give "None". Otherwise each error's description
     * is joined with ", " in the order the errors are returned.
     */
    protected String getErrors(SnapshotErrorState errorState) {
        List<String> errorStrings = new ArrayList<>();
        if (errorState != null) {
            for (SnapshotErrorDetail errorDetail : errorState.getErrors()) {
                errorStrings.add(errorDetail.getDescription());
            }
        }

        return errorStrings.isEmpty() ? "None" : StringUtils.join(errorStrings, ", ");
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.limit, true, "This is optional parameter. If this parameter is passed then " +
                "it will fetch only these many versions. If this is not passed then it will fetch all the " +
                "versions in range of start and end time. " +
                "Usage: -l <some_integer>"));

        options.addOption(new CommandOption(ShortLongOption.order, true, "This is a optional parameter." +
                "Default value is desc." +
                "Usage -order <desc|asc>"));

        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time " +
                "in milliseconds. If this is not passed then it will set to 0. " +
                "Usage: -st <start_time_in_milli_seconds>"));

        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in " +
                "milliseconds. If this is not passed then it will set to current time." +
                "Usage: -et <end_time_in_milli_seconds>"));

        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. " +
                "Usage: -cid <CUST_ID> . Example -cid 1000"));

        options.addOption(new CommandOption(ShortLongOption.details, false, "This is an optional parameter. " +
                "Usage -details. If this is present then it will print the details of devices in the current snapshot"));

        options.addOption(new CommandOption(ShortLongOption.filter, true, "Optional parameter. Comma separated device names/MKs to be " +
                "filtered. " +
                "Usage: -f 1:69:1,device_name_1"));

        options.addOption(new CommandOption(ShortLongOption.display_errors, false, "This is an optional parameter. Display error information of the devices and the " +
                "snapshot. " +
                "Usage: -err"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        long initTime = Clock.instance().getCurrentTimeMillis();
        // These checks run before any parsing, so they throw with their own message and the help
        // text. A filter without -d is rejected because only the detailed report reads it.
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
        } else if (cmd.hasOption("f") && !cmd.hasOption("d")) {
            throw new RuntimeException("ERROR: Filter argument can only be passed in for the detailed report.\n\n" + getHelp());
        }

        // Any failure in this block, such as a non-numeric value, an order name that matches no
        // enum constant, or a failed time/limit check, is logged as help text and rethrown as the
        // generic "Options not supported" exception carrying the raw arguments.
        try {
            this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
            // valueOf matches the constant name exactly, so the value must be spelled like the
            // enum constant, for example "asc".
            this.order = cmd.hasOption("o") ? CommandConstants.Order.valueOf(cmd.getOptionValue("o")) : CommandConstants.Order.desc;
            int limit = cmd.hasOption("l") ? Integer.parseInt(cmd.getOptionValue("l")) : -1;
            long startTime = cmd.hasOption("st") ? Long.parseLong(cmd.getOptionValue("st")) : 0L;
            // When -et is absent, the end of the window is the clock time captured at the start of
            // init.
            long endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : initTime;

            CommandUtils.validateTimeAndLimit(startTime, endTime, limit);

            this.tsFilter = CommandUtils.createTsFilter(startTime, endTime, limit);

            this.detail = cmd.hasOption("d");

            this.displayErrors = cmd.hasOption("err");
            if (cmd.hasOption("f")) {
                setFilter(cmd.getOptionValue("f"));
            }
        } catch (Exception e) {
            log(getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }
    }

    @Override
    protected void execute() throws Exception {
        ConfigStore configStore = commandState.getConfigStore();
        // A null key means the customer has no snapshot yet. In that case the command only logs a
        // message and returns, without throwing.
        ModelKey mk = VfSnapshotUtils.getSnapshotMk(cid, false, configStore);
        if (mk == null) {
            log(String.format("No snapshot has been created yet for customer ID: %d", cid));
            return;
        }

        // These are the version timestamps of the snapshot's canonical property that fall within
        // tsFilter; the chosen report loads the snapshot at each one.
        List<Long> timestamps = CommandUtils.getTimestamps(configStore, mk, BaseCoreEntity.PropertyName._canonical.getName(), tsFilter);

        // The -d flag picks the renderer; both share this command's settings and log output.
        if (detail) {
            SnapshotReportDetailed snapshotReportDetailed = new SnapshotReportDetailed(this, configStore);
            snapshotReportDetailed.log(mk, timestamps);
        } else {
            SnapshotReportBrief snapshotReportBrief = new SnapshotReportBrief(this, configStore);
            snapshotReportBrief.log(mk, timestamps);
        }

    }

    @Override
    public Command getCommand() {
        return Command.print_snapshot_report;
    }

    /**
     * Runs the command standalone against a PSQL-backed config store, with doWork driving option
     * handling and execution.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintSnapshotReport(new CommandState(configStore));
        command.doWork(args);
    }
}
