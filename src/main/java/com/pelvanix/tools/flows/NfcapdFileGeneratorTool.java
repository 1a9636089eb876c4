/*
 * Reads one nfcapd or sfcapd capture into memory and then writes synthetic capture files that
 * replay its records, handing the writer an address map built from the capture's non-internet IPs.
 * readFile must run first, because it sets kvStore and the capture time and fills the static
 * record blocks, IP list, per-TCP-flag packet sizes and five-tuple set that the later steps read.
 * Before any write, main logs per-flag size statistics, sorts the IP list and builds ipMap. Mode 0
 * writes scale files, the k-th with scale k, and then exits; any other mode writes one full-scale
 * file per five-minute step forever.
 */
package com.pelvanix.tools.flows;

import com.pelvanix.common.utils.MetricCommonUtils;
import com.pelvanix.ipfix.helpers.CifMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapperFactory;
import com.pelvanix.ipfix.sources.IpfixFlow;
import com.pelvanix.ipfix.sources.IpfixRecord;
import com.pelvanix.ipfix.sources.NfcapdCommon;
import com.pelvanix.ipfix.sources.NfcapdReader;
import com.pelvanix.ipfix.sources.NfcapdWriter;
import com.pelvanix.ipfix.state.FiveTupleCache;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NfcapdFileGeneratorTool {
    private static final Logger logger = LoggerFactory.getLogger(NfcapdFileGeneratorTool.class);
    private static List<String> ipList = new ArrayList<>();
    private static Map<String, List<String>> ipMap = new HashMap<>();
    private static List<List<NfcapdCommon.CommonData>> data = new ArrayList<>();
    private static final String IP_OCTET1 = "10";
    private static final String IP_OCTET2 = "100";
    private static final String NFCAPD_FILE_PATTERN = "yyyyMMddHHmm";
    private static Set<FiveTupleCache.FiveTuple> fiveTuples = new HashSet<>();
    private static DateTime dateTime;
    private static final DateTimeFormatter timeExtractor = DateTimeFormat.forPattern(NFCAPD_FILE_PATTERN).withZone(DateTimeZone.UTC);
    private static ConfigStore.KeyValueStore kvStore;
    private static Map<Byte, List<Long>> pktSizes = new HashMap<>();

    private static FiveTupleCache.FiveTuple getKey(IpDomainMapper domainMapper, NfcapdCommon.CommonData cd, boolean isSflow) {
        IpfixRecord ipfixRecord = NfcapdReader.convert(cd, domainMapper, CifMapper.instance(kvStore), logger, isSflow);

        if (ipfixRecord != null && ipfixRecord.hasFlows()) {
            IpfixFlow ipfixFlow = ipfixRecord.flows.stream()
                    .filter(f -> f.loadBalancerInfo == null)
                    .findFirst()
                    .orElse(null);

            if (ipfixFlow == null) {
                return null;
            } else {
                // Order the endpoints so that the lower IP always comes first
                boolean reverseEndpoints = ipfixFlow.srcIp > ipfixFlow.dstIp;
                FiveTupleCache.FiveTuple key =  new FiveTupleCache.FiveTuple(reverseEndpoints ? ipfixFlow.dstIp : ipfixFlow.srcIp,
                            reverseEndpoints ? ipfixFlow.srcIp : ipfixFlow.dstIp,
                            reverseEndpoints ? ipfixFlow.dstPort : ipfixFlow.srcPort,
                            reverseEndpoints ? ipfixFlow.srcPort : ipfixFlow.dstPort,
                            ipfixFlow.protocol,
                            ipfixFlow.ipDomain);
                return key;
            }
        }
        return null;
    }

    private static void readFile(String file) throws Exception {
        // getKey reads this static kvStore through CifMapper, so it must be set before the first
        // record is converted.
        kvStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.MEMORY).getKeyValStore();
        PolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.MEMORY);
        IpDomainMapper domainMapper = IpDomainMapperFactory.instance(kvStore, policyManager).getMapper(1);

        // Parse the capture time from the file name
        String timeStr = new File(file).getName().split("\\.")[1];
        // The name must contain a dot, with twelve yyyyMMddHHmm digits after it, read as UTC. A
        // name without a dot throws ArrayIndexOutOfBoundsException, and other text throws from
        // parseDateTime.
        dateTime = timeExtractor.parseDateTime(timeStr);
        // Matches anywhere in the path, so a directory named sfcapd also switches conversion to
        // sFlow.
        boolean isSflow = (file.contains("sfcapd"));

        List<NfcapdCommon.CommonData> block = new ArrayList<>();
        NfcapdCommon.CommonData cd;

        try {
            NfcapdReader reader = new NfcapdReader(file, 5120, false);
            while((cd = reader.getNextRecord())!= null) {
                // Protocol 6 is TCP; it records integer bytes per packet, grouped by the tcp_flags
                // byte. A record with zero packets throws ArithmeticException here.
                if (cd.prot == 6) {
                    if (pktSizes.containsKey(cd.tcp_flags)) {
                        pktSizes.get(cd.tcp_flags).add(cd.bytes / cd.packets);
                    } else {
                        pktSizes.put(cd.tcp_flags, new ArrayList<>());
                        pktSizes.get(cd.tcp_flags).add(cd.bytes / cd.packets);
                    }
                }
                // getKey converts the record twice for each kept key, and the set drops repeats.
                if (getKey(domainMapper, cd, isSflow) != null) {
                    fiveTuples.add(getKey(domainMapper, cd, isSflow));
                }
                // Collects only addresses that IpAddressUtils treats as non-internet; the contains
                // check is a linear scan of ipList.
                if (IpAddressUtils.isNonInternetIPAddress(IpAddressUtils.intToIp(cd.srcaddr)) &&
                        !ipList.contains(IpAddressUtils.intToIp(cd.srcaddr))) {
                    ipList.add(IpAddressUtils.intToIp(cd.srcaddr));
                }

                if (IpAddressUtils.isNonInternetIPAddress(IpAddressUtils.intToIp(cd.dstaddr)) &&
                        !ipList.contains(IpAddressUtils.intToIp(cd.dstaddr))) {
                    ipList.add(IpAddressUtils.intToIp(cd.dstaddr));
                }

                block.add(cd);
                // The check runs after adding, so each full block holds 1001 records; the 1001st
                // record triggers the flush.
                if (block.size() > 1000) {
                    data.add(block);
                    block = new ArrayList<>();
                }

                logger.info("extension map = {}", cd.ext_map);
            }
            // Keeps the trailing partial block; an empty capture adds no block at all.
            if (!block.isEmpty()) {
                data.add(block);
            }

        } catch (Exception e) {
            // Rethrows after logging, so main stops before anything is written.
            logger.error("Nfcapd reader error " + e);
            throw e;
        }
    }

    private static void writeFile(String file, int scale, DateTime fileTime) throws Exception {
        NfcapdWriter writer = new NfcapdWriter(file, data, ipMap);
        // Offset from the capture time to this file's time; writeRecord receives it in whole
        // seconds.
        Duration duration = new Duration(dateTime, fileTime);

        // The writer is driven in a fixed order: initialize, file header with the scale, stat
        // header, extensions and exporters, the block records, then teardown.
        writer.initialize();
        writer.writeFileHeader(scale);
        writer.writeStatHeader();
        writer.writeExtensionsAndExporters();

        // Replays every block once per pass and gives writeRecord the pass index. Example: 3
        // blocks at scale 2 produce 6 block headers.
        for (int i = 0; i < scale; i++) {
            for (List<NfcapdCommon.CommonData> block : data) {
                writer.writeBlockHeader(block.size());
                for (NfcapdCommon.CommonData record : block) {
                    writer.writeRecordHeader();
                    writer.writeRecord(record, i, duration.getStandardSeconds());
                }
            }
        }

        writer.teardown();
    }

    // Map each collected IP to one rewritten address per scale index
    private static void createIpMap(int scale) {
        // i numbers IPs from 1 in sorted order, so address j of the i-th IP is
        // 10.(100+j).(i/256).(i%256). Example: i=300, j=2 gives 10.102.1.44. Across all j, an IP
        // keeps the same last two octets.
        int i = 1;
        for (String ip : ipList) {
            ipMap.put(ip, new ArrayList<>());
            for (int j = 0; j < scale; j++) {

                String octet2 = String.valueOf(Integer.parseInt(IP_OCTET2) + j);
                String octet3 = String.valueOf(i / 256);
                String octet4 = String.valueOf(i % 256);
                String transformedIp = IP_OCTET1 + "." + octet2 + "." + octet3 + "." + octet4;
                ipMap.get(ip).add(transformedIp);
            }
            i++;
        }
    }

    /**
     * Expects exactly four arguments: input file, output directory, scale and mode. Any other
     * count logs usage and exits with status 0.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            logger.info("Usage: java -cp tools.jar com.pelvanix.tools.flows.NfcapdFileGeneratorTool <inputFile> <outputDir> <scale> <continuous>");
            System.exit(0);
        }

        String filename = args[0];
        String outputDir = args[1];
        int scale = Integer.parseInt(args[2]);
        int mode = Integer.parseInt(args[3]);

        DateTime currentTime = new DateTime(MetricCommonUtils.lowerAlign(DateTime.now().getMillis(), 300));
        readFile(filename);

        // Computes a truncated integer mean and a population standard deviation per flag. Example:
        // sizes 100, 200, 400 give sum 700 and avg 233; the squared deviations
        // 17689+1089+27889=46667, divided by 3, give a standard deviation of about 124.7.
        for (Map.Entry<Byte, List<Long>> entry : pktSizes.entrySet()) {
            long sum = 0;
            long size = entry.getValue().size();
            for (long val : entry.getValue()) {
                sum += val;
            }
            long avg = sum / size;

            long variance = 0;
            for (long val : entry.getValue()) {
                variance += (val - avg) * (val - avg);
            }
            double stdDev = Math.sqrt((double) variance / size);

            // The byte key is signed, so only flag values 1 through 31 are logged; 0 and values of
            // 128 and above, which read as negative, are skipped.
            if (entry.getKey() > 0 && (short) entry.getKey() < 32) {
                logger.info("TCP Flag: {}, Number of flow records: {}, Avg Packet Size: {}, Std Dev: {}",
                        entry.getKey(), size, avg, stdDev);
            }
        }

        logger.info("Number of fivetuples = {}", fiveTuples.size());

        Collections.sort(ipList);
        createIpMap(scale);

        if (mode == 0) {
            for (int i = 1 ; i <= scale; i++) {
                // The file is named for currentTime plus five more minutes, while its records are
                // shifted to currentTime itself.
                currentTime = currentTime.plusMinutes(5);
                String newFileName = new File(outputDir, "nfcapd." + currentTime.plusMinutes(5).toString(timeExtractor)).getPath();
                logger.info("Created file {}", newFileName);
                fiveTuples.clear();
                writeFile(newFileName, i, currentTime);
                logger.info("Number of fivetuples is {}", fiveTuples.size());
            }
            System.exit(0);
        }

        // Sleeps until the next step's currentTime; if that time has already passed, the duration
        // is not positive and the sleep returns at once.
        while(true) {
            currentTime = currentTime.plusMinutes(5);
            TimeUnit.SECONDS.sleep(new Duration(DateTime.now(), currentTime).getStandardSeconds());
            String newFileName = new File(outputDir, "nfcapd." + currentTime.plusMinutes(5).toString(timeExtractor)).getPath();
            logger.info("Created file {}", newFileName);
            writeFile(newFileName, scale, currentTime);
        }
    }
}
