/*
 * Reads a directory of CSV exports that describe a single L3 switch and writes them into the
 * PSQL-backed config store as core model entities. The exports cover peer devices, the switch
 * itself, switch ports, the MAC table, port channels, VRFs, routes, router interfaces and
 * neighbors. main parses the files in a fixed order because later parsers and validators take the
 * key sets or maps produced by earlier ones, and the switch builder gathers an object reference to
 * each parsed entity. Storing follows: VRFs with their route lists, the runtime MAC table, router
 * interfaces, switch ports, port channels, and last the switch device together with its router
 * device. Every store helper uses the fixed customer id 1, and generic object references become
 * store references through getRef, which derives each guid from the manager id and the entity's
 * fqdn.
 */
package com.pelvanix.tools.uani;

import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvL3SwitchDeviceParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvMacAddressTableParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvNeighborsParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvPeerDeviceParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvPortChannelParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvRouterInterfaceParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvRoutesParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvSwitchPortParser;
import com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvVRFParser;
import com.pelvanix.dataproviders.uani.UANIConstants;
import com.pelvanix.dataproviders.uani.validators.CsvL3SwitchDeviceValidator;
import com.pelvanix.dataproviders.uani.validators.CsvMacAddressTableValidator;
import com.pelvanix.dataproviders.uani.validators.CsvNeighborsValidator;
import com.pelvanix.dataproviders.uani.validators.CsvPeerDeviceValidator;
import com.pelvanix.dataproviders.uani.validators.CsvPortChannelValidator;
import com.pelvanix.dataproviders.uani.validators.CsvRouterInterfaceValidator;
import com.pelvanix.dataproviders.uani.validators.CsvRoutesValidator;
import com.pelvanix.dataproviders.uani.validators.CsvSwitchPortValidator;
import com.pelvanix.dataproviders.uani.validators.CsvVRFValidator;
import com.pelvanix.model.RouterInterfaceHelper;
import com.pelvanix.model.cisco.CiscoUtils;
import com.pelvanix.model.cisco.core.CiscoL3SwitchDevice;
import com.pelvanix.model.cisco.core.DeviceNeighborInfo;
import com.pelvanix.model.cisco.core.L3SwitchManager;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BundledSwitchPort;
import com.pelvanix.model.core.DuplexType;
import com.pelvanix.model.core.GenericGuid;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IfSpeedStatus;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.L3SwitchDeviceRuntime;
import com.pelvanix.model.core.LoadBalancedProtocol;
import com.pelvanix.model.core.MacAddressRow;
import com.pelvanix.model.core.MacAddressTable;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.Route;
import com.pelvanix.model.core.routing.RouterDevice;
import com.pelvanix.model.core.routing.RouterGuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.VendorType;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.genericdevice.CommonProps;
import com.pelvanix.model.genericdevice.DeviceInfo;
import com.pelvanix.model.genericdevice.DeviceNeighbor;
import com.pelvanix.model.genericdevice.HAState;
import com.pelvanix.model.genericdevice.IPAddress;
import com.pelvanix.model.genericdevice.L3SwitchDevice;
import com.pelvanix.model.genericdevice.LogicalRouter;
import com.pelvanix.model.genericdevice.MacRow;
import com.pelvanix.model.genericdevice.NetworkInterfaceProps;
import com.pelvanix.model.genericdevice.ObjectReference;
import com.pelvanix.model.genericdevice.PeerInfo;
import com.pelvanix.model.genericdevice.PortChannel;
import com.pelvanix.model.genericdevice.RouterInterface;
import com.pelvanix.model.genericdevice.SwitchPort;
import com.pelvanix.model.genericdevice.Vlan;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.routing.LoadbalanceStateAndIpHandler;
import com.pelvanix.programs.store.genericdevice.GDStoreConfigUtils;
import com.pelvanix.programs.store.vmware.nsx.mapper.RouterMapperUtil;
import com.pelvanix.programs.utils.ProgramUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 *	this main program is implemented to read CSV files and store them into config store
 *
 */
public class UANICSVParserMain {
    /**
     * Passed to the direct session.store calls in storeRouterInterfaces and storeMacTable.
     * Everything else is written through ConfigStoreUtils.
     */
    static DebugContext debugContext = DebugContext.create(UANICSVParserMain.class.getName());

    /**
     * Every store helper uses this single customer id. storeMacTable declares a local with the
     * same value, and storeManager receives it as a parameter.
     */
    final static int customerId =1;
    /**
     * Sentinel written for MTU and interface speed when the CSV has no value or the speed text is
     * not a number.
     */
    private static int UNSET_VALUE = -1;
    public UANICSVParserMain() {
    }
    
    /**
     * Runs the whole import in one pass: parse every CSV into builders, then store them. Any
     * exception from a store helper aborts the run, and the remaining entities are not written.
     */
    public static void main(String[] args) throws Exception {

    	// Exactly one argument, the CSV directory, is accepted. Otherwise the usage line and the
    	// list of expected file names are printed, and the program returns before any store is
    	// opened.
    	if (args.length != 1) {
    		StringBuilder stringBuilder = new StringBuilder();
    		stringBuilder.append("java -cp <path to collector-0.001-SNAPSHOT.jar>:<path to tools-0.001-SNAPSHOT.jar> com.pelvanix.tools.uani.UANICSVParserMain <Directory consisting csv files>\n");
    		stringBuilder.append(UANIConstants.EXPECTED_FILES);
            System.out.println(stringBuilder.toString());
            return;
        }

        // File paths are built by plain concatenation of this value and the file name constants.
        // The directory must therefore end with a path separator, or the file name is glued onto
        // the last directory name.
        String fileDirectory = args[0];
        ConfigStoreFactory configStoreFactory = ConfigStoreFactory.getInstance();
        // Both the config store and the resource manager are PSQL-backed; metrics are kept in
        // memory only.
        ConfigStore configStore = configStoreFactory.getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL,
                MetricStoreFactory.StoreType.MEMORY, new ConfigurationLoader().getESConfig());
        // An init-time session stamped with the current time. SessionUtils wraps it for the
        // getOrCreateObject, createRef and model-key lookups used by every store helper.
        ISession session = SessionFactory.getInstance().getInitTimeSession(configStore, resourceManager.getDataModel(),
                System.currentTimeMillis());
        SessionUtils sessionUtils = new SessionUtils(session);

        
		// Peers are parsed first because the switch device parser is constructed with the peer
		// map.
		CsvPeerDeviceParser peerDeviceParser = new CsvPeerDeviceParser(new CsvPeerDeviceValidator(),
				(fileDirectory+UANIConstants.PEER_DEVICE_FILENAME));
		Map<String, PeerInfo.Builder> peerInfoMap = peerDeviceParser.parse();
        
