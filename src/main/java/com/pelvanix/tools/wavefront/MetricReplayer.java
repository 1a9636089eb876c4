/*
 * Replays recorded metric files into a metrics listener on localhost port 2878, one platform
 * directory at a time. main reads the trailing epoch cutoff and the command-line system tags, then
 * processes each platform directory in turn: getMetaData collects system tag values from the
 * schema files, and replay walks each subdirectory. For each subdirectory, sendMetricToReplayer
 * hands timestamped metric files to a thread pool, where replayMetric decodes the points and
 * postRequestToWavefront writes them as text lines. Static fields hold the command-line tags, the
 * current platform index and the per-tag miss counters shared by all worker threads, so platforms
 * must be handled one after another, as main does.
 */
package com.pelvanix.tools.wavefront;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.NullOrEmpty;

import java.util.Arrays;
import java.util.Collections;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Metric replayer that reads from a metric directory and posts the points on the wavefront.
 * Usage : MetricReplayer <location of metric folder> <Starting day's EPOCH timestamp> <Comma separated key1:value1,key2:value2..... pair for system tags>
 */
 public class MetricReplayer {

    private static String apiKey = "YOUR_API_KEY";
    private static final String schemaFile = "schema.txt";
    private static final String filePrefix = "metrics";
    /**
     * Both are set by main; platformNumber is also read by worker threads in
     * postRequestToWavefront to prefix iid, which works because main finishes each platform before
     * advancing it.
     */
    private static int numberOfPlatforms = 0;
    private static int platformNumber = 0;
    /**
     * Cutoff compared with the timestamp in each metric file name; files whose timestamp is below
     * it are skipped.
     */
    private static long todaysEpochTime;
    private static String inputSysTags = null;
    /**
     * These hold fallback tag values from the command line; any left null become null tag values
     * in replayMetric and are counted in missTagCnt. iid is instead set per platform in main.
     */
    private static String toReplayDID = null;
    private static String env = null;
    private static String role = null;
    private static String iid = null;
    private static String type = null;
    private static String sku = null;
    private static String setup = null;
    private static String inf = null;
    /**
     * The eight system tags every replayed point is filled out with, in the order replayMetric
     * checks them.
     */
    private static final String[] sysTags = new String[] {"env", "role", "did", "iid", "type", "sku", "setup", "inf"};
    /**
     * Per-tag count of points for which no value was found; reset per platform and updated by
     * concurrent worker threads through merge, which ConcurrentHashMap applies atomically.
     */
    private static final ConcurrentHashMap<String, Integer> missTagCnt = new ConcurrentHashMap<>();

    /**
     * Platform root; each immediate subdirectory is read for a gzip schema.txt and files named
     * with the metrics prefix.
     */
    private final String dir;

    /**
     * Arguments are one or more platform directories followed by the epoch cutoff and the tag
     * list, so the last two are read first and everything before them counts as a platform; for
     * example 'p1 p2 1700000000 env:prod,role:db' gives two platforms.
     */
    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: MetricReplayer <location of metric file> <Starting day's EPOCH timestamp> <Comma separated key:value pair of system tags>");
            System.exit(1);
        }

        todaysEpochTime = Long.parseLong(args[args.length-2]);
        inputSysTags = args[args.length-1];
        // Each entry is split on ':' and only the second piece is kept; keys not listed, including
        // iid, are ignored here.
        for (String tag : inputSysTags.split(",")) {
            String tagKeyVal[] = tag.split(":");
            switch (tagKeyVal[0]) {
                case "env":
                    env = tagKeyVal[1];
                    break;
                case "role":
                    role = tagKeyVal[1];
                    break;
                case "did":
                    toReplayDID = tagKeyVal[1];
                    break;
                case "type":
                    type = tagKeyVal[1];
                    break;
                case "sku":
                    sku = tagKeyVal[1];
                    break;
                case "setup":
                    setup = tagKeyVal[1];
                    break;
                case "inf":
                    inf = tagKeyVal[1];
                    break;
            }
        }

        numberOfPlatforms = args.length - 2;

        for (platformNumber = 0; platformNumber < numberOfPlatforms; platformNumber++) {
            // flags is passed by value, so getMetaData starts from zero for every platform and
            // this variable itself stays zero.
            byte flags = 0;
            // Counters and metadata are reset for each platform so the summary printed at the end
            // covers only that platform.
            initilizeMissTagCnt();
            ConcurrentHashMap<String, String> tagMetadata = initializeTagMetadata();
            long start = System.currentTimeMillis();
            MetricReplayer metricReplayer = new MetricReplayer(args[platformNumber]);
            tagMetadata = metricReplayer.getMetaData(tagMetadata, flags);
            // When no schema entry supplied iid, the one-based platform position is used, e.g. the
            // second directory gets '2'; this static value is later both the iid fallback and the
            // source prefix.
            iid = tagMetadata.get("iid").equals("") ? Integer.toString(platformNumber+1) : tagMetadata.get("iid");
            printTagMetadata(tagMetadata);
            metricReplayer.replay(tagMetadata);
            System.out.println("Time(min.) for platform = " + (System.currentTimeMillis() - start) / (1000 * 60));
            printMissTagCnt();
        }
    }

    /**
     * Prints the resolved tags: the schema-derived value if present, else the command-line
     * fallback, with env shown carrying the same offline-onprem- prefix that replayMetric applies.
     */
    private static void printTagMetadata(ConcurrentHashMap<String, String> tagMetadata) {
        System.out.println("-----------System Tags of Platform " + Integer.toString(platformNumber+1) + "--------------");
        for (String tag : tagMetadata.keySet()) {

            if (tagMetadata.get(tag).equals("")) {

                switch (tag) {
                    case "env":
                        System.out.println(tag + ":" + "offline-onprem-" + env);
                        break;
                    case "role":
                        System.out.println(tag + ":" + role);
                        break;
                    case "did":
                        System.out.println(tag + ":" + toReplayDID);
                        break;
                    case "iid":
                        System.out.println(tag + ":" + iid);
                        break;
                    case "type":
                        System.out.println(tag + ":" + type);
                        break;
                    case "sku":
                        System.out.println(tag + ":" + sku);
                        break;
                    case "setup":
                        System.out.println(tag + ":" + setup);
                        break;
                    case "inf":
                        System.out.println(tag + ":" + inf);
                        break;
                }

            } else {
                System.out.println(tag + ":" + tagMetadata.get(tag));
            }
        }
    }

    /**
     * Collects system tag values from the bracketed tag lists embedded in schema metric names
     * across all subdirectories, writing them into the given map so later occurrences overwrite
     * earlier ones. Each of the eight tags sets its own bit in flags, and once all eight bits are
     * set the scan returns early.
     */
    public ConcurrentHashMap<String, String> getMetaData(ConcurrentHashMap<String, String> tagMetadata, byte flags) throws IOException {
        File[] directories = new File(dir).listFiles(File::isDirectory);
        for (File directory : directories) {
            String path = directory.getAbsolutePath();
            ConcurrentHashMap<Integer, String> schemaMap = getSchemaMap(path);
            for (Integer key : schemaMap.keySet()) {
                // The round trip through a string yields the same Integer, so this is
                // schemaMap.get(key).
                String metricName = schemaMap.get(Integer.parseInt(key.toString()));
                List<String> tagList = new ArrayList<>();
                List<Integer> openBracPosition = new ArrayList<>();
                List<Integer> closeBranPosition = new ArrayList<>();
                // Find the tags
                for (int i = 0; i < metricName.length(); i++) {
                    if (metricName.charAt(i) == '[') {
                        openBracPosition.add(i);
                    } else if (metricName.charAt(i) == ']') {
                        closeBranPosition.add(i);
                    }
                }
                if (openBracPosition.size() != closeBranPosition.size()) {
                    System.err.printf("Malformed line in %s. key %s", directory, key.toString());
                    continue;
                }
                for (int i = 0; i < openBracPosition.size(); i++) {
                    // Tags inside each bracket are split on commas, trimmed and empty pieces
                    // dropped, so '[env:prod, ,role:db]' gives 'env:prod' and 'role:db'.
                    Iterables.addAll(tagList, Splitter.on(",").omitEmptyStrings().trimResults().
                            split(metricName.substring(openBracPosition.get(i)+1, closeBranPosition.get(i))));
                }

                for (int j = 0; j < tagList.size(); j++) {
                    // Only the text between the first and second ':' is used as the value.
                    String[] tagVal = tagList.get(j).split(":");

                    switch (tagVal[0]) {
                        case "env":
                            tagMetadata.put("env", tagVal[1]);
                            flags = (byte) (flags | 1);
                            break;
                        case "role":
                            tagMetadata.put("role", tagVal[1]);
                            flags = (byte) (flags | 2);
                            break;
                        case "did":
                            tagMetadata.put("did", tagVal[1]);
                            flags = (byte) (flags | 4);
                            break;
                        case "iid":
                            tagMetadata.put("iid", tagVal[1]);
                            flags = (byte) (flags | 8);
                            break;
                        case "type":
                            tagMetadata.put("type", tagVal[1]);
                            flags = (byte) (flags | 16);
                            break;
                        case "sku":
                            tagMetadata.put("sku", tagVal[1]);
                            flags = (byte) (flags | 32);
                            break;
                        case "setup":
                            tagMetadata.put("setup", tagVal[1]);
                            flags = (byte) (flags | 64);
                            break;
                        case "inf":
                            tagMetadata.put("inf", tagVal[1]);
                            flags = (byte) (flags | 128);
                            break;
                    }
                }
                // All system tags found
                if (flags == (byte) -1) {
                    return tagMetadata;
                }
            }
        }
        return tagMetadata;
    }

    private static void printMissTagCnt() {
        System.out.println("Summery: " + (platformNumber+1));
        for (String tag : missTagCnt.keySet()) {
            System.out.println(tag + ": not there for times= " + missTagCnt.get(tag));
        }
    }

    private static void initilizeMissTagCnt() {
        missTagCnt.put("env", 0);
        missTagCnt.put("role", 0);
        missTagCnt.put("did", 0);
        missTagCnt.put("iid", 0);
        missTagCnt.put("type", 0);
        missTagCnt.put("sku", 0);
        missTagCnt.put("setup", 0);
        missTagCnt.put("inf", 0);
    }

    public static ConcurrentHashMap<String, String> initializeTagMetadata() {
        ConcurrentHashMap<String, String> tagMetadata = new ConcurrentHashMap<>();
        tagMetadata.put("env", "");
        tagMetadata.put("role", "");
        tagMetadata.put("did", "");
        tagMetadata.put("iid", "");
        tagMetadata.put("type", "");
        tagMetadata.put("sku", "");
        tagMetadata.put("setup", "");
        tagMetadata.put("inf", "");

        return tagMetadata;
    }

    public MetricReplayer(String dir) {
        this.dir = dir;
    }

    /**
     * Each subdirectory is replayed on its own; a failure is printed and the loop moves on to the
     * next one.
     */
    public void replay(ConcurrentHashMap<String, String> tagMetadata) {
        File[] directories = new File(dir).listFiles(File::isDirectory);
        for (File directory : directories) {
            String path = directory.getAbsolutePath();
            try {
                sendMetricToReplayer(tagMetadata, path);
            } catch (Exception e) {
                System.err.printf("Failed to send metric for %s", path);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the folder's schema, orders its metric files by the timestamp in their names and
     * submits one task per file to a pool of 15 threads. Each task skips files older than
     * todaysEpochTime and otherwise decodes and posts the file, catching IO and runtime failures
     * itself so that every task completes.
     */
    private void sendMetricToReplayer(ConcurrentHashMap<String, String> tagMetadata, String srcFolder) throws IOException, InterruptedException {
        ConcurrentHashMap<Integer, String> schemaMap = getSchemaMap(srcFolder);

        if (NullOrEmpty.isTrue(schemaMap)) {
            throw new RuntimeException("Schema Map empty in " + srcFolder);
        }

        // Process metric files in order
        List<File> files = Arrays.asList(new File(srcFolder).listFiles((dir, name) -> name.startsWith(filePrefix)));

        // Sorting fixes only the submission order; with 15 workers, files may finish and be posted
        // out of order.
        Collections.sort(files, (o1, o2) -> {
            long t1 = getTimestampForMetricFileName(o1.getAbsolutePath());
            long t2 = getTimestampForMetricFileName(o2.getAbsolutePath());
            return Long.compare(t1, t2);
        });

        if(files.size() == 0){
            System.out.println("No metric files for folder : " + srcFolder);
            return;
        }
        // A new pool is created for each folder and shut down after all of its tasks finish.
        ExecutorService executorService = Executors.newFixedThreadPool(15);
        CompletionService completionService = new ExecutorCompletionService(executorService);
        for (File file : files) {
            completionService.submit(()-> {
                long metricTs = getTimestampForMetricFileName(file.getAbsolutePath());
                if (metricTs >= todaysEpochTime) {
                    try {
                        List<MetricInfo> metricsToWf = replayMetric(file.getAbsolutePath(), schemaMap, metricTs, tagMetadata);
                        postRequestToWavefront(metricTs, metricsToWf);
                    } catch (IOException | RuntimeException e) {
                        System.err.println("Failed to replay metric file " + file.getAbsolutePath() + ": " + e.getMessage());
                    }
                }
                return null;
            });
        }
        long start11 = System.currentTimeMillis();
        // take blocks until one task completes, so taking once per submitted file waits for every
        // file before the pool shuts down and the next folder starts.
        for(int i = 0; i<files.size(); i++){
            completionService.take();
        }
        executorService.shutdown();
        System.out.println("Time2="+(System.currentTimeMillis()-start11));
    }

    /**
     * The timestamp starts just past the first 'metrics-' in the absolute path and ends four
     * characters before the end; for '/d/metrics-12345.xyz' the start is 3+8=11 and the end is
     * 20-4=16, giving 12345.
     */
    private long getTimestampForMetricFileName(String metricFileName) {
        int i1 = metricFileName.indexOf("metrics-") + filePrefix.length() + 1;
        return Long.parseLong(metricFileName.substring(i1, metricFileName.length() - 4));
    }

    /**
     * Decodes one gzip metric file whose lines are 'schemaId,value' into MetricInfo points. Each
     * id is resolved through schemaMap, the bracketed tags in the name are parsed, missing system
     * tags are filled in, and the value is parsed with the default-locale NumberFormat.
     */
    public List<MetricInfo> replayMetric(String metricFileName, ConcurrentHashMap<Integer, String> schemaMap,
                                         long metricTs, ConcurrentHashMap<String, String> tagMetadata) throws IOException {

        List<MetricInfo> metrics = new ArrayList<MetricInfo>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new GZIPInputStream(ArkinFileUtils.open(metricFileName, ArkinFileUtils.FsType.LOCAL))))) {
            for (String line; (line = br.readLine()) != null; ) {
                String[] split = line.split(",");
                // A line without exactly two comma-separated parts throws out of the loop,
                // abandoning the rest of the file; the calling task logs it.
                if (split != null && split.length != 2) {
                    throw new RuntimeException("Malformed metric file " + metricFileName);
                }
                // A non-numeric id throws NumberFormatException, which likewise ends the whole
                // file.
                String metricName = schemaMap.get(Integer.parseInt(split[0]));
                if (NullOrEmpty.isTrue(metricName)) {
                    System.err.printf("Unknown metric %s in %s", split[0], metricFileName);
                    continue;
                }
                List<String> tagList = new ArrayList<>();
                Map<String, String> tagMap = new HashMap<>();
                List<String> tagListAll = new ArrayList<>();
                List<Integer> openBracPosition = new ArrayList<>();
                List<Integer> closeBranPosition = new ArrayList<>();
                // Find the tags
                for (int i = 0; i < metricName.length(); i++) {
                    if (metricName.charAt(i) == '[') {
                        openBracPosition.add(i);
                    } else if (metricName.charAt(i) == ']') {
                        closeBranPosition.add(i);
                    }
                }
                if (openBracPosition.size() != closeBranPosition.size()) {
                    System.err.printf("Malformed line in %s. Line %s", metricFileName, line);
                    continue;
                }
                for (int i = 0; i < openBracPosition.size(); i++) {
                    Iterables.addAll(tagList, Splitter.on(",").omitEmptyStrings().trimResults().
                            split(metricName.substring(openBracPosition.get(i)+1, closeBranPosition.get(i))));
                }

                /**
                 * Add the tags that are available from dd schema map file into a HashMap<K,V>
                 */
                for (int j = 0; j < tagList.size(); j++) {
                    // env gets the offline-onprem- prefix here, so values from the schema, the
                    // metadata and the command line all end up in the same form.
                    String[] tagVal = tagList.get(j).split(":");
                    if (tagVal[0].equals("env")) {
                        tagMap.put(tagVal[0], "offline-onprem-" + tagVal[1]);
                    } else {
                        tagMap.put(tagVal[0], tagVal[1]);
                    }
                }

                /**
                 * Check for each system tag whether it exists in tagMap.
                 * If not, take it from the platform's tag metadata,
                 * else take it from the command line argument.
                 *
                 * If a system tag is neither in the dd schema nor in the command line argument, count it as a missed tag.
                 */
                for (int j = 0; j < sysTags.length; j++) {
                    // Tags already present in the metric name win; only absent ones fall back to
                    // the platform metadata, then to the static command-line field.
                    if (!tagMap.containsKey(sysTags[j])) {
                        switch (sysTags[j]) {
                            case "env":
                                if (!tagMetadata.get("env").equals("")) {
                                    tagMap.put("env", "offline-onprem-" + tagMetadata.get("env"));
                                } else {
                                    tagMap.put("env", "offline-onprem-" + env);
                                    if (env == null) {
                                        // merge with Integer::sum adds one atomically even while
                                        // several files are processed at once.
                                        missTagCnt.merge("env", 1, Integer::sum);
                                    }
                                }
                                break;

                            case "role":
                                if (!tagMetadata.get("role").equals("")) {
                                    tagMap.put("role", tagMetadata.get("role"));
                                } else {
                                    tagMap.put("role", role);
                                    if (role == null) {
                                        missTagCnt.merge("role", 1, Integer::sum);
                                    }
                                }
                                break;

                            case "did":
                                if (!tagMetadata.get("did").equals("")) {
                                    tagMap.put("did", tagMetadata.get("did"));
                                } else {
                                    tagMap.put("did", toReplayDID);
                                    if (toReplayDID == null) {
                                        missTagCnt.merge("did", 1, Integer::sum);
                                    }
                                }
                                break;

                            case "iid":
                                if (!tagMetadata.get("iid").equals("")) {
                                    tagMap.put("iid", tagMetadata.get("iid"));
                                } else {
                                    tagMap.put("iid", iid);
                                    if (iid == null) {
                                        missTagCnt.merge("iid", 1, Integer::sum);
                                    }
                                }
                                break;


                            case "type":
                                if (!tagMetadata.get("type").equals("")) {
                                    tagMap.put("type", tagMetadata.get("type"));
                                } else {
                                    tagMap.put("type", type);
                                    if (type == null) {
                                        missTagCnt.merge("type", 1, Integer::sum);
                                    }
                                }
                                break;

                            case "sku":
                                if (!tagMetadata.get("sku").equals("")) {
                                    tagMap.put("sku", tagMetadata.get("sku"));
                                } else {
                                    tagMap.put("sku", sku);
                                    if (sku == null) {
                                        missTagCnt.merge("sku", 1, Integer::sum);
                                    }
                                }
                                break;

                            case "setup":
                                if (!tagMetadata.get("setup").equals("")) {
                                    tagMap.put("setup", tagMetadata.get("setup"));
                                } else {
                                    tagMap.put("setup", setup);
                                    if (setup == null) {
                                        missTagCnt.merge("setup", 1, Integer::sum);
                                    }
                                }
                                break;
                            case "inf":
                                if (!tagMetadata.get("inf").equals("")) {
                                    tagMap.put("inf", tagMetadata.get("inf"));
                                } else {
                                    tagMap.put("inf", inf);
                                    if (inf == null) {
                                        missTagCnt.merge("inf", 1, Integer::sum);
                                    }
                                }
                                break;
                        }
                    }
                }


                // Holds the tag being copied so the handler below can name the one that failed.
                String nullMetric = "";
                try {
                    /*
                     * Put all the tags into List<String> tagListAll from tagMap in format tag key:tag value.
                     */
                    for (String tag :tagMap.keySet()) {
                        nullMetric = tag;
                        // A null tag value makes this equals call throw NullPointerException,
                        // which the RuntimeException handler reports; the point is then dropped.
                        if (tagMap.get(tag).equals(null)) {
                            throw new RuntimeException();
                        }
                        tagListAll.add(tag + ":" + tagMap.get(tag));
                    }

                    // The metric name is the text before the first '[', so 'cpu.load[env:prod]'
                    // gives 'cpu.load'. tagMap is a HashMap, so the tag order in tagListAll is
                    // unspecified.
                    metrics.add(new MetricInfo(metricName.substring(0, openBracPosition.get(0)), tagListAll, metricTs,
                            NumberFormat.getInstance().parse(split[1])));
                } catch (RuntimeException r) {
                    System.err.println("System metric " + nullMetric + " is not reported in " + metricFileName +
                            " . Line " + line);
                } catch (Exception parseFailure) {
                    System.err.printf("Failed to parse metric value in %s . Line %s", metricFileName, line);
                    parseFailure.printStackTrace();
                }
            }
        }
        return metrics;
    }

    /**
     * Opens one TCP connection to port 2878 on localhost per call and writes one text line per
     * point in the form 'dd.<name> <value> <ts> source=<iid>-<role> <tags>'.
     */
    public void postRequestToWavefront(long metricTs, List<MetricInfo> metricInfos) throws IOException {

        String tagString = null;
        try (Socket socket = new Socket("localhost", 2878);
             DataOutputStream dOutStream = new DataOutputStream(socket.getOutputStream())) {

            for (int i = 0; i < metricInfos.size(); i++) {
                MetricInfo metricInfo = metricInfos.get(i);
                // If tags renders as '[role:db, iid:3]', then for platform 1 the steps give
                // '[role:db, iid:1-3]', then 'role:db, iid:1-3"', then 'role="db, iid="1-3"', and
                // finally 'role="db" iid="1-3"'. The last replace renames a tag named source to
                // "_source".
                tagString = metricInfo.tags.toString().replace("iid:", "iid:"+(platformNumber+1)+"-")
                        .replace("[", "").replace("]", "\"").
                        replace(":", "=\"").replace(",", "\"").replace(" source=", " \"_source\"=");
                String stringToPost = "dd."+metricInfo.metricName+" "+metricInfo.value+" "+
                        metricTs+" source="+iid+"-"+role+" "+tagString + '\n';
                dOutStream.writeBytes(stringToPost);
            }
            dOutStream.flush();
            dOutStream.close();
        }
    }


    /**
     * Reads the folder's gzip-compressed schema.txt, where each line holds a metric name and a
     * numeric id separated by the U+0001 control character, into an id-to-name map. A repeated id
     * keeps the last name; a line with other than two fields aborts with an exception.
     */
    private ConcurrentHashMap<Integer, String> getSchemaMap(String srcFolder) throws IOException {
        ConcurrentHashMap<Integer, String> schemaMap = new ConcurrentHashMap<>();
        System.out.println("Schema map file content");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new GZIPInputStream(ArkinFileUtils.open(srcFolder + "/" + schemaFile, ArkinFileUtils.FsType.LOCAL))))) {
            for (String line; (line = br.readLine()) != null; ) {
                String[] split = line.split("\001");
                if (split != null && split.length != 2) {
                    throw new RuntimeException("Malformed schema file in " + srcFolder);
                }
                schemaMap.put(Integer.valueOf(split[1]), split[0]);
            }
            System.out.println("Read the schema file: " + srcFolder + "/" + schemaFile);
        }
        return schemaMap;
    }
}
