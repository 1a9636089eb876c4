// Stand-in for the platform's com.pelvanix.dataproviders.uani.UANIConstants: the CSV files of a UANI (generic device) upload.
package com.pelvanix.dataproviders.uani;

public final class UANIConstants {
    private UANIConstants() {
    }

    // Appended to the directory as they are, hence the leading separator.
    public static final String PEER_DEVICE_FILENAME = "/peer_devices.csv";
    public static final String SWITCH_FILENAME = "/switch.csv";
    public static final String SWITCH_PORT_FILENAME = "/switch_ports.csv";
    public static final String MAC_TABLE_FILENAME = "/mac_address_table.csv";
    public static final String PORT_CHANNEL_FILENAME = "/port_channels.csv";
    public static final String VRF_FILENAME = "/vrfs.csv";
    public static final String ROUTES_FILENAME = "/routes.csv";
    public static final String ROUTER_INTERFACE_FILENAME = "/router_interfaces.csv";
    public static final String NEIGHBORS_FILENAME = "/neighbors.csv";

    /** The files and their header rows; list columns (ports, VLANs) separate their items with ';'. */
    public static final String EXPECTED_FILES = "Expected files (first row: the column names):\n"
            + "  switch.csv: ipAddress,hostname,vendor,model,serial,vendorSubType,haState\n"
            + "  peer_devices.csv: hostname,ipAddress\n"
            + "  switch_ports.csv: name,mtu,ifSpeed,adminStatus,operStatus,mac,vlans,duplex,connected\n"
            + "  mac_address_table.csv: mac,vlan,port\n"
            + "  port_channels.csv: name,activePorts,passivePorts,mtu,ifSpeed,adminStatus,operStatus,mac,vlans,duplex,connected\n"
            + "  vrfs.csv: name\n"
            + "  routes.csv: vrf,network,nextHop,interfaceName,routeType\n"
            + "  router_interfaces.csv: name,vrf,ipAddress,prefixLength,mtu,ifSpeed,adminStatus,operStatus,mac,vlans,duplex,"
            + "connected,lbState,lbIpAddress,lbProtocol\n"
            + "  neighbors.csv: localPort,remoteDevice,remoteInterface\n";
}
