/*
 * Finds the one flow directory for a customer under the AWS base directory, lists its raw files
 * through shell commands and prints each file's flow records through the shared grep filter. The
 * parent class parses the limit, filter and date options, then calls initTypeSpecificParams, which
 * sets cid and flowDir. execute uses getRawFiles to choose files either by date or by the limit,
 * then runs analyze on each one. resetTypeSpecificParams clears cid and flowDir between runs.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class AnalyzeAWSFlowRawData extends AnalyzeFlowRawData {
    private static final String AWS_FILE_PREFIX = "aws.";
    private static final String AWS_BASE_DIR = "/var/flows/aws/";
    private static final String AWS_RAW = "/raw/";

    /**
     * Used when no dates were given: it keeps names containing "aws." followed by the current
     * year, then takes the last limit of them in ls order. The first %s is flowDir.
     */
    private static final String AWS_LIMIT_CMD = "ls %s/raw | grep \"aws.%s\" | tail -n %d";
    private static final String AWS_WITHOUT_LIMIT_CMD = "ls %s/raw";
    private static final String AWS_FLOW_ANALYZE_CMD = "cat ";

    private int   cid;
    private String flowDir;

    public AnalyzeAWSFlowRawData(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateTypeSpecificOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    }

    @Override
    protected void initTypeSpecificParams(String[] args) throws Exception {
        // cid is required; if it is missing, the command stops with the help text before any
        // directory lookup.
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }

        try {
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid for cid: [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        // Directories are matched by name prefix, so cid 1000 selects entries whose names start
        // with "1000_AWS_".
        String filePattern = cid + "_AWS_";
        try {
            File dir = new File(AWS_BASE_DIR);
            if (!dir.exists()) {
                log("AWS flow directory doesn't exist for cid: " + cid);
                log("Please check in this directory: " + AWS_BASE_DIR);
                throw new RuntimeException(getHelp());
            }

            File[] files = dir.listFiles((f, name) -> name.startsWith(filePattern));
            if (NullOrEmpty.isTrue(files)) {
                log("No Flow Directory found for customerId: " + cid);
                log("Please check in this directory: " + AWS_BASE_DIR);
                throw new RuntimeException(getHelp());
            }

            // Null and empty results were handled above, so this branch means two or more
            // directories matched and there is no single one to choose.
            if (files.length != 1) {
                log("More than one flow directory found for customerId: " + cid);
                log("Please check in this directory: " + AWS_BASE_DIR);
                throw new RuntimeException(getHelp());
            }
            this.flowDir = files[0].getAbsolutePath();
        } catch (Exception e) {
            log("Error in getting file list for cid: " + cid);
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void resetTypeSpecificParams() {
        cid = -1;
        flowDir = null;
    }

    @Override
    protected void execute() throws Exception {
        Set<String> nfcapdFiles = getRawFiles();
        if (NullOrEmpty.isTrue(nfcapdFiles)) {
            log("No flow files found");
            return;
        }

        // The filter is a chain of " | grep" stages, or empty when -f was not given. It is
        // appended to a plain cat, so each file's records pass through every stage.
        String filter = filters.toString();

        for (String nfcapdFile : nfcapdFiles) {
            analyze(nfcapdFile, filter);
        }
    }

    private void analyze(String flowFile, String filter) {
        log("Analyzing flow records in file: " + flowFile);
        print(ScriptRunner.run(AWS_FLOW_ANALYZE_CMD + flowFile + filter));
    }

    /**
     * Logs every non-blank line of output; the fallback message is logged only when there is no
     * such line, which includes null or empty output.
     */
    private void print(String output) {
        boolean recordFound = false;
        if (NullOrEmpty.isFalse(output)) {
            String[] arr = output.split("\n");
            if (NullOrEmpty.isFalse(arr)) {
                for (String s : arr) {
                    if (NullOrEmpty.isFalse(s)) {
                        log(s);
                        recordFound = true;
                    }
                }
            }
        }

        if (!recordFound) {
            log("No flow record found for specified filter");
        }
    }

    private Set<String> getRawFiles() {
        Set<String> rawFiles = new LinkedHashSet<>();
        String fileFilter = getFileFilters(AWS_FILE_PREFIX);
        String cmd;
        // When a date filter exists it replaces the year-and-limit selection, so here limit is not
        // applied to the listing.
        if (NullOrEmpty.isFalse(fileFilter)) {
            cmd = String.format(AWS_WITHOUT_LIMIT_CMD, flowDir) + fileFilter;
        } else {
            cmd = String.format(AWS_LIMIT_CMD, flowDir, CommandUtils.getCurrentYear(), limit);
        }
        String output = ScriptRunner.run(cmd);
        if (NullOrEmpty.isTrue(output)) {
            return rawFiles;
        }

        String[] strs = output.split("\n");
        if (NullOrEmpty.isTrue(strs)) {
            return rawFiles;
        }
        for (String s : strs) {
            if (NullOrEmpty.isFalse(s)) {
                // ls prints bare names, so each one is rebuilt into a full path as flowDir +
                // "/raw/" + name. The LinkedHashSet keeps the ls order and drops repeated names.
                rawFiles.add(flowDir + AWS_RAW + s.trim());
            }
        }
        return rawFiles;
    }

    @Override
    public Command getCommand() {
        return Command.awsflow;
    }

    /**
     * Runs the command on its own against an uncached PSQL config store.
     */
    public static void main(String[] args) throws Exception {
        new AnalyzeAWSFlowRawData(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }
}
