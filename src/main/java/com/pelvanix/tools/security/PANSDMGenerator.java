/*
 * Builds a text-format file of self-describing messages (SDMs) for a PAN manager inventory, from a
 * text-format PANSecurityRequests spec given on the command line. Each request list in the spec is
 * indexed by its mor key. The process* methods then replace each placeholder value with a model
 * object built from the request, resolving every referenced mor through the shared mor-to-name
 * map. The resulting objects are wrapped into entities, serialized to JSON inside config SDMs, and
 * written after them come one inventory SDM per object kind listing its mor keys. The maps must be
 * filled and processed in the order that generate uses, because later steps read the values that
 * earlier steps store.
 */
package com.pelvanix.tools.security;

import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.dataproviders.core.impl.pan.PANConfigHandler;
import com.pelvanix.dataproviders.core.impl.pan.southbound.PANInventory;
import com.pelvanix.model.pan.PanAddress;
import com.pelvanix.model.pan.PanAddressGroup;
import com.pelvanix.model.pan.PanAddressbase;
import com.pelvanix.model.pan.PanAddressbaseEntity;
import com.pelvanix.model.pan.PanDeviceGroup;
import com.pelvanix.model.pan.PanDeviceGroupEntity;
import com.pelvanix.model.pan.PanEntity;
import com.pelvanix.model.pan.PanFirewall;
import com.pelvanix.model.pan.PanFirewallEntity;
import com.pelvanix.model.pan.PanManagerInfo;
import com.pelvanix.model.pan.PanManagerInfoEntity;
import com.pelvanix.model.pan.PanMembership;
import com.pelvanix.model.pan.PanReference;
import com.pelvanix.model.pan.PanRule;
import com.pelvanix.model.pan.PanService;
import com.pelvanix.model.pan.PanServicebase;
import com.pelvanix.model.pan.PanServicebaseEntity;
import com.pelvanix.model.protobufs.MORNameEntry;
import com.pelvanix.model.protobufs.PANAddressGroupRequest;
import com.pelvanix.model.protobufs.PANAddressRequest;
import com.pelvanix.model.protobufs.PANFirewallRequest;
import com.pelvanix.model.protobufs.PANFirewallRuleRequest;
import com.pelvanix.model.protobufs.PANSecurityRequests;
import com.pelvanix.model.protobufs.PANServiceAppRequest;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.InventorySDMUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.tuple.Pair;

public class PANSDMGenerator {

    /**
     * Option names for the command line; main registers them on the shared options and generate
     * reads their values by the same names.
     */
    private static final String FLAG_TIME_STAMP = "timeStamp";
    private static final String FLAG_SPEC = "specFile";
    private static final String FLAG_OUT_PREF = "outPrefix";
    private static final String FLAG_PAN_MAN = "panManager";
    private static final String FLAG_NSX_MAN = "nsxManager";
    private static final String FLAG_CUSTOMER_ID = "customerId";

    /**
     * Static and shared by every instance; main adds all options before it parses the arguments.
     */
    private static final Options options = new Options();
    private static final String MOR_FIELD = "mor";

    /**
     * Customer id stamped on every SDM produced; it stays 1 unless main parses the customerId
     * option before generate runs.
     */
    private static int CUSTOMER_ID = 1;

    /**
     * Opened and closed within generate; writeSDM must only be called while it is open.
     */
    private BufferedWriter configOut;
    private PANSecurityRequests requests;

    private String panManager;
    private String nsxManager;

    /**
     * Name and entity-type details for every mor in the spec; each right side stays null, and all
     * getPanReference lookups depend on this map.
     */
    private final Map<String, Pair<MORNameEntry, Object>> morToDetailMap = new HashMap<>();
    /**
     * Keyed by mor. populateMap sets each right side to null, and the matching process method
     * replaces it with the built model object or entity.
     */
    private final Map<String, Pair<PANAddressGroupRequest, PanAddressGroup>> addressGroupMap = new HashMap<>();
    private final Map<String, Pair<PANFirewallRequest, PanFirewallEntity>> firewallMap = new HashMap<>();
    private final Map<String, Pair<PANFirewallRuleRequest, PanRule>> firewallRuleMap = new HashMap<>();
    private final Map<String, Pair<PANServiceAppRequest, PanService>> serviceAppMap = new HashMap<>();
    private final Map<String, Pair<PANAddressRequest, PanAddress>> addressMap = new HashMap<>();

