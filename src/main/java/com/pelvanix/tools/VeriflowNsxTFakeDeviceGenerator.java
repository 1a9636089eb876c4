/*
 * Builds a synthetic virtual network in a ConfigStore for one customer id and manager id, or
 * deletes one built earlier. create() first plans port groups and VMs in memory. It then stores
 * hosts, a virtual switch and a router per host, and three underlay L3 switches. Each switch and
 * router message is handed to the two converter objects, a link check is printed, and every stored
 * model key is appended to a file. Ports point at peers that may not exist yet: both sides derive
 * the same GUID string and ask the store for its object id. Shared maps carry state between steps,
 * so hosts must be built before switches, and switches before routers.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.model.cisco.core.CiscoL3SwitchDevice;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.GenericGuid;
import com.pelvanix.model.core.HostData;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.VirtualRouterPort;
import com.pelvanix.model.core.VirtualSwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.VendorType;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.veriflow.core.ArpTableEntry;
import com.pelvanix.model.veriflow.core.DdmApi;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.IdRange;
import com.pelvanix.model.veriflow.core.Interface;
import com.pelvanix.model.veriflow.core.Neighbor;
import com.pelvanix.model.veriflow.core.Util;
import com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType;
import com.pelvanix.model.veriflow.core.enums.DeviceType;
import com.pelvanix.model.vmware.vcenter.core.VirtualHostRouter;
import com.pelvanix.model.vmware.vcenter.core.VirtualHostSwitch;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.programs.vf.HostLogicalRouter;
import com.pelvanix.programs.vf.HostVirtualSwitch;
import com.pelvanix.programs.vf.Node;
import com.pelvanix.programs.vf.NsxTVfDeviceConverter;
import com.pelvanix.programs.vf.NsxtVfSharedDeviceConverter;
import com.pelvanix.programs.vf.Port;
import com.pelvanix.programs.vf.Route;
import com.pelvanix.programs.vf.VmwareVeriflowConverterUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.VfConfigStoreUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Fake NSX-T device generator.
 *
 *    1. System properties:-
 *             vmsPerDvsPerHost    (default=2)
 *             numHosts            (default=3)
 *             numDvsPerHost       (default=2)
 *             numPGs              (default=15)
 *             numDrs              (default=3)
 *             outFile             (default=created_modelKeys.txt, output file for all created model keys)
 *
 *    2. Arguments: cid and managerId to create the objects, or "cleanup" alone to delete
 *       the objects whose model keys are listed in outFile.
 * <p>
 *
 * Creates:-
 *     * hosts
 *     * host switches with vnic, vmknic, LIF and transit facing ports and a vmnic uplink
 *     * host routers with LIFs and transit LIFs
 *     * shared devices
 *     * three underlay L3 switches connected to the host uplinks
 * and then prints which switch ports have resolved neighbors.
 */

public class VeriflowNsxTFakeDeviceGenerator {
    private static final Logger logger = LoggerFactory.getLogger(VeriflowNsxTFakeDeviceGenerator.class.getName());
    // object names
    private static final String VM_PREFIX = "vm-";
    private static final String DVS_PREFIX = "dvs-";
    private static final String DR_PREFIX = "dr-";
    private static final String HOST_PREFIX = "host-";
    private static final String PG_PREFIX = "port-group-";
    private static final String CONNECTED_TO_PREFIX = "connected-to-";
    private static final String LIF_PREFIX = "LIF-";
    private static final String TRANSIT_PREFIX = "TRANSIT-";
    private static final String UPLINK_PREFIX = "vmnic-";
    private static final String VMKNIC_PREFIX = "vmknic-";
    // isolation ids and logical switches of the vmknic, transit and vmnic ports
    private static final int VMKNIC_VLAN = 10;
    /**
     * One isolation id shared by every transit port, on the switch side and on the router side,
     * for every host.
     */
    private static final int TRANSIT_ID = 66666;
    /**
     * Logical switch names for vmknic, vmnic and transit ports; getLogicalSwitchModelKey turns
     * each name into a key the same way it does for PG names.
     */
    private static final String VMKNIC_PG = PG_PREFIX + "vmknic";
    private static final String VMNIC_PG = PG_PREFIX + "vmnic";
    private static final String TRANSIT_PG = PG_PREFIX + "transit";

    /**
     * createUnderlay appends 1, 2 or 3: hosts are split between the first two devices, and the
     * third holds the gateway addresses and the ARP table.
     */
    private static final String UNDERLAY_DEVICE_NAME = "CISCO_UNDERLAY_";
    // prefix of the /32 transit LIF addresses
    private static final String LIF_IP_PREFIX = "100.64.";
    /**
     * Gateway pair for hosts with hostNumber <= numHosts/2. The MAC is drawn once, when the class
     * is loaded, so it changes on every run but is shared by all instances in one JVM.
     */
    private static final String GATEWAY_IP_1 = "1.2.3.4";
    private static final String GATEWAY_MAC_1 = getRandomMacAddress();
    /**
     * Gateway pair for hosts with hostNumber > numHosts/2; device2 and the D3_D2 port serve these
     * hosts.
     */
    private static final String GATEWAY_IP_2 = "4.3.2.1";
    private static final String GATEWAY_MAC_2 = getRandomMacAddress();

    private final String managerId;
    private final int cid;
    private final ConfigStore configStore;

    /**
     * Maps host name to its model key string. createHostData fills it, and
     * createHostSwitch(String,String) and createHostRouter(String,String) read it, so every host
     * must be stored before its devices are built.
     */
    private final Map<String, String> hostMkMap = new HashMap<>();

    // From tuning parameter properties.
    private final int vmsPerDvsPerHost = Integer.parseInt(System.getProperty("vmsPerDvsPerHost", "2"));
    private final int numHosts = Integer.parseInt(System.getProperty("numHosts", "3"));
    private final int numDvs = Integer.parseInt(System.getProperty("numDvsPerHost", "2"));
    private final int numPGs = Integer.parseInt(System.getProperty("numPGs", "15"));
    private final int numDrs = Integer.parseInt(System.getProperty("numDrs", "3"));
    /**
     * Written in append mode by writeCreatedMks and read back line by line by cleanup.
     */
    private final String fileName = System.getProperty("outFile", "created_modelKeys.txt");

    // Internal variables to store things
    private final Map<String, VM> vms = new HashMap<>();
    private final Map<String, PortGroup> pgs = new HashMap<>();
    /**
     * DVS name to the names of its PGs. Being a set, each PG appears once; createHostSwitch builds
     * one LIF-facing port per entry.
     */
    private final Map<String, HashSet<String>> dvsNameToPgNamesMap = new HashMap<>(); // DVS <-> PG
    /**
     * DR name to the names of its PGs; createHostRouter builds one LIF and one connected route per
     * entry.
     */
    private final Map<String, HashSet<String>> drNameToPgNamesMap = new HashMap<>(); // DR <-> PG
    /**
     * Keyed by DR index, each value is a "100.64.X." prefix. Both ends of one transit link get an
     * address from the same block, ending in .1 and .2.
     */
    private final Map<Integer, String> lifNameToIp = new HashMap<>();

    /**
     * Maps each vmknic's (MAC, IP) to (dvsNumber, hostNumber). createUnderlay uses the location to
     * pick the underlay device, its MAC-table port and the ARP interface on the third device.
     */
    private final Map<Pair<String, String>, Pair<Integer, Integer>> vmkicAddresses = new HashMap<>();
    /**
     * Transit interface name to MAC. createHostSwitch fills it for DVS 0, and createHostRouter
     * reads it so the switch-side port and the router LIF carry the same MAC. It is keyed by name
     * only, so every host uses the same MAC for a given transit link.
     */
    private final Map<String, String> transitLifMacs = new HashMap<>();
    /**
     * One MAC drawn per instance and used by every PG LIF on every DR and host, and by the switch
     * ports facing those LIFs.
     */
    private final String drLifMac = getRandomMacAddress();

    /**
     * Keys of the stored host switches, host routers and underlay switches; verify walks the ports
     * of each.
     */
    private final Set<ModelKey> hostSwitchMks = new HashSet<>();
    private final Set<ModelKey> hostRouterMks = new HashSet<>();
    private final Set<ModelKey> underlayMks = new HashSet<>();

    // Current list of created objects
    private final Set<ModelKey> createdMks = new HashSet<>();

    /**
     * Receives each built HostVirtualSwitch through processHostDvs and each HostLogicalRouter
     * through processHostRouter, each together with the run timestamp.
     */
    final NsxTVfDeviceConverter nsxVeriflowConverter;
    /**
     * Also receives every switch and router message. createSharedDevices runs on it only after all
     * of them have been handed over.
     */
    final NsxtVfSharedDeviceConverter vfSharedDeviceConverter;

