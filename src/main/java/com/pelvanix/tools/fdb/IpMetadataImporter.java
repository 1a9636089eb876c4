package com.pelvanix.tools.fdb;

import com.apple.foundationdb.Transaction;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.opencsv.CSVReader;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.codec.common.Permits;
import com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId;
import com.pelvanix.storage.config.fdb.codec.ipmeta.IpMetadataMaster;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.common.FDBUtils;
import com.pelvanix.storage.config.fdb.common.FdbStats;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;
import com.pelvanix.storage.config.fdb.helpers.HealthChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports a MaxMind city zip into FoundationDB as a table of shared string ids plus one row per
 * IPv4 block. The file's MD5 is kept under IPMETA_DATA_KEY, so an unchanged file is never imported
 * twice.
 */
public class IpMetadataImporter {

    private static final Logger logger = LoggerFactory.getLogger(IpMetadataImporter.class);

    private static final String DB_KEY = "dbFile";
    private static final String SOURCE_KEY = "source";
    private static final String STORE_TYPE_KEY = "type";
    private static final String IMPORT_KEY = "import";

    public static final String IPMETA_DATA_KEY = "IPMetaDataKey";

    public enum DataSourceType {
        MAXMIND_CITY;
    }

    private static final Options options = new Options();

    private final ConfigStore.KeyValueStore keyValueStore;
    private final ConfigStore.IpMetadataStore ipMetadataStore;
    private final FDB fdb;
    private final CfgDirHelper dir;


    /**
     * Static so the totals cover every write in the JVM; main logs them after the import finishes.
     */
    private static final AtomicLong totalIdsSize = new AtomicLong(0L);
    private static final AtomicLong totalIpDataSize = new AtomicLong(0L);

    public IpMetadataImporter(ConfigStore.KeyValueStore keyValueStore,
                              ConfigStore.IpMetadataStore ipMetadataStore,
                              FDB fdb,
                              CfgDirHelper dir) {
        this.keyValueStore = keyValueStore;
        this.fdb = fdb;
        this.dir = dir;
        this.ipMetadataStore = ipMetadataStore;
    }

    public void startImport(DataSourceType dataSourceType, String dbFile, int recordsToRead) throws Exception {

        if (dataSourceType == DataSourceType.MAXMIND_CITY) {
            importMaxMindCityDB(dbFile, recordsToRead);
        } else {
            logger.error("Unknown dataSourceType {}", dataSourceType);
        }
    }

    private CSVReader getSkipHeaderCsvReader(BufferedReader br) {
        // The trailing 1 skips the CSV header line.
        return new CSVReader(br, ',', '"', 1);
    }

    /**
     * Writes ids first, then IP rows, and records the MD5 only after both phases succeed. A failed
     * run therefore leaves the old or missing hash in place, and the next run imports again.
     */
    private void writeToDb(Map<String, Integer> idMap,
                           Map<Long, byte[]> geoData, String newMD5) throws Exception {

        HealthChecker healthChecker = HealthChecker.get(fdb);
        HealthChecker.Doctor doctor = HealthChecker.Doctor.newDefault();

        // Each transaction takes a permit from a pool of 20 and holds it until it completes, which
        // bounds the number of in-flight transactions.
        Permits permits = new Permits(20);
        AtomicBoolean err = new AtomicBoolean(false);

        // Ten rows per transaction keeps each transaction small.
        for (List<Map.Entry<String, Integer>> batch : Iterables.partition(idMap.entrySet(), 10)) {
            // Once any batch has failed, no more batches are submitted. Those already in flight
            // are still drained by waitForAll below.
            if (err.get()) {
                break;
            }
            // Pauses submission while the cluster is unhealthy, so the bulk load does not add to
            // the pressure.
            healthChecker.waitTillHealthy(HealthChecker.Severity.ORANGE, HealthChecker.Severity.GREEN, 7200, doctor, "IP_META_IMPORT");
            permits.acquire();

            fdb.runAsync(tx -> {
                        for (Map.Entry<String, Integer> e : batch) {
                            set(tx, GeoId.K.pack(dir, e.getValue()), new GeoId.V(e.getKey()).pack(), CfgDirHelper.RowType.GEOID);
                        }

                        return FDBUtils.NULL();
                    }, FDB.TxOpt.name("addGeoIds").rv(fdb.causalVer()).skipGrv())
                    .whenComplete((v, t) -> {
                        permits.release();
                        if (t != null) {
                            err.set(true);
                            logger.error("exception while importing id-map", t);
                        }
                    });
        }
        // All id rows must be written before the IP rows are started.
        permits.waitForAll();
        if (err.get()) {
            throw new RuntimeException("error while importing ip metadata");
        }

        for (List<Long> batch : Iterables.partition(geoData.keySet(), 10)) {
            if (err.get()) {
                break;
            }

            healthChecker.waitTillHealthy(HealthChecker.Severity.ORANGE, HealthChecker.Severity.GREEN, 7200, doctor, "IP_META_IMPORT");
            permits.acquire();

            fdb.runAsync(tx -> {
                        for (long k : batch) {
                            set(tx, IpMetadataMaster.K.pack(dir, k), geoData.get(k), CfgDirHelper.RowType.IP_METADATA_MASTER);
                        }

                        return FDBUtils.NULL();
                    }, FDB.TxOpt.name("addGeoData").skipGrv())
                    .whenComplete((v, t) -> {
                        permits.release();
                        if (t != null) {
                            err.set(true);
                            logger.error("exception while importing geo data", t);
                        }
                    });
        }
        permits.waitForAll();

        if (err.get()) {
            throw new RuntimeException("error while importing ip metadata");
        }

        keyValueStore.set(0, IPMETA_DATA_KEY, newMD5, Long.MAX_VALUE).get();
    }