		// each host will have one file, i.e one switch device instance for all parsers.
		CsvL3SwitchDeviceParser switchDeviceParser = new CsvL3SwitchDeviceParser(new CsvL3SwitchDeviceValidator(),
				(fileDirectory+UANIConstants.SWITCH_FILENAME),
				peerInfoMap); // parse peer devices and add to switch device
        Map<String, L3SwitchDevice.Builder> switchDeviceMap= switchDeviceParser.parse();
        // Only the first entry yielded by the map's iterator is used, and its key becomes the
        // manager id for all later parsers and guids. An empty switch file makes next() throw
        // NoSuchElementException before anything is stored.
        String managerId = switchDeviceMap.keySet().iterator().next();
        L3SwitchDevice.Builder l3SwitchDevice = switchDeviceMap.values().iterator().next();
        // Peer entries on the builder are later resolved to stored switch devices by
        // getPeerDeviceReferences, but only when the device has an HA state.
        peerInfoMap.values().forEach(pi -> l3SwitchDevice.addPeerInfo(pi));
        // The manager is written before any entity that references it. storeManager does nothing
        // when a manager with this guid already exists.
        storeManager(configStore, managerId, customerId);
        
		// The keys of the returned map serve as the set of known ports for the MAC table, port
		// channel and neighbor validators below.
		CsvSwitchPortParser switchPortParser = new CsvSwitchPortParser(new CsvSwitchPortValidator(),
				(fileDirectory+UANIConstants.SWITCH_PORT_FILENAME),
				managerId); // parse switch ports and add to switch device
        Map<String, SwitchPort.Builder> switchPortMap= switchPortParser.parse();
        // Each parsed entity is recorded on the switch only as an fqdn plus type string. getRef
        // later maps that type string back to a store entity type and guid.
        switchPortMap.values().forEach(pc -> l3SwitchDevice.addSwitchPorts(ObjectReference.newBuilder().setFqdn(pc.getCprops().getFqdn()).setType(pc.getCprops().getType()).build()));
        
		// The validator gets only the known port keys, to check each row's port. The parser gets
		// the full port map.
		CsvMacAddressTableParser macAddressTableParser = new CsvMacAddressTableParser(
				new CsvMacAddressTableValidator(switchPortMap.keySet()), // passing all the known switches ports to validate against
				(fileDirectory+UANIConstants.MAC_TABLE_FILENAME),
				switchPortMap); // parse mactable and add to switch device
        Map<String, MacRow.Builder> macRowMap= macAddressTableParser.parse();
        
		// Port channel rows are validated against the same known switch port keys.
		CsvPortChannelParser portChannelParser = new CsvPortChannelParser(new CsvPortChannelValidator(switchPortMap.keySet()),
				(fileDirectory+UANIConstants.PORT_CHANNEL_FILENAME),
				managerId); // parse port channel and add to switch device
        // Port channels are referenced from the switch device the same way as switch ports.
        // storeL3Switch merges both into one switchPorts set.
        Map<String, PortChannel.Builder> portChannelMap= portChannelParser.parse();
        portChannelMap.values().forEach(pc -> l3SwitchDevice.addPortChannels(ObjectReference.newBuilder().setFqdn(pc.getCprops().getFqdn()).setType(pc.getCprops().getType()).build()));
        
		CsvVRFParser vrfParser = new CsvVRFParser(new CsvVRFValidator(),
				(fileDirectory+UANIConstants.VRF_FILENAME),
				managerId); // parse vrfs and add to switch device
        Map<String, LogicalRouter.Builder> logicalRouterMap= vrfParser.parse();
        // VRF references on the switch later become the router device's logical routers in
        // storeL3Switch.
        logicalRouterMap.values().forEach(pc -> l3SwitchDevice.addVrfs(ObjectReference.newBuilder().setFqdn(pc.getCprops().getFqdn()).setType(pc.getCprops().getType()).build()));

		// Routes are checked against the parsed VRF keys. The routes that get stored are read from
		// each VRF's own route list in storeVrfs.
		CsvRoutesParser routesParser = new CsvRoutesParser(new CsvRoutesValidator(logicalRouterMap.keySet()),
				(fileDirectory+UANIConstants.ROUTES_FILENAME),
				managerId); // parse routes and add to switch device
        routesParser.parse();
        
		// Router interface rows are likewise validated against the parsed VRF keys.
		CsvRouterInterfaceParser routerInterfaceParser = new CsvRouterInterfaceParser(new CsvRouterInterfaceValidator(logicalRouterMap.keySet()),
				(fileDirectory+UANIConstants.ROUTER_INTERFACE_FILENAME),
				managerId); // parse routerInterfaces and add to switch device
        Map<String, RouterInterface.Builder> routerInterfaceMap= routerInterfaceParser.parse();
        routerInterfaceMap.values().forEach(pc -> l3SwitchDevice.addRouterInterfaces(ObjectReference.newBuilder().setFqdn(pc.getCprops().getFqdn()).setType(pc.getCprops().getType()).build()));

        // Neighbor rows are validated against the known port keys, and the parser also receives
        // the switch port and router interface maps.
        CsvNeighborsParser neighborsParser = new CsvNeighborsParser(new CsvNeighborsValidator(switchPortMap.keySet()),
				(fileDirectory+UANIConstants.NEIGHBORS_FILENAME),
				switchPortMap,routerInterfaceMap);
        Map<String, DeviceNeighbor.Builder> neighborMap = neighborsParser.parse();
        // Neighbors are added as full values rather than references. storeL3Switch turns each one
        // into a DeviceNeighborInfo.
        neighborMap.values().forEach(pi -> l3SwitchDevice.addNeighbors(pi));
        
        // all parsing done from here, start storing
        
