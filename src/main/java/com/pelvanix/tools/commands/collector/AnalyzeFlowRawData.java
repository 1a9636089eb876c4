/*
 * Shared base for the flow analysis commands. It registers and parses the limit, filter, start and
 * end options and keeps the results in limit, filters and dates for subclasses to use in execute.
 * populateOptions and init are final and call the subclass hooks last, so a subclass parses its
 * own options only after the shared state is set. cleanup empties that state and calls
 * resetTypeSpecificParams so the same instance can run again. getFileFilters turns the dates into
 * a grep stage that selects raw file names.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class AnalyzeFlowRawData extends AbstractCommand {
    protected static final String yyyyMMddHHmm = "yyyyMMddHHmm";

    protected static final int DEFAULT_FILE_LIMIT = 1;

    /**
     * Parsed before the date options in init, because the start-only and end-only date branches
     * pass it to the date generators.
     */
    protected int                limit      = DEFAULT_FILE_LIMIT;
    /**
     * Holds zero or more " | grep \"value\"" stages, which subclasses append after a command that
     * prints records.
     */
    protected final StringBuilder  filters    = new StringBuilder();
    protected final List<String> dates      = new LinkedList<>();

    public AnalyzeFlowRawData(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected final void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.limit, true, "This is an optional parameter. If this parameter is passed then raw data would be analyzed for given number. Default value is 1. " +
                "Usage -l <NUMBER_OF_FILE>. Example -l 1"));
        options.addOption(new CommandOption(ShortLongOption.filter, true, "This is an optional parameter. Pass comma separated list of filters to filter flow records for those ips or ports only." +
                " Usage -ip <COMMA_SEPARATED_FILTERS>. Examples: " +
                "1) -f 10.197.17.18\n" +
                "2) -f 10.197.17.18,10.197.17.19\n" +
                "3) -f 8080\n" +
                "4) -f 8080,5467\n" +
                "5) -f 10.197.18.18,8080"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is an optional parameter. If this parameter is passed then raw data would be analyzed for nfcapd files starting this date in yyyyMMddHHmm format." +
                " Usage -s <START_DATE_TIME_IN_yyyyMMddHHmm>. Example: -s 201804060409"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is an optional parameter. If this parameter is passed then raw data would be analyzed for nfcapd files ending this date in yyyyMMddHHmm format." +
                " Usage -e <END_DATE_TIME_IN_yyyyMMddHHmm>. Example: -s 201804060410"));
        populateTypeSpecificOptions();
    }

    @Override
    protected final void init(String[] args) throws Exception {
        if (cmd.hasOption("l")) {
            try {
                limit = Integer.parseInt(cmd.getOptionValue("l"));
            } catch (Exception e) {
                log(String.format("Please provide valid integer value for limit: [%s]", cmd.getOptionValue("l")));
                throw new RuntimeException(getHelp());
            }
        }

        if (cmd.hasOption("f")) {
            try {
                String[] arr = cmd.getOptionValue("f").split(",");
                if (NullOrEmpty.isFalse(arr)) {
                    for (String s : arr) {
                        if (NullOrEmpty.isFalse(s)) {
                            // escape characters that are special inside a double-quoted shell string
                            filters.append(" | grep \"").append(s.trim().replaceAll("([\"\\\\$`])", "\\\\$1")).append("\"");
                        }
                    }
                }
            } catch (Exception e) {
                log(String.format("Please provide valid value for filters: [%s]", cmd.getOptionValue("f")));
                throw new RuntimeException(getHelp());
            }
        }

        Date start = null;
        if (cmd.hasOption("st")) {
            try {
                start = new SimpleDateFormat(yyyyMMddHHmm).parse(cmd.getOptionValue("st"));
            } catch (Exception e) {
                log(String.format("Please provide valid value for start date: [%s]", cmd.getOptionValue("st")));
                throw new RuntimeException(getHelp());
            }
        }

        Date end = null;
        if (cmd.hasOption("et")) {
            try {
                end = new SimpleDateFormat(yyyyMMddHHmm).parse(cmd.getOptionValue("et"));
            } catch (Exception e) {
                log(String.format("Please provide valid value for end date: [%s]", cmd.getOptionValue("et")));
                throw new RuntimeException(getHelp());
            }
        }

        // A start equal to the end passes this check. When both bounds are given, the whole range
        // is generated and limit is not used.
        if (start != null && end != null) {
            if (start.after(end)) {
                log(String.format("Start Date: [%s] should be less than or equal to End Date: [%s]", start, end));
                throw new RuntimeException(getHelp());
            }
            dates.addAll(CommandUtils.generateAllDates(start, end, yyyyMMddHHmm));
        } else if (start != null) {
            dates.addAll(CommandUtils.generateDatesFromrStart(start, limit, yyyyMMddHHmm));
        } else if (end != null){
            dates.addAll(CommandUtils.generateDatesTillEnd(end, limit, yyyyMMddHHmm));
        }

        // Subclass parameters are read last, after every shared field has been filled.
        initTypeSpecificParams(args);
    }

    @Override
    protected final void cleanup() {
        // setLength(0) empties the builder; without it, the next run would append its new grep
        // stages after the old ones.
        filters.setLength(0);
        limit = DEFAULT_FILE_LIMIT;
        dates.clear();
        resetTypeSpecificParams();
    }

    // Builds a grep pipe that selects the raw files for the requested dates.
    String getFileFilters(String filePrefix) {
        // For prefix "aws." and dates 201804060409 and 201804060410 the result is  | grep
        // "aws.201804060409\|aws.201804060410" , where \| is grep's alternation. With no dates the
        // result is empty, which callers treat as having no date selection.
        StringBuilder fileFilter = new StringBuilder();
        if (NullOrEmpty.isFalse(dates)) {
            fileFilter.append(" | grep \"");
            for (int i = 0; i < dates.size(); i++) {
                String date = dates.get(i);
                if (NullOrEmpty.isFalse(date)) {
                    String nfcapdFile = filePrefix + date.trim();
                    if (i == 0) {
                        fileFilter.append(nfcapdFile);
                    } else {
                        fileFilter.append("\\|").append(nfcapdFile.trim());
                    }
                }
            }
            fileFilter.append("\" ");
        }
        return fileFilter.toString();
    }

    /**
     * Called at the end of init with the same arguments; implementations read their own options
     * from cmd.
     */
    protected abstract void initTypeSpecificParams(String[] args) throws Exception;
    protected abstract void resetTypeSpecificParams();

    protected abstract void populateTypeSpecificOptions();
}