    /**
     * Both converters share this store. The shared-device converter also gets an init-time session
     * built from the data-model resources and the current clock time. Cleanup mode passes cid -1
     * and an empty managerId, and both converters are still built.
     */
    VeriflowNsxTFakeDeviceGenerator(int cid, String managerId, ConfigStore configStore) throws Exception {
        this.cid = cid;
        this.managerId = managerId;
        this.configStore = configStore;

        this.nsxVeriflowConverter = new NsxTVfDeviceConverter(this.configStore);
        this.vfSharedDeviceConverter = new NsxtVfSharedDeviceConverter(this.cid, this.managerId,
                SessionFactory.getInstance().getInitTimeSession(this.configStore, DataModelFactory.createFromResources(), Clock.instance().getCurrentTimeMillis()));
    }

    /**
     * Runs the whole build in a fixed order. Steps 1 and 2 only fill in-memory maps; the later
     * steps store objects using one shared timestamp. Each step reads maps filled by earlier ones,
     * so reordering the loops breaks lookups: routers need transitLifMacs from switch creation,
     * and the underlay needs vms and vmkicAddresses.
     */
    public void create() throws Exception {

        // 1. Create PGs for each DRs
        Random random = new Random();
        int drCount = 0;
        int dvsCount = 0;
        // PGs are handed out round-robin over DRs and DVSs. With numPGs=15, numDrs=3 and numDvs=2,
        // pg-4 gets dr-1 and dvs-0, and pg-5 gets dr-2 and dvs-1.
        for (int i = 0; i < numPGs; i++) {
            boolean vlanPg = true;
            // Integer division sets the cut. With numPGs=15 it is 7, so pg-0 to pg-7 are VLAN PGs
            // and pg-8 to pg-14 are overlay PGs.
            if (i > numPGs/2) vlanPg = false;
            // VLAN ids come from 0 to 4093 and overlay ids from 0 to 65534. Draws are independent,
            // so two PGs can get the same id.
            int isolationId = (vlanPg) ? random.nextInt(4094) : random.nextInt(65535);
            String pgName = PG_PREFIX + i;
            String drName = DR_PREFIX + drCount;
            String dvsName = DVS_PREFIX + dvsCount;
            // Each PG gets its own random /24 from getIpSubnet. The VMs of the PG take addresses
            // from it, and the PG's LIF takes its .1 gateway.
            PortGroup pg = new PortGroup(pgName, isolationId, vlanPg, getIpSubnet(), drName, dvsName);
            pgs.put(pgName, pg);

            // add this pg to the corresponding list of pgs for the DRs
            HashSet<String> existingValues = drNameToPgNamesMap.getOrDefault(drName, new HashSet<>());
            existingValues.add(pgName);
            drNameToPgNamesMap.put(drName, existingValues);

            // add this pg to dvss
            existingValues = dvsNameToPgNamesMap.getOrDefault(dvsName, new HashSet<>());
            existingValues.add(pgName);
            dvsNameToPgNamesMap.put(dvsName, existingValues);

            // Both counters wrap to 0 at their limits, which keeps DR and DVS indexes within
            // 0..numDrs-1 and 0..numDvs-1.
            if ((++drCount) >= numDrs) drCount = 0;
            dvsCount++;
            if (dvsCount >= numDvs) dvsCount = 0;
        }

        // 2. Now we create VMs
        for (int dvsNumber = 0; dvsNumber < numDvs; dvsNumber++) {
            // Relies on every DVS index having a PG set. Step 1 gives that only when numPGs is at
            // least numDvs.
            List<String> possiblePgs = new ArrayList<>(dvsNameToPgNamesMap.get(DVS_PREFIX+dvsNumber));
            for (int hostNumber = 0; hostNumber < numHosts; hostNumber++) {

                // Each (host, DVS) pair owns a block of vmsPerDvsPerHost VM indexes. With numDvs=2
                // and vmsPerDvsPerHost=2, DVS 1 on host 2 gets (1+2*2)*2=10 up to 12, so vm-10 and
                // vm-11; blocks never overlap.
                int vmLowerLimit = (dvsNumber+hostNumber*numDvs)*vmsPerDvsPerHost;
                int vmUpperLimit = ((dvsNumber+hostNumber*numDvs)+1)*vmsPerDvsPerHost;
                for (int vmNumber = vmLowerLimit; vmNumber < vmUpperLimit; vmNumber++) {
                    // Each VM belongs to each DVS in each HOST
                    String vmName = VM_PREFIX + vmNumber;
                    // The PG is chosen at random among this DVS's PGs, and the VM takes a random
                    // address in that PG's /24. The VM's vlan is -1 for an overlay PG, which
                    // createUnderlay uses to skip it.
                    String pgName = possiblePgs.get(random.nextInt(possiblePgs.size()));
                    PortGroup pg = pgs.get(pgName);
                    VM vm = new VM(vmName, pgName,
                            getIpFromSubnet(pg.getIpSubnet()), getRandomMacAddress(),
                            hostNumber, dvsNumber, pg.isVlan() ? pg.getIsolationId() : -1);
                    vms.put(vmName, vm);
                }
            }
        }

        // Now create the whole stuff
        long timestamp = Clock.instance().getCurrentTimeMillis();
        // First create the hosts with associated MoRef, there are numHosts
        for (int i = 0; i < numHosts; i++) {
            // Hosts come first because createHostSwitch and createHostRouter look up hostMkMap for
            // the host reference.
            createHostData(HOST_PREFIX+i, timestamp);
        }

        // 3. Now create the DVSs (host switches)
        for (int i = 0; i < numHosts; i++) {
            logger.info("Start processing host number: " + i + " for DVS.");
            for (int j = 0; j < numDvs; j++) {
                createHostSwitch(timestamp, i, j);
            }
        }

        // 4. Now create the VDRs
        for (int i = 0; i < numHosts; i++) {
            logger.info("Start processing host number: " + i + " for DR.");
            for (int j = 0; j < numDrs; j++) {
                createHostRouter(timestamp, i, j);
            }
        }

        // 5. Create shared devices
        List<String> creationFailures = new ArrayList<>();
        vfSharedDeviceConverter.createSharedDevices(creationFailures);

        // 6. Create L3 underlay switches
        createUnderlay(timestamp);

        System.out.println("===========================================================");
        // debug
        for (VM vm : vms.values()) {
            logger.info(vm.toString());
        }
        System.out.println("===========================================================");

        // 7. Verify interfaces
        verify(timestamp);

        // 8. Store created objects so that it can be cleaned up later
        writeCreatedMks();
    }

