/*
 * Exports tier membership as CSV: it runs a tier search for one customer and turns each member of
 * each tier into one row that pairs the member's name with the tier's name and the name of the
 * tier's parent application. The command framework calls populateOptions to declare the -q, -dir
 * and -cid flags. It then calls init to validate them, fix the output path and build SearchUtils,
 * and finally execute, which runs the projected query and streams the result through dumpToFile
 * into a CSVPrinter. The three attribute constants feed both the query projection and the field
 * list read back, so their order decides which value index holds which field.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.google.common.collect.ImmutableList;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

public class DumpAppData extends AbstractCommand {

    /**
     * Set by init; -1 is the value used when -cid was not given.
     */
    private int customerId;
    private String query;
    private String outFile;
    private SearchUtils searchUtils;
    private static final String NAME_ATTR = "name";
    private static final String APP_NAME_ATTR = "groupDef.parent.name";
    private static final String TRANSLATED_VIRTUAL_MEM_ATTR = "translatedVirtualMembers.name";
    /**
     * Comma-joined projection list, here
     * "name,groupDef.parent.name,translatedVirtualMembers.name". addProjectionToQuery puts it in
     * front of the user query so the search returns the fields that dumpToFile reads.
     */
    private static final String TIER_PROJECTION_ATTRS = String.format("%s,%s,%s", NAME_ATTR, APP_NAME_ATTR, TRANSLATED_VIRTUAL_MEM_ATTR);
    /**
     * Column order matches the printRecord call in dumpToFile: member first, then tier, then
     * application.
     */
    private static final String[] HEADERS = {"VM Name", "Tier Name", "Application Name"};

    public DumpAppData(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.query, true, "Please provide query to fetch " +
                "tiers data. Usage -q '<QUERY_STRING'. Example: -q \"tier where name is set\"."));
        options.addOption(new CommandOption(ShortLongOption.outDir, true, "Applications will be written " +
                "to this directory. This is a mandatory parameter. Ensure the directory has write permission for " +
                "ubuntu user"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid " +
                "<CUST_ID> . Example -cid 1000"));
    }


    @Override
    protected void init(String[] args) throws Exception {

        // The query defaults to empty and, unlike the directory and customer id, is not checked,
        // so an empty value still reaches addProjectionToQuery.
        query = cmd.getOptionValue("q", "");
        String outDir = cmd.getOptionValue("dir", "");

        // The directory must be given and must already exist as a directory; the CSV file itself
        // is only created later, in execute.
        if (NullOrEmpty.isTrue(outDir)) {
            throw new RuntimeException(getHelp());
        }

        File dir = new File(outDir);
        if (!dir.exists() || !dir.isDirectory()) {
            throw new RuntimeException("Provided directory doesn't exist\n\n" + getHelp());
        }

        // A missing -cid parses the default "-1", which counts as absent; a non-numeric value
        // makes parseInt throw NumberFormatException rather than showing the help text.
        customerId = Integer.parseInt(cmd.getOptionValue("cid", "-1"));
        if (customerId == -1) {
            throw new RuntimeException(getHelp());
        }
        // The file name carries the customer id and the current time in milliseconds. For example,
        // directory /tmp/out and customer 1000 give /tmp/out/app_dump_1000_<millis>.csv, so runs
        // in different milliseconds get distinct files.
        outFile = String.format("%s/app_dump_%s_%s.csv", outDir, customerId, Clock.instance().getCurrentTimeMillis());

        searchUtils = new SearchUtils(commandState.getDataModel(),
                commandState.getResourceManager().getSchema(),
                commandState.getConfigStore(),
                commandState.getMetricStore(),
                commandState.getResourceManager().getEsClient(),
                true);

    }

    @Override
    protected void execute() throws Exception {
        log(String.format("Fetching tiers for Tier Query: %s, Output File: %s", query, outFile));
        long startTime = System.currentTimeMillis();
        // get() blocks until the search completes; a null result skips file creation, so no CSV is
        // produced, not even a header.
        SearchUtils.QueryResult queryResult = searchUtils.runSearch(customerId, addProjectionToQuery(query)).get();
        if (queryResult != null) {
            DocIds resultDocIds = queryResult.getDocIds();
            // The header row from HEADERS is written when the printer is created, and
            // try-with-resources closes both printer and writer even if dumpToFile throws.
            try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(outFile));
                 CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT
                    .withHeader(HEADERS))) {
                dumpToFile(resultDocIds, csvPrinter);
            }
        }
        log(String.format("Total time taken (ms) to dump tiers: %s", (System.currentTimeMillis() - startTime)));
    }

    @Override
    public Command getCommand() {
        return Command.dump_app_data;
    }

    /**
     * Example: "tier where name is set" becomes
     * "name,groupDef.parent.name,translatedVirtualMembers.name of tier where name is set".
     */
    private String addProjectionToQuery(String query) {
        return String.format("%s of %s", TIER_PROJECTION_ATTRS, query);
    }
    private void dumpToFile(DocIds tierDocIds, CSVPrinter csvPrinter) throws IOException {
        // values[i] is the set of values for the i-th field in this list, so values[0] is the tier
        // name, values[1] the application name and values[2] the member names.
        tierDocIds.docIdFieldsIter(ImmutableList.of(NAME_ATTR, APP_NAME_ATTR, TRANSLATED_VIRTUAL_MEM_ATTR), (idx, cid, ot, oid, ts,
                                                                                              obj, values) -> {
            // Only the first element of the tier-name and application-name sets is used; an empty
            // or missing set becomes null and the tier is skipped below.
            String tierName = NullOrEmpty.isFalse(values[0]) ? values[0].iterator().next(): null;
            String appName = NullOrEmpty.isFalse(values[1]) ? values[1].iterator().next() : null;
            Set<String> members =  NullOrEmpty.isFalse(values[2]) ? values[2] : null;
            // A tier produces rows only when it has a name, an application name and members. It
            // then gets one row per non-empty member, e.g. tier "web" in app "shop" with members
            // {vm1, vm2} gives two rows.
            if (NullOrEmpty.isFalse(tierName) && NullOrEmpty.isFalse(appName) &&
                    NullOrEmpty.isFalse(members)) {
                members.stream().forEach(mem -> {
                    try {
                        if (NullOrEmpty.isFalse(mem)) {
                            csvPrinter.printRecord(mem, tierName, appName);
                        }
                    } catch (IOException e) {
                        log("Error while writing tier data" + e);
                    }
                });
            }
            // Returning true keeps the iteration going over every result document.
            return true;
        });

        // Pushes buffered records to the writer before execute's try-with-resources closes it.
        csvPrinter.flush();
    }

    public static void main(String[] arguments) throws Exception {
        // Builds the command over the PSQL config store and passes fixed arguments to doWork.
        final ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        String[] args = new String[] {"-cid", "14390", "-dir", "/tmp/test1", "-q", "tiers"};
        new DumpAppData(new CommandState(cfgStore)).doWork(args);
    }
}
