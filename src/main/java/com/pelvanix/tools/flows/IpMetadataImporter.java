/*
 * Builds an IP-range-to-location CSV from a zipped geolocation download, and looks up stored
 * details for a single address. main picks a lookup mode or an import mode from the flags. Each
 * import method hashes the zip with MD5 and compares the result with the hash kept in the
 * key-value store; a match ends the run with success, otherwise the IP metadata store is cleared
 * and the zip is parsed. Each address block becomes one line "start,end,base64 IpDetails" in the
 * output file. The new hash is saved only after every block has been written, so a failed run is
 * redone in full next time.
 */
package com.pelvanix.tools.flows;

import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.opencsv.CSVReader;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.protobufs.GeoLocation;
import com.pelvanix.model.protobufs.IpDetails;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Creates metadata DB from data source for Geo/Location
 */
public class IpMetadataImporter {
    /**
     * Shared by the parse and the help text in main, so every flag must be added before parsing.
     */
    private static final Options options = new Options();

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(IpMetadataImporter.class);

    private final ConfigStore.IpMetadataStore ipMetadataStore;
    /**
     * Set only by the two-argument constructor; the lookup constructor leaves it null.
     */
    private ConfigStore.KeyValueStore keyValueStore;
    /**
     * The vendor-file hash is read and written under this key, always with 0 as the first
     * argument.
     */
    private final String ipMetadataKey = "IPMetaDataKey";

    private static final String DB_KEY = "dbFile";
    private static final String SOURCE_KEY = "source";
    private static final String STORE_TYPE_KEY = "type";
    private static final String GET_KEY = "get";
    private static final String IMPORT_KEY = "import";
    private static final String TMP_FILE_KEY = "output";
    /**
     * Opened by the two-argument constructor and closed by main after an import; the lookup
     * constructor leaves it null.
     */
    private BufferedWriter bufferedWriter;