    /**
     * Stays zero until generate reads the option; any value of zero or below is replaced by the
     * current clock time.
     */
    private long timestamp;

    /**
     * Indexes messages of any request type by the string value of their field named mor, pairing
     * each with a null right side for later processing. The field descriptor is found by name
     * rather than through a typed getter, so one method serves every request type. getAllFields
     * lists only fields that are set, so the lookup moves on to later messages until one carries a
     * mor value. If two messages share a mor, the later one replaces the earlier one.
     */
    @SuppressWarnings("unchecked")
    private <T extends Message, P> void populateMap(List<T> list, Map<String, Pair<T, P>> map) {
        // Cached across iterations so the field search runs only until the first message that has
        // mor set.
        Descriptors.FieldDescriptor morField = null;
        for (T next : list) {
            if(morField == null){
                //look up the mor field by name so any request type can be mapped
                for(Descriptors.FieldDescriptor field: next.getAllFields().keySet()){
                    if(field.getName().equals(MOR_FIELD)){
                        morField = field;
                        break;
                    }
                }
            }

            // Messages seen before any mor field is found are skipped and never enter the map.
            if (morField != null) {
                // The cast assumes mor is a string field; a field of another type would throw
                // ClassCastException here.
                map.put((String) next.getField(morField), Pair.of(next, null));
            }
        }

    }

