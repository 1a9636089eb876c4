/*
 * Tests the IP metadata importer on a small city database zip, running it through exec against a
 * JSON store file. zip() writes the location and block CSVs into one archive, and the test imports
 * it twice: the first run replaces the stored ranges, and the second finds the vendor file
 * unchanged. A run without a store type fails and prints help.
 */
package com.pelvanix.tools.fdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class IpMetadataImporterTest extends ToolTestBase {
    /**
     * Location rows are keyed by geoname id; the London row fills both subdivision levels, while
     * the Oslo row fills only the first.
     */
    private static final String LOCATIONS = "geoname_id,locale_code,continent_code,continent_name,country_iso_code,"
            + "country_name,subdivision_1_iso_code,subdivision_1_name,subdivision_2_iso_code,subdivision_2_name,"
            + "city_name,metro_code,time_zone\n"
            + "3143244,en,EU,Europe,NO,Norway,03,Oslo County,,,Oslo,,Europe/Oslo\n"
            + "2643743,en,EU,Europe,GB,\"United Kingdom\",ENG,England,LND,London,London,,Europe/London\n";
    /**
     * One block has its own geoname id, one has only a registered-country id, and one has neither.
     */
    private static final String BLOCKS = "network,geoname_id,registered_country_geoname_id\n"
            + "1.2.3.0/24,3143244,3143244\n"
            + "5.6.0.0/16,,2643743\n"
            + "9.9.9.0/24,,\n";

    /**
     * Both entries sit under one folder inside the archive, so the importer has to find the CSVs
     * by their file names beneath it.
     */
    private String zip() throws Exception {
        String zip = path("city.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String[] e : new String[][] {{"GeoLite2-City-Locations-en.csv", LOCATIONS},
                    {"GeoLite2-City-Blocks-IPv4.csv", BLOCKS}}) {
                out.putNextEntry(new ZipEntry("GeoLite2-City_2026/" + e[0]));
                out.write(e[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void importsBlocksIntoTheGeoMetadataAndSkipsAnUnchangedFile() throws Exception {
        // The store starts with an entry named "Old"; after the import it must be gone, which
        // shows that existing metadata is replaced.
        String store = file("store.json", "{\"ipMetadata\": {\"16909060\": \"location { cityName: \\\"Old\\\" }\"}}");
        String zip = zip();
        Object[] r = exec(store, IpMetadataImporter.class, "-type", "PSQL", "-source", "MAXMIND_CITY", "-dbFile", zip, "-import");
        assertEquals(r[1].toString(), 0, r[0]);
        String json = read("store.json");
        assertTrue(json, !json.contains("Old") && json.contains("\"16909056\": \"location { continentName: \\\"Europe\\\" "
                + "countryIso: \\\"NO\\\" countryName: \\\"Norway\\\" cityName: \\\"Oslo\\\" regionName: \\\"Oslo County\\\" }\""));
        // the block with only a registered geoname id; the region joins subdivision 2 and 1
        assertTrue(json, json.contains("\"84279296\": ") && json.contains("regionName: \\\"London,England\\\""));
        assertTrue(json, json.contains("\"IPMetaDataKey\": \"") && !json.contains("\"151587072\""));

        r = exec(store, IpMetadataImporter.class, "-type", "PSQL", "-source", "MAXMIND_CITY", "-dbFile", zip, "-import");
        assertTrue(r[1].toString(), r[1].toString().contains("Vendor database has not changed"));
    }

    @Test
    public void withoutStoreTypeItPrintsHelpAndFails() throws Exception {
        Object[] r = exec(file("store.json", "{}"), IpMetadataImporter.class, "-dbFile", "x.zip", "-import");
        assertEquals(1, r[0]);
        // Only -type is missing here, and the tool reports that and prints its usage.
        assertTrue(r[1].toString(), r[1].toString().contains("type arg is missing") && r[1].toString().contains("usage: IpMetadataImporter"));
    }
}