    /**
     * FileWriter truncates any existing output file. The file is then made readable by all users.
     * If opening fails, the error is logged and construction fails with an unchecked exception.
     */
    public IpMetadataImporter(ConfigStoreFactory.StoreType storeType, String tmpfile) {
        try {
            // Both stores come from the same factory store of the requested type; a failure here
            // is logged and rethrown unchecked.
            this.ipMetadataStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType).getIpMetadataStore();
            this.keyValueStore   = ConfigStoreFactory.getInstance().getOrCreateStore(storeType).getKeyValStore();
        } catch (Exception e) {
            logger.error("Error in initializing database of type: " + storeType, e);
            throw new RuntimeException("Error in initializing database of type: " + storeType, e);
        }
        try{
            File f = new File(tmpfile);
            bufferedWriter = new BufferedWriter(new FileWriter(f));
            f.setReadable(true, false);
        }
        catch (Exception e)
        {
            logger.error("Could not open tmp csv file for writing",e);
            throw new RuntimeException("Could not open tmp csv file for writing", e);
        }
    }

    /**
     * Used by lookup mode only: it sets just ipMetadataStore, so the create-DB methods need the
     * other constructor.
     */
    public IpMetadataImporter(ConfigStoreFactory.StoreType storeType) {
        try {
            this.ipMetadataStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType).getIpMetadataStore();
        } catch (Exception e) {
            logger.error("Error in initializing database of type: " + storeType, e);
            throw new RuntimeException("Error in initializing database of type: " + storeType, e);
        }
    }

    /**
     * main maps the -source value onto these names with valueOf, so it must match one exactly,
     * case included; anything else throws and ends the run with exit code 1.
     */
    private enum DataSourceType {MAXMIND_CITY, MAXMIND_COUNTRY, IP2LOCATION_LITE_DB3}


    /**
     * Reads the locations CSV into a map first and the blocks CSV second, because each block
     * refers to a location by numeric id. Returns false on the first bad row in either file,
     * leaving the cleared store empty and the stored hash unchanged.
     */
    private boolean maxMindCityCreateDB(final String dbFile) {
        logger.info("Creating DB from MaxMind data");

        File ipDBFile = new File(dbFile);
        final String IP_BLOCKS_CSV = "GeoLite2-City-Blocks-IPv4.csv";
        final String CITY_LOCATIONS_CSV = "GeoLite2-City-Locations-en.csv";
        String newMD5;
        try {
            // If the stored hash comes back null, equals on the new hash is false and the file
            // counts as changed.
            String oldMD5 = keyValueStore.get(0, ipMetadataKey).get();
            newMD5 = Files.hash(ipDBFile, Hashing.md5()).toString();
            if(newMD5.equals(oldMD5)) {
                logger.info("Vendor database has not changed. No need to import. Exiting.");
                return true;
            } else {
                logger.info("Vendor database has changed. Deleting old entries.");
                // Clearing happens before any parsing, so from here on a failure leaves the store
                // empty until a later run succeeds.
                if(!ipMetadataStore.clear().get()) {
                    logger.error("Could not delete old database.");
                    return false;
                }
            }
        } catch (Exception e) {
            logger.error("Error in validating md5 from kvstore", e);
            return false;
        }
        Map<Integer, GeoLocation> geoIdMap = Maps.newHashMap();
        CSVReader reader = null;
        String[] nextLine = null;
        try {
            ZipFile zipFile = new ZipFile(ipDBFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Names are split on "/" and index 1 is taken, so the file must sit one directory
                // deep: "dir/file.csv" gives "file.csv", while "a/b/file.csv" gives "b" and is
                // ignored. A name with no "/" has no index 1, and the outer catch turns that into
                // a false return.
                if (CITY_LOCATIONS_CSV.equals(zipEntry.getName().split("/", -1)[1])) {
                    BufferedReader br =
                            new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    reader = getSkipHeaderCsvReader(br);
                    int count = 0;

                    while ((nextLine = reader.readNext()) != null) {
                        try {
                            // Columns 1 and 3 to 12 fill the location. When NullOrEmpty.isFalse
                            // accepts column 9, the region name is column 9, a comma and column 7,
                            // so "B" and "A" give "B,A"; otherwise it is column 7 alone.
                            GeoLocation location = GeoLocation.newBuilder().setLocaleCode(nextLine[1]).setContinentName(nextLine[3]).setCountryIso(nextLine[4]).
                                    setCountryName(nextLine[5]).setSubdivision1Iso(nextLine[6]).setSubdivision1Name(nextLine[7]).
                                    setSubdivision2Iso(nextLine[8]).setSubdivision2Name(nextLine[9]).setCityName(nextLine[10]).setMetroCode(nextLine[11]).
                                    setTimeZone(nextLine[12]).setRegionName((NullOrEmpty.isFalse(nextLine[9])) ? nextLine[9] + "," + nextLine[7]
                                                                                    : nextLine[7]).build();
                            // Column 0 is the id key; a repeated id overwrites the earlier
                            // location, so the last row wins.
                            geoIdMap.put(Integer.parseInt(nextLine[0]), location);
                            count++;

                        } catch (Exception e) {
                            logger.error("Exception in line : " + Lists.newArrayList(nextLine), e);
                            // One malformed location row aborts the whole import, whereas the
                            // country variant skips such rows.
                            return false;
                        }
                    }
                    logger.info("Processed {} records count {}", CITY_LOCATIONS_CSV, count);
                }
            }
        } catch (Exception e) {
            logger.error("Can't initialize parser", e);
            return false;
        }

        // A second ZipFile over the same file rescans the entries, since the enumeration above is
        // used up.
        try {
            ZipFile zipFile = new ZipFile(ipDBFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (IP_BLOCKS_CSV.equals(zipEntry.getName().split("/", -1)[1])) {
                    BufferedReader br =
                            new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    reader = getSkipHeaderCsvReader(br);
                    int count = 0;

                    while ((nextLine = reader.readNext()) != null) {
                        try {
                            String geonameId = nextLine[1];
                            String registeredGeonameId = nextLine[2];
                            int geoId;
                            // Column 1 is preferred and column 2 is the fallback, so "" and "123"
                            // resolve to 123; a row with both empty is skipped and not counted.
                            if (!Strings.isNullOrEmpty(geonameId)) {
                                geoId = Integer.parseInt(geonameId);
                            } else if (!Strings.isNullOrEmpty(registeredGeonameId)) {
                                geoId = Integer.parseInt(registeredGeonameId);
                            } else {
                                logger.info("Both geoname ids are empty");
                                continue;
                            }

                            // Column 0 holds a CIDR block, which IpAddressUtils.getRange turns
                            // into a pair of numeric bounds.
                            Pair<Long, Long> ipRange = IpAddressUtils.getRange(IpAddress.createFromCidr(nextLine[0]));
                            // An id with no matching location row gives null here.
                            GeoLocation location = geoIdMap.get(geoId);
                            IpDetails ipDetails = IpDetails.newBuilder().setLocation(location).build();
                            // Writes the lower bound, the upper bound and the Base64 of the
                            // serialized IpDetails, comma separated, one line per block. The
                            // writer buffers, so the rows are complete on disk only after main
                            // closes it.
                            bufferedWriter.write(ipRange.getLeft() + "," + ipRange.getRight() + "," + Base64.getEncoder().encodeToString(ipDetails.toByteArray()) + "\n");
                            count++;
                        } catch (Exception e) {
                            logger.error("Exception in line : " + Lists.newArrayList(nextLine), e);
                            return false;
                        }
                    }
                    logger.info("Processed {} records count {}", IP_BLOCKS_CSV, count);
                }
            }
        } catch (Exception e) {
            logger.error("Can't initialize parser", e);
            return false;
        }
        try {
            // Saved last, so a stored hash marks a finished import; if the set fails, the
            // exception is rethrown unchecked and main exits with code 1.
            keyValueStore.set(0, ipMetadataKey, newMD5, Long.MAX_VALUE).get();
        } catch (Exception e) {
            logger.error("Exception while setting ip metadata", e);
            throw Throwables.propagate(e);
        }
        return true;
    }

    private CSVReader getSkipHeaderCsvReader(BufferedReader br) {
        // Uses comma separators and double-quote quoting, and the final argument makes opencsv
        // skip one line, the header row.
        return new CSVReader(br, ',', '"', 1);
    }

    /**
     * Follows the same steps as the city import but keeps only continent, country code and country
     * name for each location.
     */
    private boolean maxMindCountryCreateDB(final String dbFile) {
        logger.info("Creating DB from MaxMind data");

        File ipDBFile = new File(dbFile);
        final String IP_BLOCKS_CSV = "GeoLite2-Country-Blocks-IPv4.csv";
        final String COUNTRY_LOCATIONS_CSV = "GeoLite2-Country-Locations-en.csv";
        String newMD5;
        try {
            String oldMD5 = keyValueStore.get(0, ipMetadataKey).get();
            newMD5 = Files.hash(ipDBFile, Hashing.md5()).toString();
            if(newMD5.equals(oldMD5)) {
                logger.info("Vendor database has not changed. No need to import. Exiting.");
                return true;
            } else {
                logger.info("Vendor database has changed. Deleting old entries.");
                if(!ipMetadataStore.clear().get()) {
                    logger.error("Could not delete old database.");
                    return false;
                }
            }
        } catch (Exception e) {
            logger.error("Error in validating md5 from kvstore", e);
            return false;
        }
        Map<Integer, GeoLocation> geoIdMap = Maps.newHashMap();
        CSVReader reader = null;
        String[] nextLine = null;
        try {
            ZipFile zipFile = new ZipFile(ipDBFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (COUNTRY_LOCATIONS_CSV.equals(zipEntry.getName().split("/", -1)[1])) {
                    BufferedReader br =
                            new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    reader = getSkipHeaderCsvReader(br);
                    int count = 0;

                    while ((nextLine = reader.readNext()) != null) {
                        try {
                            GeoLocation location = GeoLocation.newBuilder().setContinentName(nextLine[3]).setCountryIso(nextLine[4]).
                                    setCountryName(nextLine[5]).build();
                            // A bad location row is logged and skipped, yet count still rises, so
                            // the logged total is rows read rather than rows kept.
                            geoIdMap.put(Integer.parseInt(nextLine[0]), location);

                        } catch (Exception e) {
                            logger.error("Exception in line : " + Lists.newArrayList(nextLine), e);
                        }
                        count++;
                    }
                    logger.info("Processed {} records count {}", COUNTRY_LOCATIONS_CSV, count);
                }
            }
        } catch (Exception e) {
            logger.error("Can't initialize parser", e);
            return false;
        }

        // Block rows are handled as in the city import; an id missing from the map, including one
        // whose location row was skipped, yields a null location.
        try {
            ZipFile zipFile = new ZipFile(ipDBFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (IP_BLOCKS_CSV.equals(zipEntry.getName().split("/", -1)[1])) {
                    BufferedReader br =
                            new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    reader = getSkipHeaderCsvReader(br);
                    int count = 0;

                    while ((nextLine = reader.readNext()) != null) {
                        try {
                            String geonameId = nextLine[1];
                            String registeredGeonameId = nextLine[2];
                            int geoId;
                            if (!Strings.isNullOrEmpty(geonameId)) {
                                geoId = Integer.parseInt(geonameId);
                            } else if (!Strings.isNullOrEmpty(registeredGeonameId)) {
                                geoId = Integer.parseInt(registeredGeonameId);
                            } else {
                                logger.info("Both geoname ids are empty");
                                continue;
                            }

                            Pair<Long, Long> ipRange = IpAddressUtils.getRange(IpAddress.createFromCidr(nextLine[0]));
                            GeoLocation location = geoIdMap.get(geoId);
                            IpDetails ipDetails = IpDetails.newBuilder().setLocation(location).build();
                            bufferedWriter.write(ipRange.getLeft() + "," + ipRange.getRight() + "," + Base64.getEncoder().encodeToString(ipDetails.toByteArray()) + "\n");
                            count++;
                        } catch (Exception e) {
                            logger.error("Exception in line : " + Lists.newArrayList(nextLine), e);
                            return false;
                        }
                    }
                    logger.info("Processed {} records count {}", IP_BLOCKS_CSV, count);
                }
            }
        } catch (Exception e) {
            logger.error("Can't initialize parser", e);
            return false;
        }
        try {
            keyValueStore.set(0, ipMetadataKey, newMD5, Long.MAX_VALUE).get();
        } catch (Exception e) {
            logger.error("Exception while setting ip metadata", e);
            throw Throwables.propagate(e);
        }
        return true;
    }


    /**
     * Reads a single CSV whose first two columns are already numeric range bounds, so it needs no
     * location map and no CIDR conversion.
     */
    private boolean ip2LocationLiteDB3CreateDB(final String dbFile) {

        logger.info("Creating DB from IP2Location data");

        File ipCSV = new File(dbFile);
        final String ipCSVFilename = "IP2LOCATION-LITE-DB3.CSV";
        String newMD5;
        try {
            String oldMD5 = keyValueStore.get(0, ipMetadataKey).get();
            newMD5 = Files.hash(ipCSV, Hashing.md5()).toString();
            if(newMD5.equals(oldMD5)) {
                logger.info("Vendor database has not changed. No need to import. Exiting.");
                return true;
            } else {
                logger.info("Vendor database has changed. Deleting old entries.");
                if(!ipMetadataStore.clear().get()) {
                    logger.error("Could not delete old database.");
                    return false;
                }
            }
        } catch (Exception e) {
            logger.error("Error in validating md5 from kvstore", e);
            return false;
        }
        CSVReader reader = null;
        try {
            ZipFile zipFile = new ZipFile(ipCSV);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // The whole entry name is compared, so this CSV must sit at the zip root; if
                // several entries match, the reader for the last one is kept.
                if (ipCSVFilename.equals(zipEntry.getName())) {
                    BufferedReader br =
                            new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    reader = getSkipHeaderCsvReader(br);
                }
            }
        } catch (Exception e) {
            logger.error("Can't initialize parser", e);
            return false;
        }
        // If no entry matched, reader is still null and the first readNext fails into the catch
        // below, which returns false.
        int count = 0;
        String[] nextLine = null;
        try {
            while ((nextLine = reader.readNext()) != null) {
                // Columns 3, 4 and 5 become country, region and city.
                String country = nextLine[3];
                String region = nextLine[4];
                String city = nextLine[5];
                // Columns 0 and 1 are parsed as longs, so a row beginning 100,199 writes 100 and
                // 199 as the bounds, and a non-numeric bound ends the import with false.
                Pair<Long, Long> ipRange = Pair.of(Long.parseLong(nextLine[0]), Long.parseLong(nextLine[1]));
                GeoLocation location = GeoLocation.newBuilder().setCountryName(country).setRegionName(region).setCityName(city).build();
                IpDetails ipDetails = IpDetails.newBuilder().setLocation(location).build();

                bufferedWriter.write(ipRange.getLeft() + "," + ipRange.getRight() + "," + Base64.getEncoder().encodeToString(ipDetails.toByteArray()) + "\n");
                count++;
            }

            logger.info("Processed ip2LocationLiteDB3CreateDB records count {}", count);
        } catch (Exception e) {
            // Any row error ends the import here, after the store was cleared and without updating
            // the hash.
            logger.error("Exception in line : " + nextLine, e);
            return false;
        }
        try {
            keyValueStore.set(0, ipMetadataKey, newMD5, Long.MAX_VALUE).get();
        } catch (Exception e) {
            logger.error("Exception while setting ip metadata", e);
            throw Throwables.propagate(e);
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        options.addOption(DB_KEY, true, "Data Source Zip File");
        options.addOption(SOURCE_KEY, true, "Data Source");
        options.addOption(STORE_TYPE_KEY, true, "Store Type");
        options.addOption(IMPORT_KEY, false, "Import from vendor DB");
        options.addOption(GET_KEY, true, "Get details for IP address");
        options.addOption(TMP_FILE_KEY, true, "Output CSV file");

        CommandLine cmd = null;
        try {
            cmd = new DefaultParser().parse(options, args);
        }
        catch (Exception e) {
            new HelpFormatter().printHelp("IpMetadataImporter", options);
            System.exit(1);
        }
        logger.info("running with command: {}", cmd.toString());
        // Lookup mode needs -get and -type together, and rejects every import flag.
        if (cmd.hasOption(GET_KEY) && cmd.hasOption(STORE_TYPE_KEY) && !cmd.hasOption(IMPORT_KEY) &&
                !cmd.hasOption(SOURCE_KEY) && !cmd.hasOption(DB_KEY) && !cmd.hasOption(TMP_FILE_KEY)) {
            try {
                ConfigStoreFactory.StoreType storeType = ConfigStoreFactory.StoreType.valueOf(cmd.getOptionValue(STORE_TYPE_KEY));
                IpMetadataImporter importer = new IpMetadataImporter(storeType);
                // The address is converted with ipToLong and the stored value is cast to
                // IpDetails; any failure, including an unknown -type, logs and exits with code 1.
                IpDetails metadata = (IpDetails)importer.ipMetadataStore.get(IpAddressUtils.ipToLong(cmd.getOptionValue(GET_KEY))).get();
                logger.info("Metadata for {} is {}", cmd.getOptionValue(GET_KEY), metadata.toString());
            }
            catch (Exception e) {
                logger.error("Could not get metadata for {}", cmd.getOptionValue(GET_KEY));
                System.exit(1);
            }
            System.exit(0);
        } else if (cmd.hasOption(IMPORT_KEY) && cmd.hasOption(DB_KEY) && cmd.hasOption(SOURCE_KEY) && cmd.hasOption(TMP_FILE_KEY)
                && !cmd.hasOption(GET_KEY) && cmd.hasOption(STORE_TYPE_KEY)) {
            // Reached only when -import, -dbFile, -source, -output and -type are all set and -get
            // is absent.
            String dataFile = cmd.getOptionValue(DB_KEY);
            String dataSourceType = cmd.getOptionValue(SOURCE_KEY);
            String outputFile = cmd.getOptionValue(TMP_FILE_KEY);
            try {
                ConfigStoreFactory.StoreType storeType = ConfigStoreFactory.StoreType.valueOf
                        (cmd.getOptionValue(STORE_TYPE_KEY));
                // Opening the output file truncates it, so a run whose hash matches leaves it
                // empty.
                IpMetadataImporter importer  = new IpMetadataImporter(storeType, outputFile);
                // Each case exits with code 1 as soon as its import returns false, before the
                // writer is closed.
                switch (DataSourceType.valueOf(dataSourceType)) {
                    case MAXMIND_CITY:
                        if(!importer.maxMindCityCreateDB(dataFile)) {
                            logger.error("Could not create DB");
                            System.exit(1);
                        }
                        break;
                    case IP2LOCATION_LITE_DB3:
                        if(!importer.ip2LocationLiteDB3CreateDB(dataFile)) {
                            logger.error("Could not create DB");
                            System.exit(1);
                        }
                        break;
                    case MAXMIND_COUNTRY:
                        if(!importer.maxMindCountryCreateDB(dataFile)) {
                            logger.error("Could not create DB");
                            System.exit(1);
                        }
                        break;
                }
                // Closing flushes the buffered rows, so only runs that get here leave a complete
                // output file.
                importer.bufferedWriter.close();
            }
            catch (Exception e) {
                // Also catches the rethrown hash-save failure and a bad -type or -source value.
                logger.error("Could not create DB, {}", e);
                System.exit(1);
            }
            logger.info("Done");
            System.exit(0);
        } else {
            new HelpFormatter().printHelp("IpMetadataImporter", options);
            System.exit(1);
        }

    }
}