    /**
     * Adds the key and value sizes to the totals for their row type, then writes the row.
     */
    private void set(Transaction tx, byte[] k, byte[] v, CfgDirHelper.RowType rowType) {
        if (rowType == CfgDirHelper.RowType.IP_METADATA_MASTER) {
            totalIpDataSize.addAndGet(k.length + v.length);
        } else if (rowType == CfgDirHelper.RowType.GEOID) {
            totalIdsSize.addAndGet(k.length + v.length);
        }
        tx.set(k, v);
        FdbStats.rowSize(rowType, k.length, v.length, FdbStats.Store.IPMETA);
    }


    /**
     * Reads the zip twice. The locations file must be loaded before the blocks file, because every
     * block looks up its location by geoname id.
     */
    private void importMaxMindCityDB(String dbFile, long numRecords) throws Exception {
        logger.info("Creating DB from MaxMind data");
        File ipDBFile = new File(dbFile);

        // On a first run no hash is stored, and equals against null is false, so the import
        // proceeds.
        String oldMD5 = (String) keyValueStore.get(0, IPMETA_DATA_KEY).get();
        String newMD5 = Files.asByteSource(ipDBFile).hash(Hashing.md5()).toString();

        if (newMD5.equals(oldMD5)) {
            logger.info("Vendor database has not changed. No need to import. Exiting.");
            return;
        }

        logger.info("Vendor database has changed. Deleting old entries.");
        // Old rows are cleared before any new ones are written. If the import fails after this
        // point the store is left partly filled, but the MD5 is unchanged, so a rerun redoes the
        // import.
        if (!ipMetadataStore.clear().get()) {
            throw new RuntimeException("Could not clear old ip_metadata entries");
        }

        // All five fields share one id space starting at 1. A string that appears in two fields,
        // or on many rows, gets a single id.
        AtomicInteger idGen = new AtomicInteger(0);
        Map<String, Integer> idMap = new HashMap<>();
        Map<Integer, IpMetadataMaster.V> geoIdMap = Maps.newHashMap();

        try (ZipFile zipFile = new ZipFile(ipDBFile)) {

            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String CITY_LOCATIONS_CSV = "GeoLite2-City-Locations-en.csv";
                // Only the second path segment is compared, so the CSV must sit one directory deep
                // inside the zip.
                if (CITY_LOCATIONS_CSV.equals(entry.getName().split("/", -1)[1])) {
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)))) {
                        CSVReader reader = getSkipHeaderCsvReader(br);
                        int count = 0;
                        String[] nextLine;
                        while ((nextLine = reader.readNext()) != null) {
                            try {
                                String cont = nextLine[3];
                                String ciso = nextLine[4];
                                String coun = nextLine[5];
                                String city = nextLine[10];
                                // When column 9 is non-empty the region string is column 9, a
                                // comma, then column 7. Otherwise it is column 7 alone.
                                String reg =  NullOrEmpty.isFalse(nextLine[9]) ? nextLine[9] + "," + nextLine[7] : nextLine[7];

                                idMap.computeIfAbsent(cont, key -> idGen.incrementAndGet());
                                idMap.computeIfAbsent(coun, key -> idGen.incrementAndGet());
                                idMap.computeIfAbsent(ciso, key -> idGen.incrementAndGet());
                                idMap.computeIfAbsent(city, key -> idGen.incrementAndGet());
                                idMap.computeIfAbsent(reg, key -> idGen.incrementAndGet());
                                // range end is filled in later while reading the IP blocks
                                geoIdMap.put(Integer.parseInt(nextLine[0]), new IpMetadataMaster.V(-1, idMap.get(cont), idMap.get(coun), idMap.get(ciso), idMap.get(city), idMap.get(reg)));
                            } catch (Exception ex) {
                                logger.error("Exception in line : " + Lists.newArrayList(nextLine), ex);
                                // Any malformed row aborts the whole import after it is logged.
                                Throwables.propagate(ex);
                            }
                            count++;
                        }
                        logger.info("Processed {} records count {}", CITY_LOCATIONS_CSV, count);
                    }
                }
            }
        }

        // Pre-sized with load factor 1.0, so up to 3060525 blocks fit without rehashing.
        Map<Long, byte[]> geoData = new HashMap<>(3060525, 1.0f);

        try (ZipFile zipFile = new ZipFile(ipDBFile)) {

            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String IP_BLOCKS_CSV = "GeoLite2-City-Blocks-IPv4.csv";
                if (IP_BLOCKS_CSV.equals(entry.getName().split("/", -1)[1])) {

                    try (BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)))) {
                        CSVReader reader = getSkipHeaderCsvReader(br);
                        long count = 0;
                        String[] nextLine;

                        while ((nextLine = reader.readNext()) != null) {
                            try {
                                String geonameId = nextLine[1];
                                String registeredGeonameId = nextLine[2];
                                int geoId;

                                // Falls back to the registered geoname id. A row with neither is
                                // skipped, and it does not count toward numRecords.
                                if (!Strings.isNullOrEmpty(geonameId)) {
                                    geoId = Integer.parseInt(geonameId);
                                } else {
                                    if (!Strings.isNullOrEmpty(registeredGeonameId)) {
                                        geoId = Integer.parseInt(registeredGeonameId);
                                    } else {
                                        logger.info("Both geoname ids are empty");
                                        continue;
                                    }
                                }

                                Pair<Long, Long> ipRange = IpAddressUtils.getRange(IpAddress.createFromCidr(nextLine[0]));
                                IpMetadataMaster.V v = geoIdMap.get(geoId);
                                // The shared location object is reused for every block in that
                                // location. Its end is overwritten here and packed at once, so
                                // each stored value carries its own block's end.
                                v.end = ipRange.getRight();
                                // Keyed by the range start; the packed value holds the end and the
                                // five ids.
                                geoData.put(ipRange.getLeft(), v.pack());
                            } catch (Exception ex) {
                                logger.error("Exception in line : " + Lists.newArrayList(nextLine), ex);
                                Throwables.propagate(ex);
                            }

                            count++;
                            // Only rows that were stored count toward the limit; main passes
                            // Integer.MAX_VALUE.
                            if (count >= numRecords) {
                                break;
                            }
                        }
                        logger.info("Processed {} records count {}", IP_BLOCKS_CSV, count);
                    }
                }
            }
        }

        writeToDb(idMap, geoData, newMD5);
    }


    public static void main(String[] args) {

        options.addOption(DB_KEY, true, "Data Source Zip File");
        options.addOption(SOURCE_KEY, true, "Data Source");
        options.addOption(STORE_TYPE_KEY, true, "Store Type");
        options.addOption(IMPORT_KEY, false, "Import from vendor DB");
        try {

            CommandLineParser parser = new DefaultParser();


            CommandLine cmd = parser.parse(options, args);

            logger.info("running with command: {}", Arrays.toString(args));

            // The store type is required in every mode.
            if (!cmd.hasOption(STORE_TYPE_KEY)) {
                logger.error("{} arg is missing", STORE_TYPE_KEY);
                new HelpFormatter().printHelp("IpMetadataImporter", options);
                System.exit(1);
            }

            // An import needs all three options; any other combination prints help and exits with
            // status 1.
            if (cmd.hasOption(IMPORT_KEY) && cmd.hasOption(DB_KEY) && cmd.hasOption(SOURCE_KEY)) {
                FDB fdb = FDB.get(
                        Executors.newFixedThreadPool(50),
                        FoundationCfg.FdbCoreCfg.getDefaultInstance(),
                        "PROD");

                ConfigStore cfgStr = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.valueOf(cmd.getOptionValue(STORE_TYPE_KEY)));
                ConfigStore.KeyValueStore keyValueStore = cfgStr.getKeyValStore();
                ConfigStore.IpMetadataStore ipMetadataStore = cfgStr.getIpMetadataStore();

                IpMetadataImporter importer = new IpMetadataImporter(keyValueStore, ipMetadataStore, fdb, CfgDirHelper.get(fdb));
                importer.startImport(DataSourceType.valueOf(cmd.getOptionValue(SOURCE_KEY)), cmd.getOptionValue(DB_KEY), Integer.MAX_VALUE);
                logger.info("Total size of all {} rows - {} bytes", CfgDirHelper.RowType.IP_METADATA_MASTER.name(), totalIpDataSize.get());
                logger.info("Total size of all {} rows - {} bytes", CfgDirHelper.RowType.GEOID.name(), totalIdsSize.get());
                logger.info("Total size of {} - {} bytes", FdbStats.Store.IPMETA.name(), totalIdsSize.get() + totalIpDataSize.get());
                // Exits explicitly because the fixed pool's threads are not daemons and would keep
                // the JVM running.
                System.exit(0);
            }
            new HelpFormatter().printHelp("IpMetadataImporter", options);
            System.exit(1);

        } catch (ParseException pe) {
            logger.error("Failed to parse the passed exception", pe);
            System.exit(1);
        } catch (Exception ex) {
            logger.error("IpMetadataImporter Failed", ex);
            System.exit(1);
        }
    }
}