    /**
     * Drives the whole run: reads the options, parses the spec, fills and processes the maps,
     * builds the singleton base, manager and device group entities, and writes all SDMs to one
     * file. Every mor that any request references must appear in the spec's mor map, since each
     * lookup dereferences the result.
     */
    private void generate(CommandLine cmd) throws IOException {

        panManager = cmd.getOptionValue(FLAG_PAN_MAN);
        nsxManager = cmd.getOptionValue(FLAG_NSX_MAN);

        // The output name is the prefix plus a fixed suffix; for example, an outPrefix of /tmp/run
        // writes /tmp/run.config.sdm, replacing any existing file.
        this.configOut =
                new BufferedWriter(
                        new FileWriter(cmd.getOptionValue(FLAG_OUT_PREF)
                                       + ".config.sdm"));
        // The finally block closes the writer even when parsing or building fails, so a partial
        // file may remain on disk.
        try {

        if (cmd.hasOption(FLAG_TIME_STAMP)) {
            this.timestamp = Long.parseLong(cmd.getOptionValue(FLAG_TIME_STAMP));
        }
        // Covers both a missing option and an explicit value such as 0 or -5, so every SDM in the
        // run carries one shared positive timestamp.
        if (this.timestamp <= 0) {
            this.timestamp = Clock.instance().getCurrentTimeMillis();
        }

        // read in the securityRequests and create sdm's
        String spec = CommonUtils.readFile(cmd.getOptionValue(FLAG_SPEC));
        PANSecurityRequests.Builder b = PANSecurityRequests.newBuilder();
        // Parses the text-format spec into the builder; malformed text throws
        // TextFormat.ParseException, which is an IOException and is passed on to the caller.
        TextFormat.merge(spec, b);
        requests = b.build();


        // Every map must be filled before any processing starts, because the process methods look
        // up mors across maps, for example firewall entries read rules from firewallRuleMap.
        populateMap(requests.getMorMap().getEntriesList(), morToDetailMap);
        populateMap(requests.getAddressGroupList(), addressGroupMap);
        populateMap(requests.getAddresssList(), addressMap);
        populateMap(requests.getFirewallList(), firewallMap);
        populateMap(requests.getFirewallRuleList(), firewallRuleMap);
        populateMap(requests.getServiceAppList(), serviceAppMap);

        // Order matters: each process call replaces null right sides with built objects. The
        // address and service base maps, and the firewall lookup after these calls, read those
        // right sides, so moving them earlier would read nulls. processFirewallData builds the
        // rules itself before it attaches them to firewalls.
        processAddressGroups();
        processAddresses();
        processFirewallData();
        processServiceApps();

        //create address base
        Map<String, Pair<Object, PanAddressbaseEntity>> addressDataMap = createAddressDataMap();
        //create service base
        Map<String, Pair<Object, PanServicebaseEntity>> serviceDataMap = createServiceDataMap();

        //create pan manager data
        Map<String, Pair<Object, PanManagerInfoEntity>> managerDataMap = createManagerDataMap(requests.getVmSeriesDeviceGroupMor());
        //find vmseries fw
        String fwMor = getVMSeriesFWMor(firewallMap, requests.getVmSeriesDeviceGroupMor());
        //create vmseries dg
        Map<String, Pair<Object, PanDeviceGroupEntity>> deviceGroupDataMap = createDGDataMap(requests.getVmSeriesDeviceGroupMor(),fwMor);

        /*
         * Generate the config sdm's, with the upstream type to be consumed by collector
         */
        List<SelfDescribingMessageDO> addressSDMs = this.generateConfigSDM(addressDataMap,
                getUpstreamType(PANInventory.PANInventoryTypeEnum.Addressbase), this.timestamp);
        // Produces one config SDM per processed firewall; the address base, service base, manager
        // and device group maps each hold a single entity and so yield one SDM each.
        List<SelfDescribingMessageDO> firewallSDMs = this.generateConfigSDM(firewallMap,
                getUpstreamType(PANInventory.PANInventoryTypeEnum.Firewall), this.timestamp);
        List<SelfDescribingMessageDO> managerSDMs = this.generateConfigSDM(managerDataMap,
                getUpstreamType(PANInventory.PANInventoryTypeEnum.Manager), this.timestamp);
        List<SelfDescribingMessageDO> serviceSDMs = this.generateConfigSDM(serviceDataMap,
                getUpstreamType(PANInventory.PANInventoryTypeEnum.Servicebase), this.timestamp);
        List<SelfDescribingMessageDO> dgSDMs = this.generateConfigSDM(deviceGroupDataMap,
                getUpstreamType(PANInventory.PANInventoryTypeEnum.DeviceGroup), this.timestamp);


        /*
         * generate inventory sdms
         */
        SelfDescribingMessageDO addressInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.Address.inventory",
                        addressMap.keySet(), this.timestamp, CUSTOMER_ID);
        // The inventory SDMs list only mor keys under a fixed type name. Addresses and address
        // groups get their own inventories even though their config travels only inside the single
        // address base SDM.
        SelfDescribingMessageDO agInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.AddressGroup.inventory",
                        this.addressGroupMap.keySet(), this.timestamp, CUSTOMER_ID);
        SelfDescribingMessageDO firewallInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.Firewall.inventory",
                        this.firewallMap.keySet(), this.timestamp, CUSTOMER_ID);
        SelfDescribingMessageDO policyInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.Policy.inventory",
                        this.firewallRuleMap.keySet(), this.timestamp, CUSTOMER_ID);
        SelfDescribingMessageDO serviceInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.Service.inventory",
                        this.serviceAppMap.keySet(), this.timestamp, CUSTOMER_ID);
        // The device group inventory holds exactly one key, the VM-series device group's entity id
        // from createDGDataMap.
        SelfDescribingMessageDO deviceGroupInv =
                InventorySDMUtils.generateInventorySDM(panManager, "com.pelvanix.model.pan.DeviceGroup.inventory",
                        deviceGroupDataMap.keySet(), this.timestamp, CUSTOMER_ID);


        // All config SDMs are written before any inventory SDM, each group flushed as it is
        // written.
        this.writeSDM(managerSDMs);
        this.writeSDM(dgSDMs);
        this.writeSDM(serviceSDMs);
        this.writeSDM(addressSDMs);
        this.writeSDM(firewallSDMs);



        // Each inventory SDM is wrapped in a one-element list so the same writeSDM loop and flush
        // serve it.
        this.writeSDM(Lists.newArrayList(addressInv));
        this.writeSDM(Lists.newArrayList(agInv));
        this.writeSDM(Lists.newArrayList(firewallInv));
        this.writeSDM(Lists.newArrayList(policyInv));
        this.writeSDM(Lists.newArrayList(serviceInv));
        this.writeSDM(Lists.newArrayList(deviceGroupInv));

        } finally {
            // Closing also flushes anything still buffered in the writer.
            configOut.close();
        }
    }

    /**
     * Returns the mor of a firewall whose processed entity references the given device group by
     * entity id. It must run after processFirewallData, because it reads the built entity from
     * each right side. When several firewalls match, the last one in HashMap iteration order wins;
     * when none match, it returns null.
     */
    private String getVMSeriesFWMor(Map<String, Pair<PANFirewallRequest, PanFirewallEntity>> firewallMap,
            String vmSeriesDeviceGroupMor) {
        String ret = null;
        for(Map.Entry<String, Pair<PANFirewallRequest, PanFirewallEntity>> entry: firewallMap.entrySet()){
            PanReference panReference = entry.getValue().getValue().getEntity()
                    .getDeviceGroup();
            // No break, so later matches overwrite earlier ones.
            if(vmSeriesDeviceGroupMor.equals(panReference.getEntityId())){
                ret = entry.getKey();
            }
        }

        return ret;
    }


    /**
     * Builds the single VM-series device group entity, keyed by its entity id, with a reference to
     * the chosen firewall. Both mors are resolved through morToDetailMap.
     */
    private Map<String, Pair<Object, PanDeviceGroupEntity>> createDGDataMap(String vmSeriesDeviceGroupMor, String fwMor) {
        PanReference dgRef = getPanReference(vmSeriesDeviceGroupMor);
        PanDeviceGroup deviceGroup = new PanDeviceGroup();
        deviceGroup.setName(dgRef.getName());
        deviceGroup.setContainsVMSeries(true);
        deviceGroup.setEntityId(dgRef.getEntityId());
        // Only one firewall is attached, namely the one getVMSeriesFWMor picked.
        deviceGroup.setFirewall(getPanReference(fwMor));

        PanDeviceGroupEntity entity = new PanDeviceGroupEntity();
        entity.setEntityType(PANInventory.PANInventoryTypeEnum.DeviceGroup.getEntityType());
        entity.setManagerId(panManager);
        entity.setEntityId(dgRef.getEntityId());
        entity.setEntity(deviceGroup);

        Map<String, Pair<Object, PanDeviceGroupEntity>> ret = new HashMap<>();
        // The left side is null because there is no source request; generateConfigSDM reads only
        // the right side.
        ret.put(entity.getEntityId(), Pair.of((Object)null, entity));
        return ret;
    }


    /**
     * Builds the single manager entity. The panManager option value serves at once as FQDN, IP
     * address, manager id, entity id and map key, and the device group list holds only the
     * VM-series group.
     */
    private Map<String, Pair<Object, PanManagerInfoEntity>> createManagerDataMap(
            String vmSeriesDeviceGroupMor) {

        PanManagerInfo panManagerInfo = new PanManagerInfo();
        panManagerInfo.getDeviceGroup().add(getPanReference(vmSeriesDeviceGroupMor));
        panManagerInfo.setFqdn(panManager);
        panManagerInfo.setIpAddress(panManager);
        // Uses the live clock rather than the run timestamp, so this value can differ from the SDM
        // timestamp set through the option.
        panManagerInfo.setLastSyncedTime(Clock.instance().getCurrentTimeMillis());
        panManagerInfo.setNsxIPAddress(nsxManager);
        panManagerInfo.setManagerId(panManager);
        // The status is always the fixed string Registered, whatever the spec contains.
        panManagerInfo.setStatus("Registered");

        Map<String, Pair<Object, PanManagerInfoEntity>> ret = new HashMap<>();

        PanManagerInfoEntity entity = new PanManagerInfoEntity();
        entity.setManagerId(panManager);
        entity.setEntityId(panManager);
        entity.setEntity(panManagerInfo);
        entity.setEntityType(PANInventory.PANInventoryTypeEnum.Manager.getEntityType());

        // Keyed by the manager value, as are the address and service base maps, so each of those
        // maps holds exactly one entry.
        ret.put(panManager, Pair.of( (Object)null, entity));
        return ret;
    }


    /**
     * Collects every processed service into one service base entity keyed by the manager. It must
     * run after processServiceApps, or the collected right sides are null.
     */
    private Map<String, Pair<Object, PanServicebaseEntity>> createServiceDataMap() {
        PanServicebase panServicebase = new PanServicebase();
        panServicebase.getService().addAll(getRights(serviceAppMap.values()));

        Map<String, Pair<Object, PanServicebaseEntity>> ret = new HashMap<>();

        PanServicebaseEntity entity = new PanServicebaseEntity();
        entity.setManagerId(panManager);
        entity.setEntityId(panManager);
        entity.setEntity(panServicebase);
        entity.setEntityType(PANInventory.PANInventoryTypeEnum.Servicebase.getEntityType());

        ret.put(panManager,  Pair.of( (Object)null, entity));

        return ret;
    }


    /**
     * Merges every processed address and address group into one address base entity keyed by the
     * manager. It must run after processAddresses and processAddressGroups.
     */
    private Map<String, Pair<Object, PanAddressbaseEntity>> createAddressDataMap() {
        PanAddressbase panAddressbase = new PanAddressbase();
        panAddressbase.getAddress().addAll(getRights(addressMap.values()));
        panAddressbase.getAddressGroups().addAll(getRights(addressGroupMap.values()));

        Map<String, Pair<Object, PanAddressbaseEntity>> ret = new HashMap<>();

        PanAddressbaseEntity entity = new PanAddressbaseEntity();
        entity.setManagerId(panManager);
        entity.setEntityId(panManager);
        entity.setEntity(panAddressbase);
        entity.setEntityType(PANInventory.PANInventoryTypeEnum.Addressbase.getEntityType());

        ret.put(panManager,  Pair.of( (Object)null, entity));

        return ret;
    }

    /**
     * Returns the right side of each pair as a HashSet, so values that are equal by equals
     * collapse into one and order is lost. A null collection gives an empty set.
     */
    private <P, T> Collection<T> getRights(Collection<Pair<P, T>> values) {
        Set<T> ret = new HashSet<>();
        if(values == null){
            return ret;
        }
        for (Pair<P, T> val : values) {
            ret.add(val.getRight());
        }
        return ret;
    }

    /**
     * A throwaway handler built with null arguments maps the entity type to the upstream SDM type
     * for the CONFIG property; it is rebuilt on every call.
     */
    private String getUpstreamType(PANInventory.PANInventoryTypeEnum moType){
        return new PANConfigHandler(null,null).getUpstreamType(moType.getEntityType(), PropertyTypeEnum.CONFIG);
    }

    /**
     * Writes each SDM in protobuf text format followed by a newline, so a reader must split on
     * message boundaries rather than on lines if the text form spans several lines.
     */
    private void writeSDM(List<SelfDescribingMessageDO> sdms) throws IOException {
        for (SelfDescribingMessageDO sdm : sdms) {
            configOut.write(TextFormat.printToString(sdm) + "\n");
        }
        configOut.flush();
    }

    /**
     * Makes one config SDM per map value from its right-side entity. Keys and left sides are
     * ignored, and each SDM id comes from the entity's own entity id.
     */
    private <T, P extends PanEntity> List<SelfDescribingMessageDO> generateConfigSDM(
            Map<?, Pair<T, P>> map, String sdmType, long ts) {
        List<SelfDescribingMessageDO> ret = new ArrayList<>();
        for (Pair<T, P> val : map.values()) {
            ret.add(generateConfigSDM((PanEntity) val.getRight(), sdmType, ts));
        }
        return ret;
    }


    /**
     * Replaces each address placeholder with a PanAddress built from its request, taking the name
     * from the mor map and using an empty description.
     */
    private void processAddresses() {
        for(Map.Entry<String, Pair<PANAddressRequest, PanAddress>> entry: addressMap.entrySet()){
            String mor = entry.getKey();
            // Each address mor must also be in the spec's mor map; a missing entry makes get
            // return null and the call fails.
            MORNameEntry morDetails =morToDetailMap.get(mor).getKey();

            PANAddressRequest addressRequest = entry.getValue().getKey();

            PanAddress address = new PanAddress();
            address.setEntityId(mor);
            address.setDescription("");
            address.setName(morDetails.getName());
            address.setDeviceGroup(getPanReference(addressRequest.getDeviceGroupMor()));
            address.setIpRange(addressRequest.getIpRanges());
            address.setIpNetmask(addressRequest.getIpNetmasks());
            address.setFqdn(addressRequest.getFqdn());

            // setValue on the entry is not a structural change, so replacing values while
            // iterating the HashMap is allowed.
            entry.setValue(Pair.of(addressRequest, address));
        }

    }


    /**
     * Replaces each service placeholder with a PanService; the request's port becomes the
     * destination port and its sourcePort the source port.
     */
    private void processServiceApps() {
        for(Map.Entry<String, Pair<PANServiceAppRequest, PanService>> entry: serviceAppMap.entrySet()){
            String mor = entry.getKey();
            MORNameEntry morDetails =morToDetailMap.get(mor).getKey();
            PANServiceAppRequest servAppRequest = entry.getValue().getKey();

            PanService panService = new PanService();
            panService.setName(morDetails.getName());
            panService.setEntityId(mor);

            panService.setDeviceGroup(getPanReference(servAppRequest.getDeviceGroupMor()));
            panService.setProtocol(servAppRequest.getProtocol());
            panService.setDestinationPort(servAppRequest.getPort());
            panService.setSourcePort(servAppRequest.getSourcePort());

            entry.setValue(Pair.of( servAppRequest, panService));

        }

    }

    /**
     * Builds a PanRule for every rule request and stores it back under the same mor, so
     * processFirewallData can attach rules by mor.
     */
    private void processFirewallRules() {
        for(Map.Entry<String, Pair<PANFirewallRuleRequest, PanRule>> entry: firewallRuleMap.entrySet()){
            String mor = entry.getKey();
            MORNameEntry morDetails =morToDetailMap.get(mor).getKey();
            PANFirewallRuleRequest fwRuleRequest = entry.getValue().getKey();

            PanRule firewallRule = createFirewallRuleFromRequest(morDetails, fwRuleRequest);
            entry.setValue(Pair.of(fwRuleRequest, firewallRule));
        }

    }

    /**
     * Converts one rule request into a PanRule. The action is the enum constant's name, and
     * sequence id, name and device group come from the request and the mor map. For service,
     * source and destination, an is-any flag replaces the listed mors with a single any reference;
     * otherwise each listed mor becomes a reference in list order.
     */
    private PanRule createFirewallRuleFromRequest(MORNameEntry morDetails,
            PANFirewallRuleRequest fwRuleRequest) {
        PanRule rule = new PanRule();
        rule.setSequenceId(fwRuleRequest.getSequenceId());
        rule.setEntityId(morDetails.getMor());
        rule.setDisabled(false);
        rule.setAction(fwRuleRequest.getAction().name());
        rule.setName(morDetails.getName());

        rule.setDeviceGroup(getPanReference(fwRuleRequest.getDeviceGroupMor()));
        // With isAnyService set, any listed service mors are ignored; an empty list with the flag
        // unset leaves the service list empty.
        if(!fwRuleRequest.getIsAnyService()){
            for(String serviceAppMor: fwRuleRequest.getServiceAppMorsList()){
                List<PanReference> serviceReferences = rule.getService();
                serviceReferences.add(getPanReference(serviceAppMor));
            }
        }else{
            List<PanReference> serviceReferences = rule.getService();
            serviceReferences.add(getANYPANRef());
        }

        // Source and destination memberships are created before they are filled, since the loops
        // below add to whatever getSource and getDestinations return.
        PanMembership sourceMembership = new PanMembership();
        sourceMembership.setNegate(false);
        rule.setSource(sourceMembership);

        if(!fwRuleRequest.getIsAnySource()){
            for(String sourceMor: fwRuleRequest.getSourceMorsList()){
                PanMembership source = rule.getSource();
                source.getMembers().add(getPanReference(sourceMor));
            }
        }else{
            PanMembership source = rule.getSource();
            source.getMembers().add(getANYPANRef());
        }

        PanMembership destMembership = new PanMembership();
        destMembership.setNegate(false);
        rule.setDestinations(destMembership);

        if(!fwRuleRequest.getIsAnyDest()){
            for(String destMor: fwRuleRequest.getDestinationMorsList()){
                PanMembership destinations = rule.getDestinations();
                destinations.getMembers().add(getPanReference(destMor));
            }
        }else{
            PanMembership destinations = rule.getDestinations();
            destinations.getMembers().add(getANYPANRef());
        }

        // Negation and disabled are always false, whatever the request says.
        rule.setTargetNegate(false);
        rule.setDisabled(false);
        // Each zone list gets exactly one entry, the request's single source or target zone value.
        rule.getFromZone().addAll(Lists.newArrayList(fwRuleRequest.getSourceZone()));
        rule.getToZone().addAll(Lists.newArrayList(fwRuleRequest.getTargetZone()));

        return rule;
    }

    /**
     * A fresh placeholder reference each call, with id and name any and type general, used when a
     * rule matches anything.
     */
    private PanReference getANYPANRef(){
        PanReference panReference = new PanReference();
        panReference.setEntityId("any");
        panReference.setName("any");
        panReference.setType("general");
        return panReference;
    }


    /**
     * Builds the rules first, then one firewall entity per firewall request. Each firewall gets
     * its own listed pre and post rules, looked up by mor, plus every shared rule.
     */
    private void processFirewallData() {
        processFirewallRules();

        // Shared rules are split by the pre flag. Non-shared rules reach a firewall only through
        // its own pre or post mor lists.
        Set<PanRule> preShared = new HashSet<>();
        Set<PanRule> postShared = new HashSet<>();
        for(Pair<PANFirewallRuleRequest, PanRule> val: firewallRuleMap.values()){
            PANFirewallRuleRequest ruleReq = val.getKey();
            if(ruleReq.getShared()){
                if(ruleReq.getPre()){
                    preShared.add(val.getValue());
                }else{
                    postShared.add(val.getValue());
                }
            }
        }


        // Every firewall receives the same shared rule sets, regardless of its device group.
        for(Map.Entry<String, Pair<PANFirewallRequest, PanFirewallEntity>> entry: firewallMap.entrySet()){
            String mor = entry.getKey();

            PANFirewallRequest fwRequest = entry.getValue().getKey();

            PanFirewall fw = new PanFirewall();
            fw.setDeviceGroup(getPanReference(fwRequest.getDeviceGroupMor()));
            fw.setEntityId(fwRequest.getMor());
            // The firewall's display name comes from the mor map entry for its own mor.
            PanReference firewallRef = getPanReference(fwRequest.getMor());
            fw.setName(firewallRef.getName());

            List<String> preRuleMors = fwRequest.getFirewallPreRuleMorsList();
            if(preRuleMors != null){
                for(String ruleMor: preRuleMors){
                    // Every listed rule mor must have a rule request in the spec; otherwise get
                    // returns null and this line fails. Rule order follows the request's list.
                    fw.getPreRule().add(firewallRuleMap.get(ruleMor).getValue());
                }
            }

            List<String> postRuleMors = fwRequest.getFirewallPostRuleMorsList();
            if(postRuleMors != null){
                for(String ruleMor: postRuleMors){
                    fw.getPostRule().add(firewallRuleMap.get(ruleMor).getValue());
                }
            }

            // Shared rules come from HashSets, so their order on the firewall is not defined.
            fw.getPreRuleShared().addAll(preShared);
            fw.getPostRuleShared().addAll(postShared);

            PanFirewallEntity entity = new PanFirewallEntity();
            entity.setManagerId(panManager);
            entity.setEntityId(mor);
            entity.setEntity(fw);
            entity.setEntityType(PANInventory.PANInventoryTypeEnum.Firewall.getEntityType());

            entry.setValue(Pair.of(fwRequest, entity));
        }

    }

    /**
     * Replaces each address group placeholder with a PanAddressGroup. Members are resolved through
     * the mor map in request order, and the filter is copied unchanged.
     */
    private void processAddressGroups() {
        for(Map.Entry<String, Pair<PANAddressGroupRequest, PanAddressGroup>> entry: addressGroupMap.entrySet()){
            String mor = entry.getKey();
            MORNameEntry morDetails =morToDetailMap.get(mor).getKey();

            PANAddressGroupRequest addressGroupRequest = entry.getValue().getKey();

            PanAddressGroup panAddressGroup = new PanAddressGroup();
            panAddressGroup.setName(morDetails.getName());
            for(String memberMor: addressGroupRequest.getMemberMorsList()){
                PanReference member = getPanReference(memberMor);
                panAddressGroup.getMember().add(member);
            }

            panAddressGroup.setEntityId(mor);
            panAddressGroup.setDescription("");
            panAddressGroup.setDeviceGroup(getPanReference(addressGroupRequest.getDeviceGroupMor()));
            panAddressGroup.setFilter(addressGroupRequest.getFilter());

            entry.setValue(Pair.of(addressGroupRequest, panAddressGroup));
        }

    }

    /**
     * Turns a mor into a reference carrying its name, mor and entity type from the spec's mor map.
     * The mor must be present in that map, or the lookup result is null and dereferencing it
     * fails.
     */
    private PanReference getPanReference(String mor){
        MORNameEntry morDetails =morToDetailMap.get(mor).getKey();
        PanReference panReference = new PanReference();
        panReference.setName(morDetails.getName());
        panReference.setEntityId(morDetails.getMor());
        panReference.setType(morDetails.getEntitytype());
        return panReference;
    }


    /**
     * Serializes the entity to JSON, stores the bytes in the SDM payload, and uses the entity id
     * as the SDM id with the run timestamp and customer id.
     */
    private static SelfDescribingMessageDO generateConfigSDM(PanEntity entity, String sdmType, long ts){

        return InventorySDMUtils.generateSDM(entity.getEntityId(), sdmType,
                ByteString.copyFrom(CommonUtils.serializeToJson(entity).getBytes()), ts, CUSTOMER_ID);
    }

    /**
     * Entry point: registers the options, requires the spec, output prefix, NSX manager and PAN
     * manager values, and applies an optional customer id before generating.
     */
    @SuppressWarnings("static-access")
    public static void main(String[] args) throws IOException, ParseException {

        /*
         * options
         */
        options.addOption(FLAG_SPEC, true, "Spec file location");
        options.addOption(FLAG_PAN_MAN, true, "PANManager ip");
        options.addOption(FLAG_NSX_MAN, true, "NSXManager ip");
        options.addOption(FLAG_OUT_PREF, true,
                "Fully qualified path prefix for sdm files to be generated.");
        options.addOption(FLAG_CUSTOMER_ID, true, "Optional customer id (1 is default)");
        options.addOption(FLAG_TIME_STAMP, true,
                "Optional time stamp in millis for smds (current time is default)");

        // BasicParser throws ParseException on unrecognized options, and main passes it on.
        CommandLine cmd = new BasicParser().parse(options, args);
        System.out.println("running with command: " + cmd.toString());

        // input options
        if (!cmd.hasOption(FLAG_SPEC) || !cmd.hasOption(FLAG_OUT_PREF) || !cmd.hasOption(FLAG_NSX_MAN)
                || !cmd.hasOption(FLAG_PAN_MAN)) {
            // Help is printed under a name that differs from the class name; the process exits
            // with status 1 when any required option is missing.
            new HelpFormatter().printHelp("SecuritySDMGenerator", options);
            System.exit(1);
        }
        if (cmd.hasOption(FLAG_CUSTOMER_ID)) {
            // A non-numeric value throws NumberFormatException here, before any output file is
            // opened.
            CUSTOMER_ID = Integer.parseInt(cmd.getOptionValue(FLAG_CUSTOMER_ID));
        }


        // A fresh instance is used, so all maps start empty for this run.
        new PANSDMGenerator().generate(cmd);
    }
}