    /**
     * Builds one host switch for a (host, DVS) pair. It adds, in order, a vnic port per VM, one
     * vmknic port, a port per PG facing that PG's LIF, transit-facing ports on DVS 0 only, and a
     * vmnic uplink toward the underlay. Each port is stored as a canonical object, linked to the
     * VirtualHostSwitch and mirrored as a Port in the HostVirtualSwitch message. The message then
     * goes to both converters.
     */
    private void createHostSwitch(long timestamp, int hostNumber, int dvsNumber) throws Exception {
        String hostMor = HOST_PREFIX+hostNumber;
        String dvsMor = DVS_PREFIX+dvsNumber;

        HostVirtualSwitch.Builder hostSwitchBuilder = HostVirtualSwitch.newBuilder();
        // Uses the same inputs as createHostSwitch(String,String) and as the next-hop lookups on
        // the router side. The message, the canonical object and the peers therefore share one
        // key.
        Pair<Pair<String, String>, ModelKey> guidMkPair = getGuidMkPair(dvsMor, hostMor, true);
        hostSwitchBuilder.setModelKey(guidMkPair.getValue().getKey());
        hostSwitchBuilder.setName(hostMor+"-"+dvsMor);
        hostSwitchBuilder.setHostName(hostMor+"-"+dvsMor);
        hostSwitchBuilder.setNode(Node.newBuilder().setName(hostMor).setType(Node.NodeType.NT_HOST).build());

        // switch object
        VirtualHostSwitch hostSwitch = createHostSwitch(dvsMor, hostMor);

        // switch ports
        // One vnic port per VM on this DVS of this host
        int vmLowerLimit = (dvsNumber+hostNumber*numDvs)*vmsPerDvsPerHost;
        int vmUpperLimit = ((dvsNumber+hostNumber*numDvs)+1)*vmsPerDvsPerHost;
        for (int i = vmLowerLimit; i < vmUpperLimit; i++) {
            String vmName = VM_PREFIX + i;
            VM vm = vms.get(vmName);
            String pgName = vm.getPgName();
            PortGroup pg = pgs.get(pgName);
            // For an overlay PG this is the wider random id rather than a VLAN, and it still goes
            // into the isolation range.
            int vlan = pg.getIsolationId();
            // The port name is vnic-<VM index>. Its vendor id adds host and DVS, so the GUID is
            // unique across hosts.
            VirtualSwitchPort vsp = createVirtualSwitchPort(dvsMor, managerId, hostSwitch, hostMor, "vnic-"+i);
            vsp.setPhysicalAddress(vm.getMac());
            vsp.setVmName(vm.getName());

            // storePort runs before the model key is read. Every caller in this class reads
            // getModelKey on a port only after it has been stored.
            storePort(cid, timestamp, hostSwitch, vsp);

            Port.Builder portBuilder = Port.newBuilder();
            portBuilder.setName(vsp.getName());
            portBuilder.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(vlan)));
            portBuilder.setNetworkAddress(vm.getIp());
            portBuilder.setHardwareAddress(vm.getMac());
            portBuilder.setType(Port.PortType.PT_VNIC);
            portBuilder.setLogicalSwitchName(pgName);
            portBuilder.setLogicalSwitchModelKey(getLogicalSwitchModelKey(pgName));
            portBuilder.setNetworkType(pg.isVlan()? Port.NetworkType.VLAN : Port.NetworkType.OVERLAY);
            portBuilder.setModelKey(vsp.getModelKey().getKey());
            hostSwitchBuilder.addPorts(portBuilder.build());
        }

        // Vmknic port
        Vmknic vmknic = new Vmknic();
        String vmknicName = VMKNIC_PREFIX + dvsNumber;
        String vmknicMac = getRandomMacAddress();
        // The address comes from a fresh random /24 that is not tied to any PG, with a /32 prefix
        // on the vmknic.
        String vmknicIp = getIpFromSubnet(getIpSubnet());
        // Recorded so createUnderlay can add a MAC entry on the host's underlay device and an ARP
        // entry on the gateway device.
        vmkicAddresses.put(Pair.of(vmknicMac, vmknicIp),
                Pair.of(dvsNumber, hostNumber));
        // only one per DVS per host
        vmknic.setObjectGuid(new GenericGuid(getIntfVendorId(hostMor, dvsMor, vmknicName), managerId).getGuid());
        vmknic.setName(vmknicName);
        vmknic.addIpAddress(IpAddress.create(vmknicIp, 32));
        vmknic.setPhysicalAddress(vmknicMac);
        ConfigStoreUtils.store(cid, configStore, vmknic, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        createdMks.add(vmknic.getModelKey());

        // Create vmknic port now
        VirtualSwitchPort vsp = createVirtualSwitchPort(dvsMor, managerId, hostSwitch, hostMor, vmknicName);
        vsp.setIpAddresses(vmknic.getIpAddresses());
        vsp.setPhysicalAddress(vmknic.getPhysicalAddress());
        // Links the switch port to the stored vmknic, whose model key is read only after it has
        // been stored.
        vsp.setNumberedInterface(new Reference(vmknic.getModelKey()));

        storePort(cid, timestamp, hostSwitch, vsp);

        Port.Builder portBuilder = Port.newBuilder();
        portBuilder.setName(vsp.getName());
        portBuilder.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(VMKNIC_VLAN)));
        portBuilder.setNetworkAddress(vmknic.getIPv4Address().getIpAddress());
        portBuilder.setHardwareAddress(vmknic.getPhysicalAddress());
        portBuilder.setType(Port.PortType.PT_VMKNIC);
        portBuilder.setLogicalSwitchName(VMKNIC_PG);
        portBuilder.setLogicalSwitchModelKey(getLogicalSwitchModelKey(VMKNIC_PG));
        portBuilder.setNetworkType(Port.NetworkType.VLAN);
        portBuilder.setModelKey(vsp.getModelKey().getKey());
        portBuilder.setDefaultGatewayIP(getGatewayIpMacPair(hostNumber).getKey());
        portBuilder.setDefaultGatewayMac(getGatewayIpMacPair(hostNumber).getValue());
        hostSwitchBuilder.addPorts(portBuilder.build());

        // DR ports
        for (String pgName : dvsNameToPgNamesMap.get(dvsMor)) {
            PortGroup pg = pgs.get(pgName);
            pg.setDvsName(dvsMor); // save for now
            String drName = pg.getDrName();
            String neighborIntfName = LIF_PREFIX + pgName;
            String nextHopDeviceId = getGuidMkPair(drName, hostMor, false).getValue().getKey();
            // The reference comes from the vendor id "[host]-[dr]-[LIF-pg]". The router port made
            // later derives its GUID from the same string, so the two meet without either existing
            // first.
            Reference nextHopInterfaceId = getInterfaceReference(hostMor, drName, neighborIntfName, ObjectType.VIRTUAL_ROUTER_PORT);
            VirtualSwitchPort vsp1 = createVirtualSwitchPort(dvsMor, managerId, hostSwitch, hostMor, CONNECTED_TO_PREFIX + LIF_PREFIX + pgName);
            vsp1.setSwitchPortBase(nextHopInterfaceId);

            storePort(cid, timestamp, hostSwitch, vsp1);

            Port.Builder portBuilder1 = Port.newBuilder();
            portBuilder1.setName(vsp1.getName());
            portBuilder1.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(pg.getIsolationId())));
            // The port carries the DR LIF MAC, which matches the hardware address the LIF itself
            // advertises.
            portBuilder1.setHardwareAddress(drLifMac);
            portBuilder1.setType(Port.PortType.PT_LP); // LIF is neighbor for us.
            portBuilder1.setLogicalSwitchName(pgName);
            portBuilder1.setLogicalSwitchModelKey(getLogicalSwitchModelKey(pgName));
            portBuilder1.setNetworkType(pg.isVlan() ? Port.NetworkType.VLAN : Port.NetworkType.OVERLAY);
            portBuilder1.setModelKey(vsp1.getModelKey().getKey());
            portBuilder1.setNextHopDeviceModelKey(nextHopDeviceId);
            portBuilder1.setNextHopInterfaceName(neighborIntfName);
            portBuilder1.setNextHopDeviceName(hostMor+"-"+drName);
            portBuilder1.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
            hostSwitchBuilder.addPorts(portBuilder1.build());
        }

        // If its first DVS, create ports for transit links
        if (dvsNumber == 0) {
            // For each DR except the last, two ports are made: one toward that DR's TRANSIT-i LIF
            // and one toward the last DR's TRANSIT-<last>-i LIF. With numDrs=3 that gives
            // TRANSIT-0, TRANSIT-2-0, TRANSIT-1 and TRANSIT-2-1.
            for (int i = 0; i < numDrs-1; i++) {
                String drName = DR_PREFIX + i;
                String neighborIntfName = TRANSIT_PREFIX + i;
                String nextHopDeviceId = getGuidMkPair(drName, hostMor, false).getValue().getKey();
                // The first host to reach this name draws the MAC, and later hosts reuse it.
                String nextHopMac = transitLifMacs.computeIfAbsent(neighborIntfName, k -> getRandomMacAddress());
                Reference nextHopInterfaceId = getInterfaceReference(hostMor, drName, neighborIntfName, ObjectType.VIRTUAL_ROUTER_PORT);
                transitLifMacs.put(neighborIntfName, nextHopMac);
                VirtualSwitchPort vsp1 = createVirtualSwitchPort(dvsMor, managerId, hostSwitch, hostMor, CONNECTED_TO_PREFIX + neighborIntfName);
                vsp1.setSwitchPortBase(nextHopInterfaceId);

                storePort(cid, timestamp, hostSwitch, vsp1);

                Port.Builder portBuilder1 = Port.newBuilder();
                portBuilder1.setName(vsp1.getName());
                portBuilder1.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(TRANSIT_ID)));
                portBuilder1.setHardwareAddress(nextHopMac);
                portBuilder1.setType(Port.PortType.PT_LP); // transit is neighbor
                portBuilder1.setLogicalSwitchName(TRANSIT_PG);
                portBuilder1.setLogicalSwitchModelKey(getLogicalSwitchModelKey(TRANSIT_PG));
                portBuilder1.setNetworkType(Port.NetworkType.OVERLAY);
                portBuilder1.setModelKey(vsp1.getModelKey().getKey());
                portBuilder1.setNextHopDeviceModelKey(nextHopDeviceId);
                portBuilder1.setNextHopInterfaceName(neighborIntfName);
                portBuilder1.setNextHopDeviceName(hostMor+"-"+drName);
                portBuilder1.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
                hostSwitchBuilder.addPorts(portBuilder1.build());

                // Matching transit port towards the last DR
                drName = DR_PREFIX + (numDrs-1);
                neighborIntfName = TRANSIT_PREFIX + (numDrs-1) + "-" + i;
                nextHopDeviceId = getGuidMkPair(drName, hostMor, false).getValue().getKey();
                nextHopMac = transitLifMacs.computeIfAbsent(neighborIntfName, k -> getRandomMacAddress());
                nextHopInterfaceId = getInterfaceReference(hostMor, drName, neighborIntfName, ObjectType.VIRTUAL_ROUTER_PORT);
                transitLifMacs.put(neighborIntfName, nextHopMac);
                vsp1 = createVirtualSwitchPort(dvsMor, managerId, hostSwitch, hostMor, CONNECTED_TO_PREFIX + neighborIntfName);
                vsp1.setSwitchPortBase(nextHopInterfaceId);

                storePort(cid, timestamp, hostSwitch, vsp1);

                portBuilder1 = Port.newBuilder();
                portBuilder1.setName(vsp1.getName());
                portBuilder1.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(TRANSIT_ID)));
                portBuilder1.setHardwareAddress(nextHopMac);
                portBuilder1.setType(Port.PortType.PT_LP); // transit is neighbor
                portBuilder1.setLogicalSwitchName(TRANSIT_PG);
                portBuilder1.setLogicalSwitchModelKey(getLogicalSwitchModelKey(TRANSIT_PG));
                portBuilder1.setNetworkType(Port.NetworkType.OVERLAY);
                portBuilder1.setModelKey(vsp1.getModelKey().getKey());
                portBuilder1.setNextHopDeviceModelKey(nextHopDeviceId);
                portBuilder1.setNextHopInterfaceName(neighborIntfName);
                portBuilder1.setNextHopDeviceName(hostMor+"-"+drName);
                portBuilder1.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
                hostSwitchBuilder.addPorts(portBuilder1.build());
            }
        }

        // VMNIC port
        String uplinkPort = UPLINK_PREFIX + dvsNumber;
        String uplinkVendorId = getIntfVendorId(hostMor, dvsMor, uplinkPort);
        SwitchPort pnic = new SwitchPort(); // pnic is stored as a canonical object
        pnic.setName(uplinkVendorId);
        // The -[PNIC] suffix gives the physical NIC a GUID different from the switch port below,
        // which uses the bare vendor id.
        pnic.setObjectGuid(new GenericGuid(uplinkVendorId+"-[PNIC]", managerId).getGuid());
        ConfigStoreUtils.store(cid, configStore, pnic, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        createdMks.add(pnic.getModelKey());

        // underlay port
        String underlayDeviceName = getUnderlayDeviceName(hostNumber);
        String underlayInterfaceName = getUnderlayInterfaceName(dvsNumber, hostNumber);
        // Add the pnic as host dvs port.
        VirtualSwitchPort vsp1 = new VirtualSwitchPort();
        vsp1.setName(uplinkVendorId);
        vsp1.setVendorId(uplinkVendorId);
        vsp1.setDevice(new Reference(hostSwitch.getModelKey()));
        vsp1.setObjectGuid(new GenericGuid(uplinkVendorId, managerId).getGuid());
        vsp1.setNumberedInterface(new Reference(pnic.getModelKey()));
        // The peer GUID comes from the bare underlay interface name, as in createSwitchPort's
        // branch with a null dvsMor, so both ends resolve to one object id.
        vsp1.setSwitchPortBase(getInterfaceReference(underlayInterfaceName, ObjectType.SWITCH_PORT));
        storePort(cid, timestamp, hostSwitch, vsp1);

        Port.Builder portBuilder1 = Port.newBuilder();
        portBuilder1.setName(vsp1.getName());
        // The uplink carries every VLAN from 1 to 4094 as a trunk, matching the vlan-1 underlay
        // port it faces.
        portBuilder1.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(1, 4094));
        portBuilder1.setType(Port.PortType.PT_VMNIC);
        portBuilder1.setLogicalSwitchName(VMNIC_PG);
        portBuilder1.setLogicalSwitchModelKey(getLogicalSwitchModelKey(VMNIC_PG));
        portBuilder1.setNetworkType(Port.NetworkType.TRUNK);
        portBuilder1.setModelKey(vsp1.getModelKey().getKey());
        portBuilder1.setNextHopInterfaceName(underlayInterfaceName);
        portBuilder1.setNextHopDeviceName(underlayDeviceName);

        hostSwitchBuilder.addPorts(portBuilder1.build());

        // Convert the host dvs for veriflow
        HostVirtualSwitch virtualSwitch = hostSwitchBuilder.build();
        nsxVeriflowConverter.processHostDvs(virtualSwitch, timestamp);

        // Save it as host dvs
        ConfigStoreUtils.store(cid, configStore, hostSwitch, BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        vfSharedDeviceConverter.processHostSwitch(virtualSwitch);
        // Keep for later verification
        hostSwitchMks.add(hostSwitch.getModelKey());
        createdMks.add(hostSwitch.getModelKey());
    }

    /**
     * Builds one host router for a (host, DR) pair. Each PG of the DR gets a LIF with the PG's .1
     * gateway, drLifMac and a connected route. The router also gets one transit LIF, or numDrs-1
     * transit LIFs if it is the last DR. Every LIF points back at the matching connected-to port
     * on the same host's switch, and the message then goes to both converters before the canonical
     * router is stored.
     */
    private void createHostRouter(long timestamp, int hostNumber, int drNumber) throws Exception {
        String hostMor = HOST_PREFIX+hostNumber;
        String drMor = DR_PREFIX+drNumber;
        logger.info("Start processing host= " + hostMor + " DRs= " + drMor);

        HostLogicalRouter.Builder hostRouterBuilder = HostLogicalRouter.newBuilder();
        Pair<Pair<String, String>, ModelKey> guidMkPair = getGuidMkPair(drMor, hostMor, false);
        hostRouterBuilder.setModelKey(guidMkPair.getValue().getKey());
        hostRouterBuilder.setName(hostMor+"-"+drMor);
        hostRouterBuilder.setNode(Node.newBuilder().setName(hostMor).setType(Node.NodeType.NT_HOST).build());

        // router object
        VirtualHostRouter hostRouter = createHostRouter(drMor, hostMor);

        // router ports
        // Lifs to each PGs
        for (String pgName : drNameToPgNamesMap.get(drMor)) {
            PortGroup pg = pgs.get(pgName);
            // don't create Lif port if dvs is not present
            if (pg.getDvsName() == null) continue;

            String neighborDeviceName = pg.getDvsName();
            String neighborIntfName = CONNECTED_TO_PREFIX + LIF_PREFIX + pgName;
            // The DVS side of the pair: device key and interface GUID are derived exactly as
            // createHostSwitch derived its own.
            String nextHopDeviceId = getGuidMkPair(neighborDeviceName, hostMor, true).getValue().getKey();
            Reference nextHopInterfaceId = getInterfaceReference(hostMor, neighborDeviceName, neighborIntfName, ObjectType.VIRTUAL_SWITCH_PORT);

            VirtualRouterPort vrp = createVirtualRouterPort(drMor, managerId, hostRouter, hostMor, LIF_PREFIX+pgName);
            vrp.setSwitchPortBase(nextHopInterfaceId);

            storePort(cid, timestamp, hostRouter, vrp);

            Port.Builder portBuilder = Port.newBuilder();
            portBuilder.setName(vrp.getName());
            portBuilder.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(pg.getIsolationId())));
            portBuilder.setNetworkAddress(getGatewayFromSubnet(pg.getIpSubnet()));
            portBuilder.setHardwareAddress(drLifMac);
            portBuilder.setType(Port.PortType.PT_LIF_DR);
            portBuilder.setLogicalSwitchName(pgName);
            portBuilder.setLogicalSwitchModelKey(getLogicalSwitchModelKey(pgName));
            portBuilder.setNetworkType(pg.isVlan() ? Port.NetworkType.VLAN : Port.NetworkType.OVERLAY);
            portBuilder.setModelKey(vrp.getModelKey().getKey());
            portBuilder.setNextHopDeviceModelKey(nextHopDeviceId);
            portBuilder.setNextHopInterfaceName(neighborIntfName);
            portBuilder.setNextHopDeviceName(hostMor+"-"+neighborDeviceName);
            portBuilder.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
            hostRouterBuilder.addPorts(portBuilder.build());

            // add connected route to the host router
            Route route = addConnectedRoute(vrp.getName(), getGatewayFromSubnet(pg.getIpSubnet()));
            hostRouterBuilder.addRoutes(route);
        }

        // transit lifs
        if (drNumber == numDrs-1) {
            for (int i = 0; i < numDrs-1; i++) {
                String intfName = TRANSIT_PREFIX+drNumber+"-"+i;
                String neighborDeviceName = DVS_PREFIX+0;
                String neighborIntfName = CONNECTED_TO_PREFIX + intfName;
                String nextHopDeviceId = getGuidMkPair(DVS_PREFIX+0, hostMor, true).getValue().getKey();
                Reference nextHopInterfaceId = getInterfaceReference(hostMor, DVS_PREFIX+0, neighborIntfName, ObjectType.VIRTUAL_SWITCH_PORT);

                VirtualRouterPort vrp = createVirtualRouterPort(drMor, managerId, hostRouter, hostMor, intfName);
                vrp.setSwitchPortBase(nextHopInterfaceId);

                storePort(cid, timestamp, hostRouter, vrp);

                // addresses of the transit lifs ports, on either side
                // 1 or 2 will be appended to complete this address
                Port.Builder portBuilder = Port.newBuilder();
                portBuilder.setName(vrp.getName());
                portBuilder.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(TRANSIT_ID)));
                portBuilder.setNetworkAddress(getLifIp(i, false));
                // The MAC was stored by createHostSwitch for DVS 0 under this same interface name.
                portBuilder.setHardwareAddress(transitLifMacs.get(intfName));
                portBuilder.setType(Port.PortType.PT_LIF_DR);
                portBuilder.setLogicalSwitchName(TRANSIT_PG);
                portBuilder.setLogicalSwitchModelKey(getLogicalSwitchModelKey(TRANSIT_PG));
                portBuilder.setModelKey(vrp.getModelKey().getKey());
                portBuilder.setNextHopDeviceModelKey(nextHopDeviceId);
                portBuilder.setNextHopInterfaceName(neighborIntfName);
                portBuilder.setNextHopDeviceName(hostMor+"-"+DVS_PREFIX+0);
                portBuilder.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
                hostRouterBuilder.addPorts(portBuilder.build());

                // add connected route to the host router
                Route route = addConnectedRoute(vrp.getName(), getLifIp(i, false));
                hostRouterBuilder.addRoutes(route);
            }
        } else {
            // Any DR other than the last has a single transit LIF named TRANSIT-<drNumber>, facing
            // connected-to-TRANSIT-<drNumber> on DVS 0.
            String intfName = TRANSIT_PREFIX+drNumber;
            String neighborDeviceName = DVS_PREFIX+0;
            String neighborIntfName = CONNECTED_TO_PREFIX + intfName;
            String nextHopDeviceId = getGuidMkPair(DVS_PREFIX+0, hostMor, true).getValue().getKey();
            Reference nextHopInterfaceId = getInterfaceReference(hostMor, DVS_PREFIX+0, neighborIntfName, ObjectType.VIRTUAL_SWITCH_PORT);

            VirtualRouterPort vrp = createVirtualRouterPort(drMor, managerId, hostRouter, hostMor, intfName);
            vrp.setSwitchPortBase(nextHopInterfaceId);

            storePort(cid, timestamp, hostRouter, vrp);

            // addresses of the transit lifs ports, on either side
            // 1 or 2 will be appended to complete this address
            Port.Builder portBuilder = Port.newBuilder();
            portBuilder.setName(vrp.getName());
            portBuilder.addIsolation(VmwareVeriflowConverterUtils.getIsolationRange(String.valueOf(TRANSIT_ID)));
            // getLifIp(drNumber, true) gives the .1 end. The first call for a DR index draws the
            // block, and any later call for that index reuses it.
            portBuilder.setNetworkAddress(getLifIp(drNumber, true));
            portBuilder.setHardwareAddress(transitLifMacs.get(intfName));
            portBuilder.setType(Port.PortType.PT_LIF_DR);
            portBuilder.setLogicalSwitchName(TRANSIT_PG);
            portBuilder.setLogicalSwitchModelKey(getLogicalSwitchModelKey(TRANSIT_PG));
            portBuilder.setModelKey(vrp.getModelKey().getKey());
            portBuilder.setNextHopDeviceModelKey(nextHopDeviceId);
            portBuilder.setNextHopInterfaceName(neighborIntfName);
            portBuilder.setNextHopDeviceName(hostMor+"-"+DVS_PREFIX+0);
            portBuilder.setNextHopInterfaceModelKey(nextHopInterfaceId.getModelKey().getKey());
            hostRouterBuilder.addPorts(portBuilder.build());

            // add connected route to the host router
            Route route = addConnectedRoute(vrp.getName(), getLifIp(drNumber, true));
            hostRouterBuilder.addRoutes(route);
        }

        // Convert the host vdr for veriflow
        HostLogicalRouter virtualRouter = hostRouterBuilder.build();
        nsxVeriflowConverter.processHostRouter(virtualRouter, timestamp);
        vfSharedDeviceConverter.processHostRouter(virtualRouter);

        // Save it as host vdr
        ConfigStoreUtils.store(cid, configStore, hostRouter, BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        hostRouterMks.add(hostRouter.getModelKey());
        createdMks.add(hostRouter.getModelKey());
    }

    /**
     * Builds three L3 switch pairs, each a canonical device plus a Device model. Devices 1 and 2
     * face the hosts and are linked to each other, and both link to device 3. Device 3 holds the
     * gateway addresses, the vmknic ARP entries and routing. MAC entries steer VLAN VM and vmknic
     * MACs toward the host ports; then everything is finalized and stored.
     */
    private void createUnderlay(long timestamp) throws Exception {
        // 1. create L3switch devices
        Pair<CiscoL3SwitchDevice, Device> pair1 = createCiscoL3Switch(UNDERLAY_DEVICE_NAME + 1, timestamp);
        Pair<CiscoL3SwitchDevice, Device> pair2 = createCiscoL3Switch(UNDERLAY_DEVICE_NAME + 2, timestamp);
        Pair<CiscoL3SwitchDevice, Device> pair3 = createCiscoL3Switch(UNDERLAY_DEVICE_NAME + 3, timestamp);

        CiscoL3SwitchDevice l3SwitchDevice1 = pair1.getLeft();
        CiscoL3SwitchDevice l3SwitchDevice2 = pair2.getLeft();
        CiscoL3SwitchDevice l3SwitchDevice3 = pair3.getLeft();

        Device device1 = pair1.getRight();
        Device device2 = pair2.getRight();
        Device device3 = pair3.getRight();

        // 2. add one port per DVS of each host. Hosts up to numHosts/2 go to the first switch,
        //    the rest to the second one.
        for (int hostNumber = 0; hostNumber < numHosts; hostNumber++) {
            // Hosts are split with integer division. With numHosts=3 the cut is 1, so hosts 0 and
            // 1 attach to the first device and host 2 to the second.
            CiscoL3SwitchDevice currentL3Switch = (hostNumber > numHosts/2) ? l3SwitchDevice2 : l3SwitchDevice1;
            Device currentDevice = (hostNumber > numHosts/2) ? device2 : device1;
            String hostMor = HOST_PREFIX+hostNumber;
            for (int dvsNumber = 0; dvsNumber < numDvs; dvsNumber++) {
                String intfName = getUnderlayInterfaceName(dvsNumber, hostNumber);
                String dvsMor = DVS_PREFIX + dvsNumber;
                String uplinkPort = UPLINK_PREFIX + dvsNumber;

                // One port per DVS of the host, with its peer on the host switch side. The peer is
                // the vmnic uplink, found by host, DVS and port name, with VLAN 1 meaning the full
                // trunk range.
                createSwitchPort(intfName, uplinkPort, dvsMor, ObjectType.VIRTUAL_SWITCH_PORT, currentL3Switch,
                        currentDevice, timestamp, dvsMor, hostMor, 1, null, null);
            }
        }
        // add connections between the 2 switches
        createSwitchPort("D1_D2", "D2_D1", l3SwitchDevice2.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice1,
                device1, timestamp, null, null, 1, null, null);
        createSwitchPort("D2_D1", "D1_D2", l3SwitchDevice1.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice2,
                device2, timestamp, null, null, 1, null, null);

        // 3. MAC table entries for VLAN VMs and vmknics
        for (VM vm : vms.values()) {
            if (vm.getVlan() == -1) continue;

            int hostNumber = vm.getHostNumber();
            int dvsNumber = vm.getDvsNumber();
            // Underlay configuration
            Device currentDevice = (hostNumber > numHosts/2) ? device2 : device1;
            Device otherDevice = (hostNumber > numHosts/2) ? device1 : device2;
            String otherInterface = (hostNumber > numHosts/2) ? "D1_D2" : "D2_D1";
            DdmApi.addMacTableEntry(currentDevice, vm.getMac(), getUnderlayInterfaceName(dvsNumber, hostNumber), vm.getVlan(), null);
            DdmApi.addMacTableEntry(otherDevice, vm.getMac(), otherInterface, vm.getVlan(), null);
        }
        // Each vmknic MAC gets an entry only on the device of its host half, pointing at the host
        // port, on VLAN 10. The pair value is (dvsNumber, hostNumber).
        for (Pair<String, String> address : vmkicAddresses.keySet()) {
            Pair<Integer, Integer> location = vmkicAddresses.get(address);
            Device currentDevice = (location.getValue() > numHosts/2) ? device2 : device1;
            DdmApi.addMacTableEntry(currentDevice, address.getKey(), getUnderlayInterfaceName(location.getKey(),
                    location.getValue()), VMKNIC_VLAN, null);
        }
        // Gateway MACs, associated with corresponding switches
        DdmApi.addMacTableEntry(device1, GATEWAY_MAC_1, "D1_D3", VMKNIC_VLAN, null);
        DdmApi.addMacTableEntry(device2, GATEWAY_MAC_2, "D2_D3", VMKNIC_VLAN, null);

        // VLAN 10 on these ports matches the vmknic VLAN, so vmknic traffic reaches device 3.
        createSwitchPort("D1_D3", "D3_D1", l3SwitchDevice3.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice1,
                device1, timestamp, null, null, VMKNIC_VLAN, null, null);
        createSwitchPort("D2_D3", "D3_D2", l3SwitchDevice3.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice2,
                device2, timestamp, null, null, VMKNIC_VLAN, null, null);

        // Device 3's ports pass vlan 0, so they get no range list and carry the gateway MAC and IP
        // instead of a random MAC.
        createSwitchPort("D3_D1", "D1_D3", l3SwitchDevice1.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice3,
                device3, timestamp, null, null, 0, GATEWAY_MAC_1, GATEWAY_IP_1);
        createSwitchPort("D3_D2", "D2_D3", l3SwitchDevice2.getName(), ObjectType.SWITCH_PORT, l3SwitchDevice3,
                device3, timestamp, null, null, 0, GATEWAY_MAC_2, GATEWAY_IP_2);

        // Configure the ARP table for L3 device3
        for (Pair<String, String> address : vmkicAddresses.keySet()) {
            Pair<Integer, Integer> location = vmkicAddresses.get(address);
            String interfaceName = (location.getValue() > numHosts/2) ? "D3_D2" : "D3_D1";
            // static ARP entries for the vmknics
            ArpTableEntry arpTableEntry = new ArpTableEntry(address.getValue(), address.getKey(),
                    interfaceName, 0, false,
                    false, null, null, 0, "default");
            DdmApi.addArpTableEntry(device3, arpTableEntry, null);
        }

        // 4. Run additional api necessary
        device3.addLogicalConsumeInterfaces();
        device1.inferAndUpdateSupplementaryInformationAndValidate(true);
        device2.inferAndUpdateSupplementaryInformationAndValidate(true);
        device3.inferAndUpdateSupplementaryInformationAndValidate(true);

        // change the routing to true
        DdmApi.setRoutingEnabled(device3, true);
        // Store the devices and the canonical L3 switches
        VfConfigStoreUtils.storeDeviceAsVendorObject(cid, device1, timestamp, configStore);
        VfConfigStoreUtils.storeDeviceAsVendorObject(cid, device2, timestamp, configStore);
        VfConfigStoreUtils.storeDeviceAsVendorObject(cid, device3, timestamp, configStore);
        ConfigStoreUtils.store(cid, configStore, l3SwitchDevice1, BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        ConfigStoreUtils.store(cid, configStore, l3SwitchDevice2, BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        ConfigStoreUtils.store(cid, configStore, l3SwitchDevice3, BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        // Keep track of underlay switches
        underlayMks.add(l3SwitchDevice1.getModelKey());
        underlayMks.add(l3SwitchDevice2.getModelKey());
        underlayMks.add(l3SwitchDevice3.getModelKey());
        createdMks.add(l3SwitchDevice1.getModelKey());
        createdMks.add(l3SwitchDevice2.getModelKey());
        createdMks.add(l3SwitchDevice3.getModelKey());
    }

    /**
     * Reads back every port of every tracked switch, router and underlay device. A port with no
     * peer reference, or whose peer cannot be loaded, goes to noNeighbors with its name. Linked
     * ports are paired off in neighbors, so what is printed at the end is the links still waiting
     * for their reverse side.
     */
    private void verify(long timestamp) throws ExecutionException, InterruptedException {
        // Take everything, verify neighbor must be stitched
        Map<ModelKey, ModelKey> neighbors = new HashMap<>();
        Map<ModelKey, String> noNeighbors = new HashMap<>();
        for (ModelKey mk : hostSwitchMks) {
            VirtualHostSwitch hostVirtualSwitch = (VirtualHostSwitch)ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                    mk, VirtualHostSwitch.class, timestamp).get();
            for (Reference switchPortRef : hostVirtualSwitch.getSwitchPorts()) {
                SwitchPort switchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                        switchPortRef.getModelKey(), SwitchPort.class, timestamp).get();
                Reference peerPort = switchPort.getSwitchPortBase();
                if (peerPort != null) {
                    SwitchPort neighborSwitchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                            peerPort.getModelKey(), SwitchPort.class, timestamp).get();
                    // a peer reference without a stored port counts as unresolved
                    if (neighborSwitchPort != null) {
                        // Pairing rule: if the peer was already added as a source, its entry is
                        // removed; otherwise this port is added. Switch port A pointing at router
                        // port B adds A to B. Later, B pointing at A finds A and removes it, so
                        // the pair leaves the map.
                        if (neighbors.containsKey(neighborSwitchPort.getModelKey())) {
                            neighbors.remove(neighborSwitchPort.getModelKey());
                        } else {
                            neighbors.put(switchPort.getModelKey(), neighborSwitchPort.getModelKey());
                        }
                    } else {
                        noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                    }
                } else {
                    noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                }
            }
        }
        // Router ports go through the same rule, so each LIF cancels the connected-to port
        // recorded from the switch pass.
        for (ModelKey mk : hostRouterMks) {
            VirtualHostRouter hostVirtualRouter = (VirtualHostRouter)ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                    mk, VirtualHostRouter.class, timestamp).get();
            for (Reference switchPortRef : hostVirtualRouter.getSwitchPorts()) {
                SwitchPort switchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                        switchPortRef.getModelKey(), SwitchPort.class, timestamp).get();
                Reference peerPort = switchPort.getSwitchPortBase();
                if (peerPort != null) {
                    SwitchPort neighborSwitchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                            peerPort.getModelKey(), SwitchPort.class, timestamp).get();
                    // a peer reference without a stored port counts as unresolved
                    if (neighborSwitchPort != null) {
                        if (neighbors.containsKey(neighborSwitchPort.getModelKey())) {
                            neighbors.remove(neighborSwitchPort.getModelKey());
                        } else {
                            neighbors.put(switchPort.getModelKey(), neighborSwitchPort.getModelKey());
                        }
                    } else {
                        noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                    }
                } else {
                    noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                }
            }
        }
        // Underlay ports are checked last. A host-facing port cancels the vmnic uplink added in
        // the switch pass, and each inter-switch port cancels its opposite.
        for (ModelKey mk : underlayMks) {
            CiscoL3SwitchDevice underlayDevice = (CiscoL3SwitchDevice)ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                    mk, CiscoL3SwitchDevice.class, timestamp).get();
            for (Reference switchPortRef : underlayDevice.getSwitchPorts()) {
                SwitchPort switchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                        switchPortRef.getModelKey(), SwitchPort.class, timestamp).get();
                Reference peerPort = switchPort.getSwitchPortBase();
                if (peerPort != null) {
                    SwitchPort neighborSwitchPort = (SwitchPort) ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore,
                            peerPort.getModelKey(), SwitchPort.class, timestamp).get();
                    // a peer reference without a stored port counts as unresolved
                    if (neighborSwitchPort != null) {
                        if (neighbors.containsKey(neighborSwitchPort.getModelKey())) {
                            neighbors.remove(neighborSwitchPort.getModelKey());
                        } else {
                            neighbors.put(switchPort.getModelKey(), neighborSwitchPort.getModelKey());
                        }
                    } else {
                        noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                    }
                } else {
                    noNeighbors.put(switchPort.getModelKey(), switchPort.getName());
                }
            }
        }
        // Printed after the three passes: first the unmatched links, then the ports that had no
        // resolvable peer, such as vnic and vmknic ports, which never get a peer reference.
        System.out.println("========== Verifying ==========");
        System.out.println(neighbors);
        System.out.println("==========");
        System.out.println(noNeighbors);

        System.out.println("========== Verified ==========");
    }

    /**
     * Opens the file in append mode, so repeated runs accumulate keys in one file and a single
     * cleanup covers all of them.
     */
    private void writeCreatedMks() throws IOException {
        BufferedWriter out = new BufferedWriter(new FileWriter(fileName, true));
        for (ModelKey mk : createdMks) {
            out.write(mk.getKey());
            out.newLine();
        }
        out.close();
    }

    /**
     * Reads one model key per line, trims it, and deletes both the canonical and the _denorm
     * property of each key. The file itself is left unchanged.
     */
    private void cleanup() throws IOException {
        // collect all the relevant model keys. Cleanup both canonical and denorm
        List<String> mksToDelete = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        String line = reader.readLine();
        while (line != null) {
            mksToDelete.add(line.trim());
            line = reader.readLine();
        }
        reader.close();
        // The key strings are sorted lexicographically before deleting.
        Collections.sort(mksToDelete);
        for (String mkToDelete : mksToDelete) {
            ModelKey mk = new ModelKey(mkToDelete);
            // The customer id comes from each parsed key, not from the instance's cid, which is
            // why cleanup mode can run with cid -1.
            ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, BaseCoreEntity.PropertyName._canonical.getName(),
                    Clock.instance().getCurrentTimeMillis(), true);
            ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, BaseCoreEntity.PropertyName._denorm.name(),
                    Clock.instance().getCurrentTimeMillis(), true);
        }
    }

    /**
     * Returns the name of the underlay device (1 or 2) the host is attached to, using the same
     * half-split as createUnderlay and getGatewayIpMacPair.
     */
    private String getUnderlayDeviceName(int hostNumber) {
        if (hostNumber > numHosts/2) {
            return UNDERLAY_DEVICE_NAME + 2;
        } else {
            return UNDERLAY_DEVICE_NAME + 1;
        }
    }

    /**
     * Joins the two numbers directly, with no separator: DVS 1 on host 2 gives "Ethernet12".
     */
    private String getUnderlayInterfaceName(int dvsNumber, int hostNumber) {
        return "Ethernet" + dvsNumber + "" + hostNumber;
    }

    /**
     * Formats "[host]-[device]-[interface]", e.g. "[host-0]-[dvs-1]-[vnic-3]". Every port GUID and
     * peer reference built from host, device and name goes through this, so the two sides must
     * pass the same three parts.
     */
    private String getIntfVendorId(String hostMoRef, String deviceMor, String intfName) {
        return String.format("[%s]-[%s]-[%s]", hostMoRef, deviceMor, intfName);
    }

    /**
     * Sets device reference, vendor id, short name and a GUID from the vendor id and managerId.
     * Storing is left to the caller.
     */
    private VirtualSwitchPort createVirtualSwitchPort(String dvsMor, String managerId, VirtualHostSwitch hostSwitch, String hostMoRef, String spName) {
        VirtualSwitchPort sp = new VirtualSwitchPort();
        sp.setDevice(new Reference(hostSwitch.getModelKey()));
        String v = getIntfVendorId(hostMoRef, dvsMor, spName);
        sp.setVendorId(v);
        sp.setName(spName);
        String portGuid = new GenericGuid(v, managerId).getGuid();
        sp.setObjectGuid(portGuid);
        return sp;
    }

    /**
     * Router counterpart of createVirtualSwitchPort, with the same vendor id and GUID scheme, so
     * switch-side references to LIFs resolve to these ports.
     */
    private VirtualRouterPort createVirtualRouterPort(String drMor, String managerId, VirtualHostRouter hostRouter, String hostMoRef, String rpName) {
        VirtualRouterPort rp = new VirtualRouterPort();
        rp.setDevice(new Reference(hostRouter.getModelKey()));
        String v = getIntfVendorId(hostMoRef, drMor, rpName);
        rp.setVendorId(v);
        rp.setName(rpName);
        String portGuid = new GenericGuid(v, managerId).getGuid();
        rp.setObjectGuid(portGuid);
        return rp;
    }

    /**
     * Makes an underlay port in two forms: a canonical SwitchPort stored on the L3 switch, and a
     * Device interface with neighbor, id and default VRF. A null dvsMor means the peer is another
     * underlay port named by interface name alone. Otherwise the peer is a host switch port found
     * by host, DVS and interface.
     */
    private void createSwitchPort(String intfName, String nextHopInterfaceName, String nextHopDeviceName,
                                  ObjectType nextHopObjectType, CiscoL3SwitchDevice l3SwitchDevice, Device device,
                                  long timestamp, String dvsMor, String hostMor, int vlan, String macAddress, String ipAddress) throws Exception {
        // Canonical
        SwitchPort sp = new SwitchPort();
        sp.setName(intfName);
        sp.setDevice(new Reference(l3SwitchDevice.getModelKey()));
        sp.setObjectGuid(new GenericGuid(intfName, managerId).getGuid());
        // The two branches match the two GUID schemes peers use: bare names for underlay ports,
        // host/device/interface vendor ids for host switch ports.
        if (dvsMor == null) {
            sp.setSwitchPortBase(getInterfaceReference(nextHopInterfaceName, nextHopObjectType));
        } else {
            sp.setSwitchPortBase(getInterfaceReference(hostMor, dvsMor, nextHopInterfaceName, nextHopObjectType));
        }
        storePort(cid, timestamp, l3SwitchDevice, sp);

        List<IdRange> vlanRanges = new ArrayList<>();
        vlanRanges.add(new IdRange(1, 4094));

        // veriflow neighbor
        String nextHopDevice = (hostMor == null) ? nextHopDeviceName : hostMor+"-"+dvsMor;
        String nextHopInterface = (hostMor == null) ? nextHopInterfaceName : getIntfVendorId(hostMor, dvsMor, nextHopInterfaceName);
        Neighbor neighbor = new Neighbor(nextHopDevice, nextHopInterface);
        // A MAC is drawn at random unless one is passed, and an address is set only for the
        // gateway ports. vlan 1 passes true with the full 1 to 4094 range; any other vlan passes
        // false with no range list.
        Interface intf = DdmApi.addInterface(device, intfName, (macAddress == null) ? getRandomMacAddress() : macAddress,
                (ipAddress == null) ? null : Util.normalizePrefix(ipAddress), true, true, -1, vlan == 1,
                vlan, (vlan == 1) ? vlanRanges : null, -1L, null, DeviceInterfaceType.DIT_ETHERNET, null);
        // The interface id is set to the stored port's key, so the Device interface and the
        // canonical port share one key.
        DdmApi.setId(intf, sp.getModelKey().getKey());
        DdmApi.setVendorIdOverride(intf, intfName);
        DdmApi.setLinkNextHop(intf, neighbor);
        DdmApi.addVrfInterface(device, "default", intfName);
    }

    /**
     * Device GUID comes from the bare device name; the store supplies the object id, and the type
     * is the L3 switch type.
     */
    private Pair<String, ModelKey> getGuidMkPair(String underlayDevice) throws ExecutionException, InterruptedException {
        String deviceGuid = new GenericGuid(underlayDevice, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectIdWithStatus(cid, deviceGuid).get().getKey();
        ModelKey mk = new ModelKey(cid, ObjectType.CISCO_L3SWITCH_DEVICE.getNumber(), oid);
        return Pair.of(deviceGuid, mk);
    }

    /**
     * The vendor id puts the device before the host, "[dvs-0]-[host-1]", unlike interface vendor
     * ids. The flag picks the switch or router object type. The result carries ((vendor id, GUID),
     * model key) for callers that need the GUID and for those that need the key.
     */
    private Pair<Pair<String, String>, ModelKey> getGuidMkPair(String deviceMor, String hostMor, boolean vds) throws ExecutionException, InterruptedException {
        String dvsHostDeviceVendorId = String.format("[%s]-[%s]", deviceMor, hostMor);
        String deviceGuid = new GenericGuid(dvsHostDeviceVendorId, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectIdWithStatus(cid, deviceGuid).get().getKey();
        ModelKey mk = new ModelKey(cid, (vds) ? ObjectType.VIRTUAL_HOST_SWITCH.getNumber() : ObjectType.VIRTUAL_HOST_ROUTER.getNumber(), oid);
        return Pair.of(Pair.of(dvsHostDeviceVendorId, deviceGuid), mk);
    }

    /**
     * Builds a reference to a port that may not be stored yet, from the same host/device/interface
     * GUID the port itself will get.
     */
    private Reference getInterfaceReference(String hostMoref, String deviceMoref, String intfName, ObjectType intfType)
            throws ExecutionException, InterruptedException {
        String intfVendorId = getIntfVendorId(hostMoref, deviceMoref, intfName);
        String deviceGuid = new GenericGuid(intfVendorId, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectIdWithStatus(cid, deviceGuid).get().getKey();
        return new Reference(new ModelKey(cid, intfType.getNumber(), oid));
    }

    /**
     * Variant for underlay ports, whose GUID comes from the interface name alone.
     */
    private Reference getInterfaceReference(String intfName, ObjectType intfType)
            throws ExecutionException, InterruptedException {
        String intfGuid = new GenericGuid(intfName, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectIdWithStatus(cid, intfGuid).get().getKey();
        return new Reference(new ModelKey(cid, intfType.getNumber(), oid));
    }

    // VMWare switch objects
    private VirtualHostSwitch createHostSwitch(String dvsMor, String hostMor) throws Exception {
        VirtualHostSwitch hostSwitch = new VirtualHostSwitch();
        Pair<Pair<String, String>, ModelKey> guidMkPair = getGuidMkPair(dvsMor, hostMor, true);
        hostSwitch.setObjectGuid(guidMkPair.getKey().getValue());
        hostSwitch.setModelKey(guidMkPair.getValue());
        hostSwitch.setName(hostMor+"-"+dvsMor);
        hostSwitch.setVendorType("VMWare");
        hostSwitch.setHost(new Reference(new ModelKey(hostMkMap.get(hostMor))));
        return hostSwitch;
    }

    /**
     * Router counterpart: getGuidMkPair with the router flag and the same host lookup.
     */
    private VirtualHostRouter createHostRouter(String drMor, String hostMor) throws Exception {
        VirtualHostRouter hostRouter = new VirtualHostRouter();
        Pair<Pair<String, String>, ModelKey> guidMkPair = getGuidMkPair(drMor, hostMor, false);
        hostRouter.setObjectGuid(guidMkPair.getKey().getValue());
        hostRouter.setModelKey(guidMkPair.getValue());
        hostRouter.setName(hostMor+"-"+drMor);
        hostRouter.setVendorType("VMWare");
        hostRouter.setHost(new Reference(new ModelKey(hostMkMap.get(hostMor))));
        return hostRouter;
    }

    // Cisco L3 switch objects. Three of them
    private Pair<CiscoL3SwitchDevice, Device> createCiscoL3Switch(String deviceMor, long timestamp) throws Exception {
        CiscoL3SwitchDevice l3SwitchDevice = new CiscoL3SwitchDevice();
        Pair<String, ModelKey> guidMkPair = getGuidMkPair(deviceMor);
        l3SwitchDevice.setObjectGuid(guidMkPair.getKey());
        l3SwitchDevice.setModelKey(guidMkPair.getValue());
        l3SwitchDevice.setName(deviceMor);
        l3SwitchDevice.setVendorType(VendorType.CISCO);
        Device device = new Device(l3SwitchDevice.getModelKey().getKey(),
                Device.generateDeterministicUuid(String.valueOf(cid)),
                l3SwitchDevice.getName(),
                managerId, DeviceType.DT_L2_SWITCH, "Cisco", "IOS",
                null, String.valueOf(timestamp));
        DdmApi.setVendorIdOverride(device, deviceMor);
        DdmApi.setSystemHostName(device, deviceMor); // Make sure this and the L3 switch have same name
        return Pair.of(l3SwitchDevice, device);
    }

    // Start other utility methods
    public static String getRandomMacAddress() {
        Random rand = new Random();
        byte[] macAddr = new byte[6];
        rand.nextBytes(macAddr);

        macAddr[0] = (byte)(macAddr[0] & (byte)254);  // clear the multicast bit so the address is unicast

        StringBuilder sb = new StringBuilder(18);
        for (byte b : macAddr) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Returns a random /24 subnet.
     */
    private static String getIpSubnet() {
        Random r = new Random();
        return (r.nextInt(254)+1) + "." + r.nextInt(255) + "." + r.nextInt(255) + ".0" + "/" + 24;
    }

    public static String getIpFromSubnet(String prefix) throws Exception {
        Random r = new Random();
        prefix = Util.maskedPrefix(prefix);
        String subnet = Util.cidrPrefixToAddressAndMask(prefix)[0];
        int ipAddrInt = Util.parseIpv4NumericAddress(subnet);
        int newipAddrInt = ipAddrInt | (r.nextInt(253) + 2);
        // InetAddress.getByAddress needs exactly four bytes. toByteArray gives four here because
        // the first octet is between 1 and 254, whether the int is positive or negative.
        byte[] bytes = BigInteger.valueOf(newipAddrInt).toByteArray();
        InetAddress address = InetAddress.getByAddress(bytes);
        return address.getHostAddress();
    }

    /**
     * Same conversion as getIpFromSubnet, but the host part is 1, so every PG LIF address ends in
     * .1.
     */
    public static String getGatewayFromSubnet(String prefix) throws Exception {
        prefix = Util.maskedPrefix(prefix);
        String subnet = Util.cidrPrefixToAddressAndMask(prefix)[0];
        int ipAddrInt = Util.parseIpv4NumericAddress(subnet);
        // gateway always 1
        int newipAddrInt = ipAddrInt | 1;
        byte[] bytes = BigInteger.valueOf(newipAddrInt).toByteArray();
        InetAddress address = InetAddress.getByAddress(bytes);
        return address.getHostAddress();
    }

    /**
     * Hosts with hostNumber > numHosts/2 get the second gateway; the rest get the first, matching
     * the underlay device they attach to.
     */
    public Pair<String, String> getGatewayIpMacPair(int hostNumber) {
        return (hostNumber > numHosts/2) ? Pair.of(GATEWAY_IP_2, GATEWAY_MAC_2) : Pair.of(GATEWAY_IP_1, GATEWAY_MAC_1);
    }

    /**
     * A PG or logical switch name always maps to the same GUID, so every port on the same logical
     * switch gets one shared key string.
     */
    public String getLogicalSwitchModelKey(String logicalSwitchName) throws ExecutionException, InterruptedException {
        String deviceGuid = new GenericGuid(logicalSwitchName, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectIdWithStatus(cid, deviceGuid).get().getKey();
        ModelKey mk = new ModelKey(cid, ObjectType.NSXT_LOGICAL_SWITCH.getNumber(), oid);
        return mk.getKey();
    }

    /**
     * Builds a connected route keyed by interface name. Any "/len" suffix on the IP is dropped
     * before it is turned into an int.
     */
    private Route addConnectedRoute(String intfName, String ip) {
        Route.RouteKey.Builder routeKey = Route.RouteKey.newBuilder();
        routeKey.setInterfaceName(intfName);
        routeKey.setRouteType("connected");

        Route.Networks.Builder nwBuilder = Route.Networks.newBuilder();
        // The prefix length is always 24, even for the /32 transit addresses passed in.
        nwBuilder.setPrefixLength(24);
        nwBuilder.addIp(IpAddressUtils.ipToInt(ip.split("/")[0]));
        Route.RouteValue.Builder routeValue = Route.RouteValue.newBuilder();
        routeValue.setNetwork(nwBuilder.build());

        Route.Builder routeBuilder = Route.newBuilder();
        routeBuilder.setRouteKey(routeKey.build());
        routeBuilder.addRouteValues(routeValue.build());

        return routeBuilder.build();
    }

    /**
     * Stores the port, adds a reference to it on the owning device, and records its key for
     * cleanup. The device must be stored after its last storePort call for the reference list to
     * be saved.
     */
    private void storePort(int cid, long timestamp, CiscoL3SwitchDevice hostSwitch, SwitchPort sp) throws Exception {
        ConfigStoreUtils.store(cid, configStore, sp, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        hostSwitch.addSwitchPort(new Reference(sp.getModelKey()));
        createdMks.add(sp.getModelKey());
    }

    private void storePort(int cid, long timestamp, VirtualHostSwitch hostSwitch, VirtualSwitchPort sp) throws Exception {
        ConfigStoreUtils.store(cid, configStore, sp, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        hostSwitch.addSwitchPort(new Reference(sp.getModelKey()));
        createdMks.add(sp.getModelKey());
    }

    private void storePort(int cid, long timestamp, VirtualHostRouter hostRouter, VirtualRouterPort rp) throws Exception {
        ConfigStoreUtils.store(cid, configStore, rp, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        hostRouter.addSwitchPort(new Reference(rp.getModelKey()));
        createdMks.add(rp.getModelKey());
    }

    /**
     * Stores a host with a GUID from its name and records its key string, which the switch and
     * router builders then use as their host reference.
     */
    private void createHostData(String hostMoref, long timestamp) throws Exception {
        HostData host = new HostData();
        host.setName(hostMoref);
        host.setObjectGuid(new GenericGuid(hostMoref, managerId).getGuid());
        ConfigStoreUtils.store(cid, configStore, host, BaseCoreEntity.PropertyName._canonical.getName(), timestamp, true);
        hostMkMap.put(hostMoref, host.getModelKey().getKey());
        createdMks.add(host.getModelKey());
    }

    /**
     * The first call for a DR index draws a "100.64.X." block, with X from 0 to 254, and caches
     * it. The flag then picks .1/32 for the tier-1 end or .2/32 for the other.
     */
    private String getLifIp(int drNumber, boolean tier1) {
        String subnet;
        if (lifNameToIp.containsKey(drNumber)) {
            subnet = lifNameToIp.get(drNumber);
        } else {
            Random r = new Random();
            subnet = LIF_IP_PREFIX + r.nextInt(255) + ".";
            lifNameToIp.put(drNumber, subnet);
        }
        return tier1 ? subnet+"1/32" : subnet+"2/32";
    }

    /**
     * Planned port group; equality and hash use the name alone.
     */
    @Data
    @AllArgsConstructor
    @EqualsAndHashCode(of = "name")
    private static class PortGroup {
        public String name;
        private int isolationId;
        private boolean vlan;
        private String ipSubnet;
        private String drName;
        private String dvsName;
    }

    /**
     * Planned VM. vlan is the PG isolation id for VLAN PGs and -1 for overlay PGs.
     */
    @Data
    @AllArgsConstructor
    @EqualsAndHashCode(of = "name")
    private static class VM {
        public String name;
        private String pgName;
        private String ip;
        private String mac;
        private int hostNumber;
        private int dvsNumber;
        final int vlan;
    }

    /**
     * Opens the store, then either cleans up or builds. One argument must be "cleanup" in any
     * case; otherwise cid and managerId are needed.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        if (args.length == 1) {
            String cleanUp = args[0].trim().toLowerCase();
            if (!cleanUp.equals("cleanup")) {
                System.out.println("Please specify cid and managerId as first 2 arguments, or \"cleanup\" as the first argument.");
                System.exit(1);
            }
            // Cleanup needs no real cid or managerId, since keys carry their own customer id.
            VeriflowNsxTFakeDeviceGenerator builder = new VeriflowNsxTFakeDeviceGenerator(-1, "", configStore);
            builder.cleanup();
            return;
        }
        if (args.length < 2) {
            System.out.println("Please specify cid and managerId as first 2 arguments..");
            System.out.println("Usage: java -cp .:/home/ubuntu/build-target/common-utils/tools-0.0.1-SNAPSHOT.jar " +
                    "-DvmsPerDvsPerHost=20 -DnumHosts=20 -DnumDvsPerHost=3 -DnumPGs=10 -DnumDrs=4 " +
                    "-DoutFile=created_mks.txt " +
                    "com.pelvanix.tools.VeriflowNsxTFakeDeviceGenerator 10000 10.10.10.1");
            System.exit(1);
        }
        int cid = Integer.parseInt(args[0]);
        String managerId = args[1];
        // A managerId that is not IPv4 only triggers a message; the build still runs with it.
        if (!IpAddressUtils.isIPv4Address(managerId)) {
            System.out.println("Please specify managerId as IPv4 address..");
        }
        VeriflowNsxTFakeDeviceGenerator builder = new VeriflowNsxTFakeDeviceGenerator(cid, managerId, configStore);
        builder.create();
    }
}
