/*
 * Exports flow records for one customer to a CSV file by paging through an Elasticsearch scroll.
 * init validates -dir, -cid and -q, chooses the page size and output path, and creates the ES
 * client and QueryResultLoader. execute calls fetchAndDumpFlowsESClient, which gets a request
 * projecting eight flow fields from getESSearchRequestBuilder, opens the scroll and hands each
 * page of hits to dumpToFile until a page comes back empty. dumpToFile turns each hit's nested
 * source maps into one row in HEADERS order, and the scroll is closed in a finally block whether
 * or not rows were written.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.query.runner.EsSearchRequestBuilder;
import com.pelvanix.query.runner.EsUtils;
import com.pelvanix.query.runner.QueryResultLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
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
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.search.SearchHit;

public class DumpFlowsToFile extends AbstractCommand {

    /**
     * Hits per scroll page; 100000 when -bt is absent.
     */
    private int batchSize;
    private String query;
    private String outDir;
    private String outFile;
    private int customerId;
    private ESClient esClient;
    /**
     * Static, so every instance shares it and each run of init replaces it.
     */
    private static QueryResultLoader queryResultLoader;
    private static String SOURCE_VM = "srcVm.name";
    private static String DEST_VM = "dstVm.name";
    private static String PROTOCOL = "protocol";
    /**
     * Dotted projection paths sent with the request; dumpToFile reads the same data back through
     * the nested-map keys SRC_IP, DST_IP, SRC_VM, DST_VM, MODEL_KEY, NAME and IANA_PORT_DISPLAY.
     */
    public static final String SOURCE_IP_MK = "srcIpEntity.modelKey";
    public static final String DEST_IP_MK = "dstIPEntity.modelKey";
    public static final String SOURCE_VM_MK = "srcVm.modelKey";
    public static final String DEST_VM_MK = "dstVm.modelKey";
    public static final String MODEL_KEY = "modelKey";
    public static final String SRC_IP = "srcIpEntity";
    public static final String DST_IP = "dstIPEntity";
    public static final String SRC_VM = "srcVm";
    public static final String DST_VM = "dstVm";
    public static final String NAME = "name";
    public static final String PORT = "port";
    public static final String IANA_PORT_DISPLAY = "ianaPortDisplay";

    /**
     * Column order matches the argument order of printRecord in dumpToFile.
     */
    private static String[] HEADERS = {"src_key", "dst_key", "port", "protocol", "src_vm_name", "dst_vm_name",
            "src_vm_key", "dst_vm_key"};

    public DumpFlowsToFile(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.batchSize, true, "This is a optional parameter. " +
                "Usage -bt <batchSize>"));
        options.addOption(new CommandOption(ShortLongOption.query, true, "Please provide query to fetch " +
                "flows. Usage -q '<QUERY_STRING'. Example: -q \"flow where source vm is set and destination vm is set " +
                "in last 30 day\"."));
        options.addOption(new CommandOption(ShortLongOption.outDir, true, "Flows will be written to" +
                " this directory. This is a mandatory parameter. Ensure the directory has write permission for " +
                "ubuntu user"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid " +
                "<CUST_ID> . Example -cid 1000"));
    }

    @Override
    protected void init(String[] args) throws Exception {

        // parseInt throws NumberFormatException on a non-numeric -bt.
        batchSize = Integer.parseInt(cmd.getOptionValue("bt", "100000"));
        query = cmd.getOptionValue("q", "");
        outDir = cmd.getOptionValue("dir", "");

        if (NullOrEmpty.isTrue(outDir)) {
            throw new RuntimeException(getHelp());
        }

        File dir = new File(outDir);
        if (!dir.exists() || !dir.isDirectory()) {
            log("Provided directory doesn't exist");
            throw new RuntimeException(getHelp());
        }

        // A missing -cid parses the default "-1", which counts as absent.
        customerId = Integer.parseInt(cmd.getOptionValue("cid", "-1"));
        if (customerId == -1) {
            throw new RuntimeException(getHelp());
        }
        // The checks run in a fixed order, so a bad directory is reported before a missing
        // customer id or query.
        if (NullOrEmpty.isTrue(query)) {
            throw new RuntimeException(getHelp());
        }
        // For example, directory /tmp/out and customer 1000 give /tmp/out/flows_1000_<millis>.csv.
        outFile = String.format("%s/flows_%s_%s.csv", outDir, customerId, Clock.instance().getCurrentTimeMillis());
        // esClient runs the scroll, while the resource manager's client is the one given to
        // QueryResultLoader for building the request.
        esClient = ConfigIndexerFactory.getOrCreateEsClient(commandState.getConfigStore());
        queryResultLoader = new QueryResultLoader(commandState.getResourceManager().getEsClient(), commandState.getMetricStore(),
                commandState.getConfigStore(), commandState.getDataModel(),
                commandState.getResourceManager().getSchema());
    }

    @Override
    protected void execute() throws Exception {
        fetchAndDumpFlowsESClient();
    }

    @Override
    public Command getCommand() {
        return Command.dump_flows;
    }

    private EsSearchRequestBuilder getESSearchRequestBuilder() throws Exception {
        // The projection order does not set the output columns, because dumpToFile reads source
        // fields by key.
        ArrayList<String> projections = new ArrayList<>();
        projections.add(SOURCE_IP_MK);
        projections.add(DEST_IP_MK);
        projections.add(PORT);
        projections.add(PROTOCOL);
        projections.add(SOURCE_VM);
        projections.add(DEST_VM);
        projections.add(SOURCE_VM_MK);
        projections.add(DEST_VM_MK);
        return EsUtils.getESSearchRequest(customerId, query, projections, batchSize, commandState.getDataModel(),
                queryResultLoader, esClient, commandState.getMetricStore(), commandState.getConfigStore(),
                commandState.getResourceManager().getSchema());
    }

    private void fetchAndDumpFlowsESClient() throws Exception {
        long startTime = System.nanoTime();
        EsSearchRequestBuilder requestBuilder = getESSearchRequestBuilder();
        // The response to opening the scroll already carries the first page of hits.
        SearchResponse response = esClient.startScanScroll(requestBuilder.build(customerId, true), requestBuilder.getLoadFactor());
        try {
            // An empty first page means no CSV file is created at all.
            if(response.getHits().getHits().length != 0) {
                // totalHits is the count of all matching flows, not the size of this page.
                log(String.format("Total no of flows: %s", response.getHits().totalHits));
                BufferedWriter writer = Files.newBufferedWriter(Paths.get(outFile));
                CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT
                        .withHeader(HEADERS));
                try {
                    // Each pass writes the current page, then fetches the next with the latest
                    // scroll id and keeps the scroll alive for one minute. The loop ends at the
                    // first empty page, and shard failures are only logged, so the output may hold
                    // fewer rows than totalHits.
                    while (response.getHits().getHits().length != 0) {
                        dumpToFile(response.getHits().getHits(), csvPrinter);
                        if (response.getFailedShards() > 0) {
                            log("Error in some shards");
                        }
                        response = (SearchResponse) esClient.getClient().prepareSearchScroll(response.getScrollId()).
                                setScroll(TimeValue.timeValueMinutes(1)).execute().get();
                    }
                } finally {
                    writer.close();
                    csvPrinter.close();
                }
            }
        } finally {
            // Runs even when writing fails and releases the scroll using the id from the last
            // response received.
            esClient.closeScroll(response.getScrollId());
        }
        // The elapsed time is in nanoseconds and includes building the request.
        log(String.format("Total time taken in ns to fetch flows: %s", (System.nanoTime() - startTime)));
    }

    private void dumpToFile(SearchHit[] flowData, CSVPrinter csvPrinter) throws IOException {
        // Each hit becomes one row. The source IP, destination IP and port maps are read without a
        // presence check, so a hit lacking one throws NullPointerException and stops the dump. The
        // VM maps are optional and fall back to empty strings, e.g. a flow with no srcVm gets
        // empty src_vm_name and src_vm_key.
        for (SearchHit searchHitFields : flowData) {
            Map<String, Object> fields = searchHitFields.getSource();
            Map<String, String> sourceIP = (Map<String, String>) fields.get(SRC_IP);
            String sourceIPMk = sourceIP.get(MODEL_KEY);
            Map<String, String> destIP = (Map<String, String>) fields.get(DST_IP);
            String destIPMk = destIP.get(MODEL_KEY);
            String sourceVMName = "";
            String sourceVMMk = "";
            if (fields.containsKey(SRC_VM)) {
                Map<String, String> sourceVM = (Map<String, String>) fields.get(SRC_VM);
                sourceVMMk = sourceVM.get(MODEL_KEY);
                sourceVMName = sourceVM.get(NAME);
            }

            String destVMName = "";
            String destVMMk = "";
            if (fields.containsKey(DST_VM)) {
                Map<String, String> destVM = (Map<String, String>) fields.get(DST_VM);
                destVMMk = destVM.get(MODEL_KEY);
                destVMName = destVM.get(NAME);
            }
            // String.valueOf turns a missing protocol into the text "null" instead of failing.
            String protocol = String.valueOf(fields.get(PROTOCOL));
            Map<String, String> port = (Map<String, String>) fields.get(PORT);
            String portString = port.get(IANA_PORT_DISPLAY);
            csvPrinter.printRecord(sourceIPMk, destIPMk, portString, protocol,
                    sourceVMName, destVMName, sourceVMMk, destVMMk);
            // Flushing after every row pushes each record to the file as it is written, so an
            // exception later in the scroll leaves earlier rows on disk.
            csvPrinter.flush();
        }
    }


    public static void main(String[] arguments) throws Exception {
        // Builds the command over the PSQL config store and passes fixed arguments to doWork.
        final ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        String[] args = new String[] {"-cid", "14390", "-dir", "/tmp/test1", "-q", "flows where Manager = '10.196.74" +
                ".140' in last week" };
        new DumpFlowsToFile(new CommandState(cfgStore)).doWork(args);
    }
}
