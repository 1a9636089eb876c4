/*
 * Copies VPC flow log lines from CloudWatch Logs in us-west-2 into local files, one file per time
 * window. main turns minute-based offset and interval flags into a millisecond range ending now
 * and calls dumpAwsFlows. For each window, dumpAwsFlows writes into a .tmp file and fetches only
 * the log group named in its check. fetchFlows lists every stream in that group, and
 * fetchLogStream pages through one stream's events within the window. Each window's temporary file
 * is renamed to the final name only after its writer closes.
 */
package com.pelvanix.tools.flows;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.DescribeFlowLogsResult;
import com.amazonaws.services.ec2.model.FlowLog;
import com.amazonaws.services.logs.AWSLogsClient;
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsResult;
import com.amazonaws.services.logs.model.GetLogEventsRequest;
import com.amazonaws.services.logs.model.GetLogEventsResult;
import com.amazonaws.services.logs.model.LogStream;
import com.amazonaws.services.logs.model.OutputLogEvent;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwsFlowDumpToFileTool {
    private static final Options options = new Options();
    private static final Logger logger = LoggerFactory.getLogger(AwsFlowDumpToFileTool.class);


    private static final String FLAG_ACCESS_KEY = "accessKey";
    private static final String FLAG_SECRET_KEY = "secretKey";
    private static final String FLAG_OUT_PATH = "outPath";
    /**
     * Offset and interval are given in minutes and converted to milliseconds in main.
     */
    private static final String FLAG_START_OFFSET_MIN = "offset";
    private static final String FLAG_INTERVAL_MIN = "interval";

    /**
     * Output names are built as outPath/<window start as dd_MM_yyyy in UTC>_<window start
     * millis>.flows, with .tmp appended while being written.
     */
    public static final String FLOWS = ".flows";
    public static final String SEP = "_";
    public static final String DD_MM_YYYY = "dd_MM_yyyy";
    public static final String TMP = ".tmp";


    private final AWSCredentials credentials;
    private final AWSLogsClient logsClient;
    /**
     * One region instance shared by the logs client and the EC2 client created in dumpAwsFlows.
     */
    private final Region usWest2 = Region.getRegion(Regions.US_WEST_2);
    private final String outPathPrefix;

    public AwsFlowDumpToFileTool(CommandLine cmd) {
        LogManager.getRootLogger().setLevel(Level.INFO);
        this.outPathPrefix = cmd.getOptionValue(FLAG_OUT_PATH) + "/";
        this.credentials = new BasicAWSCredentials(cmd.getOptionValue(FLAG_ACCESS_KEY), cmd.getOptionValue(FLAG_SECRET_KEY));

        ClientConfiguration config = new ClientConfiguration();
        // Default retry policy, but with at most 6 retries per request.
        config.setRetryPolicy(PredefinedRetryPolicies.getDefaultRetryPolicyWithCustomMaxRetries(6));

        this.logsClient = new AWSLogsClient(credentials, config);
        this.logsClient.setRegion(usWest2);
    }


    /**
     * Flow logs are described once and reused for every window; the window ends at time + interval
     * without clipping to end, and an interval of 0 would never advance time.
     */
    public void dumpAwsFlows(long start, long end, long interval) throws Exception {
        AmazonEC2 ec2 = new AmazonEC2Client(credentials);
        ec2.setRegion(usWest2);
        DescribeFlowLogsResult flowLogsResult = ec2.describeFlowLogs();

        String date, filename;
        for (long time = start; time < end; time += interval) {
            date = DateTimeFormat.forPattern(DD_MM_YYYY).withZone(DateTimeZone.UTC).print(time);
            filename = outPathPrefix + date + SEP + time + FLOWS;
            // Writes go to the temporary name first; an exception mid-window leaves only the .tmp
            // file, and an existing final file is not touched.
            BufferedWriter cw = new BufferedWriter(new FileWriter(filename + TMP));

            for (FlowLog flowLog : flowLogsResult.getFlowLogs()) {
                String logGroup = flowLog.getLogGroupName();
                //TODO: make it generic; only this log group is fetched for now
                if ("coloextension-vpc-logs".equals(logGroup)) {
                    logger.info("Getting logs for {}, filename = {}", logGroup, filename);
                    // Each window [time, time + interval) is passed as the event start and end
                    // times in milliseconds.
                    fetchFlows(logsClient, logGroup, time, time + interval, logger, cw);
                }
            }
            cw.close();
            // Called after close so the final name appears only once all lines are flushed to
            // disk.
            rename(filename);
        }
    }

    /**
     * Deletes any existing destination first so an earlier dump for the same window is replaced by
     * the new one.
     */
    private void rename(String dstFile) {
        final File tmp = new File(dstFile + TMP);
        if (tmp.exists()) {
            final File dest = new File(dstFile);
            dest.delete();
            tmp.renameTo(dest);
        }
    }

    /**
     * Streams are collected fully first, then each stream's events for the window are written line
     * by line to the shared writer.
     */
    public static void fetchFlows(AWSLogsClient client, String logGroup, long startTs, long endTs, Logger logger, BufferedWriter cw) throws Exception {
        String logStream;
        String token = "";
        do {
            List<LogStream> logStreams = new ArrayList<>();
            DescribeLogStreamsRequest req = new DescribeLogStreamsRequest(logGroup);
            DescribeLogStreamsResult logStreamRes = client.describeLogStreams(req);
            logStreams.addAll(logStreamRes.getLogStreams());

            // Follows describeLogStreams pagination until no next token is returned, so the full
            // stream list is gathered before any events are read.
            while (logStreamRes.getNextToken() != null) {
                req.setNextToken(logStreamRes.getNextToken());
                logStreamRes = client.describeLogStreams(req);
                logStreams.addAll(logStreamRes.getLogStreams());
            }

            // The loop above exits only when the next token is null, so this value is always null
            // at this point.
            String nextToken = logStreamRes.getNextToken();
            for (LogStream stream : logStreams) {
                logStream = stream.getLogStreamName();
                //TODO: write parsed flow directly to file
                try {
                    List<String> logs = fetchLogStream(client, logGroup, logStream, startTs, endTs, logger);
                    for(String flowLine: logs) {
                        cw.write(flowLine + "\n");
                    }
                } catch (Exception e) {
                    logger.error("error while fetching log stream {}", logStream, e);
                    // A failure on any stream is logged with the stream name and rethrown, which
                    // aborts the whole window and the remaining streams.
                    throw new RuntimeException(e);
                }
            }

            if (NullOrEmpty.isTrue(nextToken) || nextToken.equals(token)) {
                break;
            } else {
                token = nextToken;
            }
        } while (true);
    }

    /**
     * Collects every event message of one stream within [start, end) into memory by following
     * forward tokens.
     */
    private static List<String> fetchLogStream(AWSLogsClient logsClient, String logGroupName, String logStream, long start, long end, Logger logger) {
        String token = "";
        GetLogEventsRequest req;
        GetLogEventsResult logEvents;
        List<String> logLines = Lists.newArrayList();
        int pass = 0;
        do {
            pass++;
            req = new GetLogEventsRequest()
                    .withLogGroupName(logGroupName)
                    .withLogStreamName(logStream)
                    .withStartTime(start)
                    .withEndTime(end);
            // The first request goes without a token; later passes carry the forward token from
            // the previous response.
            if (NullOrEmpty.isFalse(token)) {
                req.setNextToken(token);
            }
            logEvents = logsClient.getLogEvents(req);


            String forwardToken = logEvents.getNextForwardToken();
            // The logged token is the one used for this pass, not the next one.
            logger.info("log_stream:" + logStream + " pass: " + pass + "  num_events:" + logEvents.getEvents().size() + " next_token: " + token);
            for (OutputLogEvent logEvent : logEvents.getEvents()) {
                logLines.add(logEvent.getMessage());
            }
            // Once the end of the stream is reached, the same forward token comes back, so
            // matching the previous token, or getting none, ends the paging.
            if (NullOrEmpty.isTrue(forwardToken) || token.equals(forwardToken)) {
                break;
            }
            token = forwardToken;
        } while (true);

        return logLines;
    }

    public static void main(String[] args) throws Exception {
        options.addOption(FLAG_ACCESS_KEY, true, "Access key");
        options.addOption(FLAG_SECRET_KEY, true, "Secret Key");
        options.addOption(FLAG_OUT_PATH, true, "Output path");
        options.addOption(FLAG_START_OFFSET_MIN, true, "End day ts for the collection");
        options.addOption(FLAG_INTERVAL_MIN, true, "Reporting Interval");

        BasicParser cliParser = new BasicParser();
        CommandLine cmd = cliParser.parse(options, args);
        System.out.println("running with command: " + cmd.toString());

        // All five flags are required; any missing one prints usage and exits with status 1.
        if (!cmd.hasOption(FLAG_ACCESS_KEY) || !cmd.hasOption(FLAG_SECRET_KEY) || !cmd.hasOption(FLAG_OUT_PATH) || !cmd.hasOption(FLAG_INTERVAL_MIN) || !cmd.hasOption(FLAG_START_OFFSET_MIN)) {
            new HelpFormatter().printHelp("AwsFlowSDMTool", options);
            System.exit(1);
        }


        DPOperationalConfigLoader.init(PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.MEMORY));
        long now = Clock.instance().getCurrentTimeMillis();
        // Example: offset 120 and interval 60 give windows [now - 7200000, now - 3600000) and [now
        // - 3600000, now), so two files.
        long offset = Long.parseLong(cmd.getOptionValue(FLAG_START_OFFSET_MIN)) * 60 * 1000;
        long interval = Long.parseLong(cmd.getOptionValue(FLAG_INTERVAL_MIN)) * 60 * 1000;
        new AwsFlowDumpToFileTool(cmd).dumpAwsFlows(now - offset, now, interval);
        System.exit(0);
    }
}