        for (LogicalRouter.Builder vrf : logicalRouterMap.values()) {
            // VRFs are stored first, and each call also stores every IPv4 route in that VRF.
            storeVrfs(configStore, sessionUtils, vrf);
        }
        // The MAC table is written under the runtime property of the switch device, separate from
        // its canonical config.
        storeMacTable(session, sessionUtils, managerId, macRowMap);
        
        // router interfaces
        routerInterfaceMap.values().forEach(ri -> storeRouterInterfaces(configStore, sessionUtils, session, ri));
        
        // switch ports
        switchPortMap.values().forEach(sp -> storeSwitchPorts(configStore, sessionUtils, sp));
        
        // port channels
        portChannelMap.values().forEach(pc -> storePortChannels(configStore, sessionUtils, pc));
      
        // store switch device
        storeL3Switch(configStore, sessionUtils, session, switchDeviceMap.values().iterator().next());
        
    }
    
    /**
     * Builds the GenericGuid with the fqdn first and the manager id second. getRef uses the same
     * order in its fallback, so a reference to port fqdn X under manager M resolves to the port
     * stored here with the guid from (X, M).
     */
    static String generateGuid(String managerId, String vendorId) {
        GenericGuid genericGuid = new GenericGuid(vendorId, managerId);
        return genericGuid.getGuid();
    }
        
    /**
     * Builds or updates the stored switch device from the parsed builder. It also creates the
     * router device, sets its logical routers, and links the two to each other.
     */
    private static void storeL3Switch(ConfigStore configStore, SessionUtils sessionUtils, ISession session, L3SwitchDevice.Builder gdL3SwitchDevice) {
        try {

            final String managerId = gdL3SwitchDevice.getCprops().getManagerId();
            // The device guid comes from the device fqdn and the manager id, so repeated runs
            // address the same stored object.
            String l3SwitchDeviceGuid = generateGuid(managerId, gdL3SwitchDevice.getCprops().getFqdn());

            // The object is looked up or created by guid under the canonical property, and every
            // field below is then overwritten from the CSV data.
            CiscoL3SwitchDevice cl3SwitchDevice = (CiscoL3SwitchDevice) sessionUtils.getOrCreateObject(customerId,
                    l3SwitchDeviceGuid, ObjectType.CISCO_L3SWITCH_DEVICE,
                    BaseCoreEntity.PropertyName._canonical.name());
            cl3SwitchDevice.setManager(getManagerRef(configStore, managerId, customerId));
            cl3SwitchDevice.setName(gdL3SwitchDevice.getCprops().getName());

            cl3SwitchDevice.setObjectGuid(l3SwitchDeviceGuid);
            cl3SwitchDevice.setVendorId(gdL3SwitchDevice.getCprops().getVendorId());
            cl3SwitchDevice.setHostname(gdL3SwitchDevice.getHostName());

            // Set HA state and peers
            if(gdL3SwitchDevice.hasHaState() && gdL3SwitchDevice.getHaState() != HAState.UNSET) {
            	
                cl3SwitchDevice.setHaState(gdL3SwitchDevice.getHaState().name());
                // If HA state is set, that means atleast one peer is present
                Set<Reference> peerDevicesReferences = getPeerDeviceReferences(sessionUtils, session, gdL3SwitchDevice);
                cl3SwitchDevice.setPeerDevices(peerDevicesReferences);
            }

            // Ensures the manager exists before the device is stored. This is a no-op when main
            // has already created it.
            storeManager(configStore, managerId, customerId);

            
            // Without DeviceInfo, the serial, model, vendor and vendor sub-type are cleared to
            // null, so values from an earlier import do not remain on a reused object.
            if (gdL3SwitchDevice.hasDeviceInfo()) {
                DeviceInfo di = gdL3SwitchDevice.getDeviceInfo();
                cl3SwitchDevice.setSerial(di.getSerial());
                cl3SwitchDevice.setModel(di.getModel());
                cl3SwitchDevice.setVendor(VendorType.getNormalizedVendorName(di.getVendor()));
                if(di.hasVendorSubType()) {
                    cl3SwitchDevice.setVendorSubType(di.getVendorSubType());
                }
            } else {
                cl3SwitchDevice.setSerial(null);
                cl3SwitchDevice.setModel(null);
                cl3SwitchDevice.setVendor(null);
                cl3SwitchDevice.setVendorSubType(null);
            }
            
            
            // Switch ports and port channels share a single reference set. getRef gives port
            // channel references the bundled switch port entity type.
            Set<Reference> spRefs = new HashSet<Reference>();
            spRefs.addAll(getRefs(configStore, CollectionUtils.emptyIfNull(gdL3SwitchDevice.getSwitchPortsList()), customerId, managerId));
            spRefs.addAll(getRefs(configStore, CollectionUtils.emptyIfNull(gdL3SwitchDevice.getPortChannelsList()), customerId, managerId));
            cl3SwitchDevice.setSwitchPorts(spRefs);

            Reference cl3SwitchDeviceRef = sessionUtils.createRef(customerId, cl3SwitchDevice.getObjectGuid(),
                    ObjectType.CISCO_L3SWITCH_DEVICE);

            // map it to router device
            RouterMapperUtil rm = new RouterMapperUtil(customerId, session);
            // The router device is looked up or created from the manager id, device name and fqdn
            // as a physical router device, and the switch is added as one of its associated
            // devices.
            RouterDevice routerDevice = rm.getOrCreateRouterDevice(customerId, managerId, cl3SwitchDevice.getName(), gdL3SwitchDevice.getCprops().getFqdn(), ObjectType.PHYSICAL_ROUTER_DEVICE);
            routerDevice.addAssociatedDevice(cl3SwitchDeviceRef);
            Set<Reference> vrfRefs = new HashSet<Reference>();
            vrfRefs.addAll(getRefs(configStore, CollectionUtils.emptyIfNull(gdL3SwitchDevice.getVrfsList()), customerId, managerId));
            routerDevice.setLogicalRouters(vrfRefs);
            // The router device is stored before the switch device, which then receives a
            // canonical reference to it.
            ConfigStoreUtils.store(customerId, configStore, routerDevice, BaseCoreEntity.PropertyName._canonical.name(), System.currentTimeMillis(), false);
            cl3SwitchDevice.setRouterDevice(Reference.createCanonicalRef(routerDevice));

            Set<DeviceNeighborInfo> neighbors = new HashSet<DeviceNeighborInfo>();
            // Each neighbor uses the fqdn of its local interface as the local port id and the
            // remote interface text as the neighbor port. The neighbor device id is derived from
            // the remote device name by a helper.
            for(DeviceNeighbor gdNodeNeighbor : gdL3SwitchDevice.getNeighborsList()) {
                DeviceNeighborInfo neighborInfo = new DeviceNeighborInfo();
                neighborInfo.setLocalPortId(gdNodeNeighbor.getLocalInterfaceRef().getFqdn());
                neighborInfo.setNeighborPortId(gdNodeNeighbor.getRemoteInterface());
                neighborInfo.setDeviceId(CiscoUtils.getCiscoCatalystPortEntityId(gdNodeNeighbor.getRemoteDevice()));
                neighbors.add(neighborInfo);
            }

            cl3SwitchDevice.setNeighbors(neighbors);
            // Last write of the method. Any exception above skips it and is rethrown through
            // Throwables.propagate.
            ConfigStoreUtils.store(customerId, configStore, cl3SwitchDevice, BaseCoreEntity.PropertyName._canonical.name(),
                    System.currentTimeMillis(), false);

        } catch (Exception e) {
            // Throwables.propagate rethrows unchecked exceptions unchanged and wraps checked ones
            // in a RuntimeException, so the failure ends main.
            throw Throwables.propagate(e);
        }

    }
    
    /**
     * Stores one parsed switch port under the guid that generateGuid derives from its fqdn and
     * manager id, which is the same guid that getRef produces for a SwitchPort reference.
     */
    private static void storeSwitchPorts(ConfigStore configStore, SessionUtils sessionUtils,
			SwitchPort.Builder sp) {
        try {

            String managerId = sp.getCprops().getManagerId();

            CommonProps cprops = sp.getCprops();

            String switchPortGuid = generateGuid(managerId, cprops.getFqdn());
            com.pelvanix.model.core.SwitchPort coreSwitchPort = (com.pelvanix.model.core.SwitchPort) sessionUtils.getOrCreateObject(customerId, switchPortGuid,
                    ObjectType.SWITCH_PORT, BaseCoreEntity.PropertyName._canonical.name());
            coreSwitchPort.setManager(getManagerRef(configStore, managerId, customerId));
            coreSwitchPort.setName(cprops.getName());
            // The port key is taken from the name, just as in storePortChannels.
            coreSwitchPort.setPortKey(cprops.getName());
            coreSwitchPort.setVendorId(cprops.getVendorId());

            final NetworkInterfaceProps nwIntfProps = sp.getNwIntfProps();
            // Generic network interface properties are copied onto the core port by the shared
            // helper before the device link is set.
            GDStoreConfigUtils.populateNetworkInterfaceProps(coreSwitchPort, nwIntfProps);

            // The device reference is set only when the interface properties name a device.
            // Otherwise it is cleared to null.
            if (sp.hasNwIntfProps() && sp.getNwIntfProps().hasDevice()) {
                coreSwitchPort.setDevice(getRef(configStore, sp.getNwIntfProps().getDevice(), customerId, managerId));
            } else {
                coreSwitchPort.setDevice(null);
            }
            
            ConfigStoreUtils.store(customerId, configStore, coreSwitchPort, BaseCoreEntity.PropertyName._canonical.name(),
                    System.currentTimeMillis(), false);

        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
		
	}

	/**
	 * Stores one router interface and fills in MTU, speed, status, VLAN, duplex and connection
	 * from its interface properties. It also links the interface to its router device, sets at
	 * most one IP address, applies load-balancer state and links the interface to its VRF.
	 */
	private static void storeRouterInterfaces(ConfigStore configStore, SessionUtils sessionUtils, ISession session,
			RouterInterface.Builder ri) {
        Stopwatch stopwatch = Stopwatch.createStarted();
        try {
            String managerId = ri.getCprops().getManagerId();
            String routerInterfaceGuid = generateGuid(managerId, ri.getCprops().getFqdn());


            com.pelvanix.model.core.RouterInterface routerInterface = (com.pelvanix.model.core.RouterInterface) sessionUtils.getOrCreateObject(customerId,
                    routerInterfaceGuid, ObjectType.ROUTER_INTERFACE, BaseCoreEntity.PropertyName._canonical.name());
            routerInterface.setManager(getManagerRef(configStore, managerId, customerId));
            routerInterface.setName(ri.getCprops().getName());

            routerInterface.setObjectGuid(routerInterfaceGuid);
            routerInterface.setVendorId(ri.getCprops().getFqdn());
            routerInterface.setObjectSubTypesEnum(new ObjectType[] { ObjectType.PHYSICAL_ROUTER_INTERFACE });
            
            // Set up a default view for this router interface
            RouterInterfaceHelper.cloneWithIp(routerInterface);

            final NetworkInterfaceProps nwIntfProps = ri.getNwIntfProps();
            if (null != nwIntfProps) {
                if( nwIntfProps.hasMtu()) {
                    // The MTU is held as text. A non-numeric value throws NumberFormatException,
                    // which leaves the method through the outer catch and aborts the import.
                    routerInterface.setMtu(Integer.parseInt(ri.getNwIntfProps().getMtu()));            
                }
                else
                    routerInterface.setMtu(UNSET_VALUE);
                
                // Three outcomes. Digits such as "1000000000" set that speed with status SET. Text
                // naming an IfSpeedStatus constant after upper-casing sets speed -1 with that
                // status. Any other text, for example "Gigabit 01", becomes "GIGABIT 01", fails
                // valueOf and gets speed -1 with status OTHER.
                if(nwIntfProps.hasIfSpeedBps()) {
            	    try {
                	// Upper-casing lets IfSpeedStatus.valueOf match the enum's upper-case constant
                	// names when given lower- or mixed-case CSV text.
                	String tempIfSpeed = nwIntfProps.getIfSpeedBps().toUpperCase();
                	
                	// tempIfSpeed in case when terms Unknown/Gigabit 01/... are used.
                	try {
                	    long ifSpeed = Long.parseLong(tempIfSpeed);
                	    // Valid speed, set it.
                	    routerInterface.setIfSpeed(ifSpeed);
                	    routerInterface.setIfSpeedStatus(IfSpeedStatus.SET);
                	}
                	catch(Exception eLong) {
                	    // Now set to unset
                	    routerInterface.setIfSpeed(UNSET_VALUE);
                	    // Check if it is a valid Ifspeed. If not, set to other
                	    try {
                		 routerInterface.setIfSpeedStatus(IfSpeedStatus.valueOf(tempIfSpeed));
                	    }
                	    catch(Exception enumException) {
                            routerInterface.setIfSpeedStatus(IfSpeedStatus.OTHER);
                	    }
                	}
            	    }
            	    catch(Exception e) {
            		// Any failure outside the two inner handlers falls back to NOT_SET with the
            		// unset speed.
            		routerInterface.setIfSpeedStatus(IfSpeedStatus.NOT_SET);
            		routerInterface.setIfSpeed(UNSET_VALUE);
            	    }
                }
                else {
                    routerInterface.setIfSpeedStatus(IfSpeedStatus.NOT_SET);
                    routerInterface.setIfSpeed(UNSET_VALUE);
                }
                
                // A missing administrative status defaults to NOT_CONFIGURED and a missing
                // operational status to NOT_PRESENT. Present values pass through the
                // generic-to-core converters.
                if(nwIntfProps.hasAdministrativeStatus())
                    routerInterface.setAdministrativeStatus(GDStoreConfigUtils.convertAdminStatusFromGenericToCore(nwIntfProps.getAdministrativeStatus()));
                else  
                    routerInterface.setAdministrativeStatus(com.pelvanix.model.core.AdministrativeStatus.NOT_CONFIGURED);

                if(nwIntfProps.hasOperationalStatus()) 
                    routerInterface.setOperationalStatus(GDStoreConfigUtils.convertOperStatusFromGenericToCore(nwIntfProps.getOperationalStatus()));
                else
                    routerInterface.setOperationalStatus(com.pelvanix.model.core.OperationalStatus.NOT_PRESENT);

                if(nwIntfProps.hasPhysicalAddress()) 
                    routerInterface.setPhysicalAddress(nwIntfProps.getPhysicalAddress());
                else
                    routerInterface.setPhysicalAddress(null); 

                // If vlan exist, consider first one and ignore rest
                if(NullOrEmpty.isFalse(nwIntfProps.getVlansList())) {
                    Vlan vlan = nwIntfProps.getVlansList().iterator().next();
                    routerInterface.setVlan(com.pelvanix.model.core.Vlan.create(vlan.getStart(), vlan.getEnd()));
                }

                if(nwIntfProps.hasDuplex()) 
                    routerInterface.setDuplex(GDStoreConfigUtils.convertDuplexTypeFromGenericToCore(nwIntfProps.getDuplex()));
                else 
                    routerInterface.setDuplex(DuplexType.OTHER); 

                if(nwIntfProps.hasConnected()) 
                    routerInterface.setConnected(nwIntfProps.getConnected());
                else 
                    routerInterface.setConnected(false);
                
                // Need to set routerDevice at routerInterface level
                String routerDeviceGuid = RouterGuidUtils.getRouterDeviceGuid(managerId,
                        nwIntfProps.getDevice().getFqdn());
                routerInterface.setRouterDevice(sessionUtils.createRef(customerId, routerDeviceGuid,
                        ObjectType.ROUTER_DEVICE));
                
                // The stored router device is read back so that this interface can be added to its
                // interface list.
                RouterDevice routerDevice = (RouterDevice) sessionUtils.get(customerId, routerDeviceGuid, ObjectType.ROUTER_DEVICE, BaseCoreEntity.PropertyName._canonical.name()).get();
                if( null != routerDevice) {
                    Reference routerInterfaceRef = sessionUtils.createRef(customerId, routerInterfaceGuid, ObjectType.ROUTER_INTERFACE);
                    // The membership check keeps the reference from being added twice and skips
                    // the store when nothing changed, for example when an import is re-run.
                    if( !routerDevice.hasRouterInterface(routerInterfaceRef)) {
                        routerDevice.addRouterInterface(routerInterfaceRef);
                        // store it
                        session.store(customerId, BaseCoreEntity.PropertyName._canonical.name(), routerDevice, debugContext);
                    }
                }
                
            } else {
                routerInterface.setMtu(UNSET_VALUE);
                routerInterface.setIfSpeedStatus(IfSpeedStatus.NOT_SET);
                routerInterface.setIfSpeed(UNSET_VALUE);
                routerInterface.setAdministrativeStatus(com.pelvanix.model.core.AdministrativeStatus.UP);
                routerInterface.setOperationalStatus(com.pelvanix.model.core.OperationalStatus.UP);
                routerInterface.setPhysicalAddress(null); 
                routerInterface.setVlan(null);
                routerInterface.setDuplex(null);
                routerInterface.setConnected(false);
                
            }

            // set ip addresses.  we do not support multiple ips, only a single one is added
            Set<IpAddress> ipAddresses = new HashSet<IpAddress>();
            // Addresses are collected into a set, so rows with the same address and prefix
            // collapse into one. The address is added to the interface only when exactly one
            // distinct address remains; with two or more, none is added.
            for(IPAddress ipAddr : ri.getIpAddressesList()) {
            	ipAddresses.add(IpAddress.create(ipAddr.getIpAddr(), ipAddr.getPrefixLen()));
            }
            if(0 != ipAddresses.size() ) {
            	if(ipAddresses.size() == 1) {
            		IpAddress ipAddr = ipAddresses.iterator().next();
            		RouterInterfaceHelper.addIpAddress(ipAddr.getIpAddress(), ipAddr.getPrefixLength(), routerInterface);
            	}else if(ipAddresses.size() > 1) {
            	}
            }
            
            String loadbalancedIpAddr = null;
            // The load-balanced address stays null unless the message carries one with an IP set,
            // and it is passed on as null in that case.
            if(ri.hasLoadBalancedIpAddress() && ri.getLoadBalancedIpAddress().hasIpAddr()) {
            	loadbalancedIpAddr = ri.getLoadBalancedIpAddress().getIpAddr();
            }
            
            LoadBalancedProtocol loadbalancedProtocol = null;
            if(ri.hasLoadBalancedProtocol()) {
            	// A protocol name that is not a LoadBalancedProtocol constant leaves the protocol
            	// null, and that case skips the load-balancer step below.
            	try {
            		loadbalancedProtocol = (LoadBalancedProtocol.valueOf(ri.getLoadBalancedProtocol()));
                }catch(Exception e) {
                	
                }
            }
            
            LoadbalanceStateAndIpHandler lbHandler = new LoadbalanceStateAndIpHandler(session);
            String lbState = null;
            if(ri.hasLbState()) {
            	lbState = ri.getLbState();
            }
            // Load-balancer processing needs both a state and a known protocol. The load-balanced
            // address may still be null here.
            if(lbState != null && loadbalancedProtocol != null) {
            	lbHandler.process(customerId, routerInterface, lbState, loadbalancedIpAddr, loadbalancedProtocol);
            }
            
            routerInterface.setInterfaceName(ri.getCprops().getName());
            // The VRF link goes through getRef, so a LogicalRouter reference resolves to the guid
            // that storeVrfs assigned.
            if( ri.hasLogicalRouter()) {
                routerInterface.setRouter(getRef(configStore, ri.getLogicalRouter(), customerId, managerId));
            }
           
            ConfigStoreUtils.store(customerId, configStore, routerInterface, BaseCoreEntity.PropertyName._canonical.name(), System.currentTimeMillis(),
                    false);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
        stopwatch.stop();
    }
	
	/**
	 * Rebuilds the whole MAC table from the parsed rows and writes it onto the switch device's
	 * runtime record, replacing any table that was set before.
	 */
	private static void storeMacTable(ISession session, SessionUtils sessionUtils, String managerId, 
			Map<String, com.pelvanix.model.genericdevice.MacRow.Builder> macRowMap) throws Exception{
		final int customerId = 1;
		
		MacAddressTable macAddressTable = new MacAddressTable();
		// One table row is created per map entry. Each row carries the MAC address, the VLAN id
		// and a reference to its switch port.
		macRowMap.values().forEach(mr -> {
					MacAddressRow macAddressRow = new MacAddressRow();
					macAddressRow.setMac(mr.getMac());
					macAddressRow.setVlanId(mr.getVlanId());
					// The port guid is computed from the manager id and the port fqdn, so that the
					// reference points at the switch port stored by storeSwitchPorts.
					String portGuid = CiscoUtils.getObjectGuid(managerId, mr.getSwitchPort().getFqdn());
					macAddressRow.setSwitchPort(sessionUtils.createRef(customerId, portGuid, ObjectType.SWITCH_PORT));
					macAddressTable.addRow(macAddressRow);
		});

		String l3DeviceGuid = CiscoUtils.getObjectGuid(managerId, managerId);
		// Loaded or created under the runtime property rather than the canonical one, and stored
		// directly through the session.
		L3SwitchDeviceRuntime deviceRuntime = (L3SwitchDeviceRuntime)sessionUtils.getOrCreateObject(customerId, l3DeviceGuid, ObjectType.CISCO_L3SWITCH_DEVICE, BaseCoreEntity.PropertyName._runtime.name());
		deviceRuntime.setMacAddTable(macAddressTable);
		session.store(customerId, BaseCoreEntity.PropertyName._runtime.name(), deviceRuntime, debugContext);
	}
	
	/**
	 * Stores one VRF as a physical logical router together with every IPv4 CIDR route in its route
	 * list. The routes are written before the VRF that references them.
	 */
	private static void storeVrfs(ConfigStore configStore, SessionUtils sessionUtils, com.pelvanix.model.genericdevice.LogicalRouter.Builder vrf) throws Exception {
		Stopwatch stopwatch = Stopwatch.createStarted();
		try {
			String managerId = vrf.getCprops().getManagerId();
			// RouterGuidUtils derives the guid the same way getRef does for LogicalRouter
			// references, so the router device's logical router set and router interfaces resolve
			// to this object.
			String vrfGuid = RouterGuidUtils.getLogicalRouterGuid(managerId, vrf.getCprops().getFqdn());
	
	    	com.pelvanix.model.core.routing.LogicalRouter vrfTemp = (com.pelvanix.model.core.routing.LogicalRouter) sessionUtils.getOrCreateObject(
	    			customerId, vrfGuid, ObjectType.LOGICAL_ROUTER, BaseCoreEntity.PropertyName._canonical.name());
	
	    	Reference vrfRef = sessionUtils.createRef(customerId, vrfGuid, ObjectType.LOGICAL_ROUTER);
	
	    	// The object takes its model key from the reference, so the object and every reference
	    	// to it share one key.
	    	vrfTemp.setModelKey(vrfRef.getModelKey());
	
	    	vrfTemp.setManager(getManagerRef(configStore, managerId, customerId));
	    	vrfTemp.setName(vrf.getCprops().getName());
	    
	    	vrfTemp.setObjectGuid(vrfGuid);
	    	vrfTemp.setVendorId(vrf.getCprops().getVendorId());
	    	// An empty or missing interface list becomes an empty reference set through
	    	// emptyIfNull.
	    	vrfTemp.setRouterInterfaces(getRefs(configStore, 
	    			CollectionUtils.emptyIfNull(vrf.getRouterInterfacesList()), customerId, managerId));
	    	
	    	vrfTemp.setObjectSubTypesEnum(new ObjectType [] { ObjectType.PHYSICAL_ROUTER });
	    	// Uses the same router device guid derivation as storeRouterInterfaces.
	    	String routerDeviceGuid = RouterGuidUtils.getRouterDeviceGuid(managerId, vrf.getDevice().getFqdn());
	    	vrfTemp.setRouterDevice(sessionUtils.createRef(customerId, routerDeviceGuid, ObjectType.ROUTER_DEVICE));
	    	// Every route in this VRF is linked to the switch device through this reference.
	    	String deviceGuid = CommonUtils.getObjectGuid(vrf.getDevice().getFqdn(), managerId);
	    	Reference l3SwitchDeviceRef = sessionUtils.createRef(customerId, deviceGuid, ObjectType.CISCO_L3SWITCH_DEVICE);
	
	    	// now update routes
	    	Map<ModelKey, Route> allRoutes = new HashMap<ModelKey, Route>();
	    	// Routes whose network is not an IPv4 CIDR are skipped before any field is set, so
	    	// they get no guid and are not stored.
	    	for (com.pelvanix.model.genericdevice.Route gdRoute : (CollectionUtils.emptyIfNull(vrf.getRoutesList()))) {
	    		Route route = new Route();
		    	
		    	// only IPv4 CIDR networks are stored
		    	if(!IpAddressUtils.isIPv4CIDR(gdRoute.getNetwork()))
		    	    continue;
		    	
		    	route.setNetwork(gdRoute.getNetwork());
		    	
		    	boolean isDirect = false;
		    	
		    	if(gdRoute.hasInterfaceName()) {
		    		route.setInterfaceName(gdRoute.getInterfaceName()); // assocate interface to route even if no gweway for that ipsubnet
		    	}
		    	
		    	if(gdRoute.hasNextHop()) {
		    		// A next hop of DIRECT, compared case-insensitively, leaves the next hop null
		    		// and marks the route as directly connected.
		    		if(gdRoute.getNextHop().equalsIgnoreCase("DIRECT")) { // valid destinationRoute where next hop is not set
		    			route.setNextHop(null);
		    			isDirect = true;
		    		}else {
		    			route.setNextHop(gdRoute.getNextHop());
		    		}
		    	}
	
		    	if(gdRoute.hasRouteType()) {
		    		if(isDirect)
		    			route.setSourceProtocol("direct");
		    		else
		    			route.setSourceProtocol(gdRoute.getRouteType());
		    	}else {
		    		if(isDirect)
		    			route.setSourceProtocol("direct");
		    	}
	
		    	route.setDevice(l3SwitchDeviceRef);
		    	route.setLogicalRouter(vrfRef);
		    	// The route guid is computed only after network, interface, next hop, protocol,
		    	// device and VRF are set, because the whole route is passed in along with the VRF
		    	// guid.
		    	String routeGuid = RouterGuidUtils.getRouteGuid(vrfTemp.getObjectGuid(), route);
		    	route.setObjectGuid(routeGuid);
		    	route.setModelKey(sessionUtils.getOrCreateModelKey(customerId, routeGuid, ObjectType.ROUTE));
	
		    	allRoutes.put(route.getModelKey(), route);
		    	// The VRF references each route by its model key, and each route is stored as soon
		    	// as it is complete.
		    	vrfTemp.addRoute(new Reference(route.getModelKey()));
		    	ConfigStoreUtils.store(customerId, configStore, route,
		    			BaseCoreEntity.PropertyName._canonical.name(), System.currentTimeMillis(), true);
			}
	    	// The VRF is written after all of its routes, so its route references point at objects
	    	// that are already stored.
	    	ConfigStoreUtils.store(customerId, configStore, vrfTemp, BaseCoreEntity.PropertyName._canonical.name(), System.currentTimeMillis(), true);
	    	
			}
		catch (Exception e) {
			// Rethrown unchanged if unchecked, otherwise wrapped, so one failing VRF stops the
			// import.
			throw Throwables.propagate(e);
		}
		stopwatch.stop();
	}

    /**
     * Stores one port channel as a bundled switch port. It copies the common interface properties,
     * sets the device link and records the active and passive member ports.
     */
    private static void storePortChannels(ConfigStore configStore, SessionUtils sessionUtils,
			com.pelvanix.model.genericdevice.PortChannel.Builder pc) {
        try {

            String managerId = pc.getCprops().getManagerId();
            
            CommonProps cprops = pc.getCprops();
            
            String portChannelGuid = generateGuid(managerId, cprops.getFqdn());
            BundledSwitchPort bsp = (BundledSwitchPort) sessionUtils.getOrCreateObject(customerId, portChannelGuid,
                    ObjectType.BUNDLED_SWITCH_PORT, BaseCoreEntity.PropertyName._canonical.name());
            bsp.setManager(getManagerRef(configStore, managerId, customerId));
            bsp.setName(cprops.getName());
            bsp.setPortKey(cprops.getName()); // FIXME L3 portKey? Or move to common properties?
            bsp.setVendorId(cprops.getVendorId());

            // Setting of ports
            GDStoreConfigUtils.populateNetworkInterfaceProps(bsp, pc.getNwIntfProps());
            
            // As for switch ports, the device reference is cleared to null when the interface
            // properties name no device.
            if (pc.hasNwIntfProps() && pc.getNwIntfProps().hasDevice()) {
                bsp.setDevice(
                        getRef(configStore, pc.getNwIntfProps().getDevice(), customerId, managerId));
            } else {
                bsp.setDevice(null);
            }
            
            // Member ports become references through getRef, using the type carried by each
            // reference. An empty or missing list yields an empty set.
            bsp.setActivePorts(getRefs(configStore, CollectionUtils.emptyIfNull(pc.getActivePortsList()), customerId, managerId));
            bsp.setPassivePorts(getRefs(configStore, CollectionUtils.emptyIfNull(pc.getPassivePortsList()), customerId, managerId));

            ConfigStoreUtils.store(customerId, configStore, bsp, BaseCoreEntity.PropertyName._canonical.name(),
                    System.currentTimeMillis(), false);

        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
		
	}

	
    /**
     * Resolves each peer entry to the model key of a stored switch device, trying three lookups in
     * turn: the hostname guid, the IP guid, then a scan by hostname. Peers that match nothing are
     * left out, so the result can be smaller than the peer list, and it is empty when no peer
     * resolves.
     */
    private static Set<Reference> getPeerDeviceReferences(SessionUtils sessionUtils, ISession session, L3SwitchDevice.Builder gdL3SwitchDevice) throws Exception {
        Set<Reference> peerDevicesReferences = new HashSet<Reference>();
        for(PeerInfo peerInfo : gdL3SwitchDevice.getPeerInfoList()) {

            // Computing the guid and model key for the peer device. Try first with host name, then with IP.
            String guid = new GenericGuid(peerInfo.getIpAddress(), peerInfo.getHostname()).getGuid();
            // Each lookup only reads model keys and does not create them, which is why a null key
            // signals that no match was found.
            ModelKey ciscoL3SwitchDeviceMk = sessionUtils.getModelKey(customerId, guid, ObjectType.CISCO_L3SWITCH_DEVICE);
            if(ciscoL3SwitchDeviceMk == null) {
                guid = new GenericGuid(peerInfo.getIpAddress(), peerInfo.getIpAddress()).getGuid();
                ciscoL3SwitchDeviceMk = sessionUtils.getModelKey(customerId, guid, ObjectType.CISCO_L3SWITCH_DEVICE);
            } 

            // If none of the guids matched, try to recover by comparing the peer's hostname with the hostname of existing devices
            if (ciscoL3SwitchDeviceMk == null) {
                // The scan loads every stored switch device's canonical entity, so its cost grows
                // with the number of devices in the store. It runs only for peers that neither
                // guid matched.
                ListenableFuture<Iterable<ModelKey>> l3switchDevice = session.getAllModelKeys(customerId, ObjectType.CISCO_L3SWITCH_DEVICE, BaseCoreEntity.PropertyName._canonical.name());
                Iterator<ModelKey> iterator = l3switchDevice.get().iterator();
                while (iterator.hasNext()) {
                    ModelKey mk = iterator.next();
                    ListenableFuture<IEntity> iEntityListenableFuture = session.get(mk, BaseCoreEntity.PropertyName._canonical.name());
                    // Keys whose entity is missing or of another class yield null and are passed
                    // over.
                    CiscoL3SwitchDevice entity = iEntityListenableFuture.get() != null && iEntityListenableFuture.get() instanceof CiscoL3SwitchDevice ? (CiscoL3SwitchDevice) iEntityListenableFuture.get() : null;
                    // Devices with no hostname are skipped. The first device whose hostname
                    // matches, ignoring case, wins, and the scan stops.
                    if (entity != null && entity.getHostname() != null &&  entity.getHostname().equalsIgnoreCase(peerInfo.getHostname())) {
                      ciscoL3SwitchDeviceMk = mk;
                      break;
                    }
                }
            }

            // If model key is found, add it to model references. Otherwise it is skipped.
            if(ciscoL3SwitchDeviceMk != null)
                peerDevicesReferences.add(new Reference(ciscoL3SwitchDeviceMk));
        }
        return peerDevicesReferences;
    }
    
    /**
     * Creates the L3SwitchManager for the given manager id if it isn't stored yet.
     * 
     */
    static void storeManager(ConfigStore configStore, String managerId, int customerId) {
        try {
            // The manager id string doubles as the guid, name, IP address and manager id of the
            // manager object. getManagerRef relies on the same guid when it builds manager
            // references.
            Optional<L3SwitchManager> op= ConfigStoreUtils.retrieveCanonicalObjectByGuid(customerId, configStore, managerId,
                    L3SwitchManager.ENTITY_TYPE, L3SwitchManager.class, System.currentTimeMillis());
            if(!op.isPresent()) {
                final long timeStamp = System.currentTimeMillis();
                L3SwitchManager manager = new L3SwitchManager();
                manager.setObjectGuid(managerId);
                manager.setName(managerId);
                manager.setIpAddress(managerId);
                manager.setManagerId(managerId);
                ConfigStoreUtils.store(customerId, configStore, manager,
                       BaseCoreEntity.PropertyName._canonical.name(), timeStamp, manager.getClass().getName(), true);
            }
        } catch (Exception e) {
            // Any failure in the lookup or the store is wrapped in a RuntimeException, which ends
            // the import.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Builds the manager reference from the host string as the guid, which matches the guid that
     * storeManager assigns.
     */
    static Reference getManagerRef(ConfigStore configStore, String managerHost, int customerId) {
        return ProgramUtils.createCanonicalRef(configStore, customerId, managerHost, L3SwitchManager.ENTITY_TYPE,
                managerHost);
    }
    
    /**
     * Collects the references into a set, so duplicates collapse. An empty input gives an empty
     * set.
     */
    protected static Set<Reference> getRefs(ConfigStore configStore, Collection<ObjectReference> gdRefs,
            int customerId, String managerId) {
        Set<Reference> retVal = new HashSet<>();
        for (ObjectReference gdRef : gdRefs) {
            retVal.add(getRef(configStore, gdRef, customerId, managerId));
        }
        return retVal;

    }

    /**
     * Maps a generic reference to a store reference by picking the core entity type from the
     * reference's type string and deriving the guid from its fqdn and the manager id.
     */
    protected static Reference getRef(ConfigStore configStore, ObjectReference gdRef, int customerId,
            String managerId) {

        String entityType = null;
        String entityId = gdRef.getFqdn();
        String entityGuid = null;
        // A match needs getType to equal the generic model class's full name. Any other type
        // string leaves entityType null, and it is passed to createCanonicalRef as null.
        if (RouterInterface.class.getName().equals(gdRef.getType())) {
            entityType = "com.pelvanix.model.core.RouterInterface.config";
        } else if (L3SwitchDevice.class.getName().equals(gdRef.getType())) {
            entityType = "com.pelvanix.model.core.CiscoL3SwitchDevice.config";
        } else if (SwitchPort.class.getName().equals(gdRef.getType())) {
            entityType = com.pelvanix.model.core.SwitchPort.ENTITY_TYPE;
        } else if (PortChannel.class.getName().equals(gdRef.getType())) {
            entityType = BundledSwitchPort.ENTITY_TYPE;
        } else if (LogicalRouter.class.getName().equals(gdRef.getType())) {
            entityType = com.pelvanix.model.core.routing.LogicalRouter.ENTITY_TYPE;
            // Logical routers are the only type with their own guid derivation, which matches the
            // one storeVrfs uses.
            entityGuid = RouterGuidUtils.getLogicalRouterGuid(managerId, entityId);
        } else if (com.pelvanix.model.genericdevice.Route.class.getName().equals(gdRef.getType())) {
            entityType = Route.ENTITY_TYPE;
        }
        // Every other type uses the GenericGuid of the fqdn and the manager id, the same
        // combination as generateGuid, so references match the guids of stored ports, port
        // channels, interfaces and devices.
        if (null == entityGuid) {
            // guid combines the entity id with the manager id
            entityGuid = new GenericGuid(entityId, managerId).getGuid();
        }
        return ProgramUtils.createCanonicalRef(configStore, customerId, entityGuid, entityType);
    }
}
