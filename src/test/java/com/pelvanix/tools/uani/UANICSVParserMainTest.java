/*
 * Imports CSV files describing one switch into a store file for customer 1, then checks the result
 * by counting stored keys per object type and by searching the store text. writeCsvs lays down the
 * inputs, and only the MAC table changes between runs. exec runs UANICSVParserMain on the input
 * directory, and its result array is read as an exit status (index 0) and printed output (index
 * 1).
 */
package com.pelvanix.tools.uani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class UANICSVParserMainTest extends ToolTestBase {
    /**
     * Seed store with only customer 1, active, so every imported object key is expected to start
     * with "1:".
     */
    private static final String STORE = "{\"customers\": {\"1\": {\"name\": \"uani\", \"state\": \"ACTIVE\"}}}";

    /**
     * Writes nine input CSVs under in/. All are fixed except the MAC table rows, which the caller
     * passes so that one test can name a port that does not exist.
     */
    private void writeCsvs(String macTable) throws Exception {
        file("in/switch.csv", "ipAddress,hostname,vendor,model,serial,vendorSubType,haState\n"
                + "10.0.0.1,core-sw1,Cisco Systems,N9K,SN1,,\n");
        file("in/peer_devices.csv", "hostname,ipAddress\n");
        file("in/switch_ports.csv", "name,mtu,ifSpeed,adminStatus,operStatus,mac,vlans,duplex,connected\n"
                + "Eth1/1,9000,10000000000,up,up,00:11:22:33:44:01,10;20-30,full,true\n"
                + "Eth1/2,1500,,up,down,,10,half,false\n");
        file("in/mac_address_table.csv", "mac,vlan,port\n" + macTable);
        file("in/port_channels.csv", "name,activePorts,passivePorts\nPo1,Eth1/1,Eth1/2\n");
        file("in/vrfs.csv", "name\ndefault\ntenant-a\n");
        file("in/routes.csv", "vrf,network,nextHop,interfaceName,routeType\n"
                + "default,10.1.0.0/16,10.0.0.254,Vlan10,static\n"
                + "default,10.2.0.0/24,DIRECT,Vlan20,static\n"
                + "default,not-a-cidr,10.0.0.254,,static\n"
                + "tenant-a,172.16.0.0/12,10.9.9.9,,bgp\n");
        file("in/router_interfaces.csv", "name,vrf,ipAddress,prefixLength,mtu,ifSpeed\n"
                + "Vlan10,default,10.0.0.1,24,1500,1000000000\nVlan20,default,10.2.0.1,24,1500,Gigabit\n");
        file("in/neighbors.csv", "localPort,remoteDevice,remoteInterface\nEth1/1,edge-sw1,Gi0/1\n");
    }

    /** Number of stored objects of the object type (customer 1) in the store file. */
    private int count(int objectType) throws Exception {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches: keys "1:19:1": { and "1:19:2": { give three pieces and a count of 2.
        // The leading quote keeps keys of customer 11 from matching.
        return read("store.json").split("\"1:" + objectType + ":\\d+\": \\{", -1).length - 1;
    }

    @Test
    public void importsSwitchPortsRoutersAndRoutes() throws Exception {
        writeCsvs("aa:bb:cc:00:00:01,10,Eth1/1\n");
        Object[] run = exec(file("store.json", STORE), UANICSVParserMain.class, path("in"));
        assertEquals((String) run[1], 0, run[0]);
        assertEquals(1, count(99));   // the switch (canonical and runtime)
        assertEquals(2, count(19));   // switch ports
        assertEquals(1, count(9));    // port channel
        assertEquals(2, count(16));   // router interfaces
        assertEquals(2, count(45));   // both VRFs
        // Four route rows are written and one has network not-a-cidr, so three are expected.
        assertEquals(3, count(72));   // their IPv4 CIDR routes
        String store = read("store.json");
        assertTrue(store.contains("\\\"sourceProtocol\\\" : \\\"direct\\\""));
        // The inputs hold one empty speed (Eth1/2) and one non-numeric speed (Vlan20, Gigabit);
        // this only checks that OTHER appears somewhere.
        assertTrue(store.contains("\\\"ifSpeedStatus\\\" : \\\"OTHER\\\""));
        assertTrue(store.contains("aa:bb:cc:00:00:01"));
        // The CSV gives the vendor as Cisco Systems, and the store is expected to hold CISCO.
        assertTrue(store.contains("\\\"vendor\\\" : \\\"CISCO\\\""));
    }

    @Test
    public void usageAndUnknownPort() throws Exception {
        // Without the input directory argument, the output is expected to list each file's
        // columns.
        Object[] run = exec(file("store.json", STORE), UANICSVParserMain.class);
        assertTrue((String) run[1], ((String) run[1]).contains("switch_ports.csv: name,"));

        writeCsvs("aa:bb:cc:00:00:01,10,Eth9/9\n");
        run = exec(path("store.json"), UANICSVParserMain.class, path("in"));
        assertTrue((String) run[1], ((String) run[1]).contains("unknown port Eth9/9"));
        // With the unknown-port message, this asserts that a MAC row naming a port missing from
        // switch_ports.csv leaves no switch port stored at all.
        assertFalse(read("store.json").contains("\"1:19:"));
    }
}
