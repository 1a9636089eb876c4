/*
 * Reads a protobuf text-format spec of NSX requests, turns each request into an NSX model entity
 * and writes every entity as a self-describing message with a JSON payload into
 * "<prefix>.config.sdm". main registers and parses the command-line options, sets the static
 * customer id and hands the parsed line to generate. generate parses the spec, indexes each
 * request list by its "mor" field through populateMap, fills in the entity half of each map entry
 * with the matching process method, turns the entities into messages and writes them group by
 * group. The five maps are the shared state, and the call order matters: populateMap must run
 * before the process methods, and they must run before generateConfigSDM, because the entity slot
 * stays null until processed.
 */
package com.pelvanix.tools.nsx;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXManagedObjectTypeEnum;
import com.pelvanix.model.denormalized.FeatureInfo;
import com.pelvanix.model.protobufs.FabricFeatureRequests;
import com.pelvanix.model.protobufs.FabricFeatureResourceRequests;
import com.pelvanix.model.protobufs.FabricFeaturesEntityRequests;
import com.pelvanix.model.protobufs.FeaturesInfoEntityRequests;
import com.pelvanix.model.protobufs.NSXRecordEntityRequests;
import com.pelvanix.model.protobufs.NSXRequests;
import com.pelvanix.model.protobufs.RecordEntityRequests;
import com.pelvanix.model.protobufs.ResourceMemberRequests;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.VDSContextBackingRequests;
import com.pelvanix.model.protobufs.VdnScopeEntityRequests;
import com.pelvanix.model.protobufs.VdnScopeRequests;
import com.pelvanix.model.protobufs.VirtualWireEntityRequests;
import com.pelvanix.model.protobufs.VirtualWireRequests;
import com.pelvanix.model.vmware.nsx.v4_0.ClusterObj;
import com.pelvanix.model.vmware.nsx.v4_0.LogicalSwitch;
import com.pelvanix.model.vmware.nsx.v4_0.LogicalSwitchEntity;
import com.pelvanix.model.vmware.nsx.v4_0.Member;
import com.pelvanix.model.vmware.nsx.v4_0.NSXEntity;
import com.pelvanix.model.vmware.nsx.v4_0.NSXRecordEntity;
import com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureInfo;
import com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureInfoEntity;
import com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureStatus;
import com.pelvanix.model.vmware.nsx.v4_0.RecordEntity;
import com.pelvanix.model.vmware.nsx.v4_0.ResourceFabricStatus;
import com.pelvanix.model.vmware.nsx.v4_0.ResourceFabricStatusEntity;
import com.pelvanix.model.vmware.nsx.v4_0.Scope;
import com.pelvanix.model.vmware.nsx.v4_0.Type;
import com.pelvanix.model.vmware.nsx.v4_0.VdnScope;
import com.pelvanix.model.vmware.nsx.v4_0.VdnScopeEntity;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Creates config SDM files from a prototext spec of NSX requests.
 */
public class NSXSDMGenerator {

    /**
     * Option names given to commons-cli, so the command line spells them as given here, e.g.
     * -specFile and -outPrefix.
     */
    private static final String FLAG_SPEC = "specFile";
    private static final String FLAG_OUT_PREF = "outPrefix";
    private static final String FLAG_NSX_MAN = "nsxManager";
    private static final String FLAG_CUSTOMER_ID = "customerId";
    private static final String FLAG_TIME_STAMP = "timeStamp";
    /**
     * Filled by main just before parsing; no options exist until then.
     */
    private static final Options options = new Options();

    /**
     * Name of the protobuf field that populateMap reads from each request to key its map.
     */
    public static final String MOR_FIELD = "mor";
    /**
     * Created once when the class loads, so it changes from run to run; every switch, logical
     * switch, VDN scope, cluster object and member built in one run gets this same value.
     */
    public static final String VSM_UUID = UUID.randomUUID().toString().toUpperCase();

    /**
     * Mutable static that main overwrites from the customerId flag before generate runs; every
     * message takes its customer id from here.
     */
    public static int CUSTOMER_ID = 1;

    BufferedWriter configOut;
    NSXRequests requests;

    private String manager;
    /**
     * Stays 0 unless the timeStamp flag is given; generateConfigSDM treats 0 or a negative value
     * as "use the clock".
     */
    private long timeStamp;

    /**
     * Each map is keyed by mor. The left side holds the request and the right side the built
     * entity, which is null until the process method runs. As these are HashMaps, messages within
     * a group come out in hash order, not spec order.
     */
    final Map<String, Pair<NSXRecordEntityRequests, NSXRecordEntity>> recordEntityMap = new HashMap<>();
    final Map<String, Pair<FabricFeaturesEntityRequests, ResourceFabricStatusEntity>> resourceFabricStatusMap = new HashMap<>();
    final Map<String, Pair<FeaturesInfoEntityRequests, NwFabricFeatureInfoEntity>> fabricFeatureInfoMap = new HashMap<>();
    final Map<String, Pair<VdnScopeEntityRequests, VdnScopeEntity>> vdnScopeMap = new HashMap<>();
    final Map<String, Pair<VirtualWireEntityRequests, LogicalSwitchEntity>> virtualWireMap = new HashMap<>();



    /**
     * Finds the mor descriptor from the first element's getAllFields, which lists only fields that
     * are set. If that element has no mor set, the method throws before anything is stored. Once
     * found, the descriptor is reused without checking later elements. An empty list stores
     * nothing and throws nothing.
     */
    private <T extends Message, P> void populateMap(List<T> list, Map<String, Pair<T, P>> map) throws Exception {
        Descriptors.FieldDescriptor morField = null;

        for (T t : list) {
            if (morField == null) {
                Map<Descriptors.FieldDescriptor, Object> fields = t.getAllFields();
                for (Descriptors.FieldDescriptor fd : fields.keySet()) {
                    if (fd.getName().equals(MOR_FIELD)) {
                        morField = fd;
                        break;
                    }
                }
            }
            if (morField != null) {
                // The right side is a null placeholder for the process methods to fill. A second
                // request with the same mor replaces the first, so only the last one is kept.
                map.put((String) t.getField(morField), Pair.of(t, null));
            } else {
                throw new Exception("Please provide mor for each entity.");
            }
        }
    }

    /**
     * The output file is opened before the spec is read, so a bad spec or flag still creates or
     * truncates it; the finally block closes it on every path out of the try.
     */
    private void generate(CommandLine cmd) throws Exception {

        manager = cmd.getOptionValue(FLAG_NSX_MAN);
        // For example, prefix "/tmp/run1" gives "/tmp/run1.config.sdm".
        configOut = new BufferedWriter(new FileWriter(cmd.getOptionValue(FLAG_OUT_PREF) + ".config.sdm"));
        try {

        if (cmd.hasOption(FLAG_TIME_STAMP)) {
            // A non-numeric value throws NumberFormatException here and ends the run.
            timeStamp = Long.parseLong(cmd.getOptionValue(FLAG_TIME_STAMP));
        }

        String spec = CommonUtils.readFile(cmd.getOptionValue(FLAG_SPEC));

        NSXRequests.Builder builder = NSXRequests.newBuilder();
        // Parses the whole spec into the builder; malformed text throws TextFormat.ParseException.
        TextFormat.merge(spec, builder);

        requests = builder.build();

        // All maps must be filled before processing, because each process method walks only the
        // keys already present in its own map.
        populateMap(requests.getNsxRecordRequestsList(), recordEntityMap);
        populateMap(requests.getFabFeatureRequestsList(), resourceFabricStatusMap);
        populateMap(requests.getFeatureInfoRequestsList(), fabricFeatureInfoMap);
        populateMap(requests.getVirtualWireRequestsList(), virtualWireMap);
        populateMap(requests.getVdnScopeRequestsList(), vdnScopeMap);


        // Each process method reads and writes only its own map plus the manager field, so their
        // relative order does not change the result.
        processNSXRecordEntityRequests();
        processFabFeatureEntityRequests();
        processFeatureInfoEntityRequests();
        processVDNScopeEntityRequests();
        processVirtualWireEntityRequests();

        // Two message types are fixed strings; the other three are looked up through
        // NSXConfigHandler.
        List<SelfDescribingMessageDO> nsxRecordSDMs = generateConfigSDM(recordEntityMap,
            "com.pelvanix.model.vmware.nsxcontroller.NSXControllerRuntime.config");

        List<SelfDescribingMessageDO> resFabStatusSDMs = generateConfigSDM(resourceFabricStatusMap,
            "com.pelvanix.model.vmware.nsx.FabricStatusResourceCluster.config");
        List<SelfDescribingMessageDO> fabFeatureInfoSDMs = generateConfigSDM(fabricFeatureInfoMap,
            getUpstreamType(NSXManagedObjectTypeEnum.FabricFeaturesInfo));
        List<SelfDescribingMessageDO> virtualWireSDMs = generateConfigSDM(virtualWireMap,
            getUpstreamType(NSXManagedObjectTypeEnum.LogicalSwitch));
        List<SelfDescribingMessageDO> vdnScopeSDMs = generateConfigSDM(vdnScopeMap,
            getUpstreamType(NSXManagedObjectTypeEnum.VDNScope));

        // Groups are written in this order: records, fabric status, feature info, virtual wires,
        // VDN scopes.
        writeSDM(nsxRecordSDMs);
        writeSDM(resFabStatusSDMs);
        writeSDM(fabFeatureInfoSDMs);
        writeSDM(virtualWireSDMs);
        writeSDM(vdnScopeSDMs);
        } finally {
            configOut.close();
        }
    }

    /**
     * Builds a throwaway NSXConfigHandler with null arguments only to ask for the config upstream
     * type of the enum constant's name.
     */
    private String getUpstreamType(NSXManagedObjectTypeEnum moType) {
        return new NSXConfigHandler(null, null).getUpstreamType(moType.name(), PropertyTypeEnum.CONFIG);
    }

    /**
     * TextFormat.printToString spreads one message over several lines, so the extra newline leaves
     * a blank line between messages. The buffer is flushed after each group.
     */
    private void writeSDM(List<SelfDescribingMessageDO> metricSDMs) throws IOException {
        for (SelfDescribingMessageDO sdmDO : metricSDMs) {
            configOut.write(TextFormat.printToString(sdmDO) + "\n");
        }
        configOut.flush();
    }

    /**
     * Reads only the right side of each pair, so the map must have gone through its process method
     * first. One message is produced per map entry.
     */
    private <T, P extends NSXEntity> List<SelfDescribingMessageDO> generateConfigSDM(
        Map<?, Pair<T, P>> entityList, String sdmType) {
        List<SelfDescribingMessageDO> ret = new ArrayList<>();
        for (Pair<T, P> val : entityList.values()) {
            ret.add(generateConfigSDM(val.getRight(), sdmType));
        }
        return ret;
    }

    /**
     * Builds a LogicalSwitch per virtual-wire request, using the mor as object id and entity id.
     * It fills fixed values for the revision, type names, tenant and empty text fields, and copies
     * only name, VDN scope id, VDN id and backings from the request.
     */
    private void processVirtualWireEntityRequests() {
        for (Map.Entry<String, Pair<VirtualWireEntityRequests, LogicalSwitchEntity>> entry : virtualWireMap.entrySet()) {
            String mor = entry.getKey();
            VirtualWireEntityRequests virtualWireEntityRequests = entry.getValue().getKey();
            VirtualWireRequests virtWireRequest = virtualWireEntityRequests.getVirtualWire();
            LogicalSwitch logicalSwitch = new LogicalSwitch();
            logicalSwitch.setObjectId(mor);
            logicalSwitch.setObjectTypeName("VirtualWire");
            logicalSwitch.setVsmUuid(VSM_UUID);
            logicalSwitch.setRevision(3);
            Type type = new Type();
            type.setTypeName("VirtualWire");
            logicalSwitch.setType(type);
            logicalSwitch.setName(virtWireRequest.getName());
            logicalSwitch.setDescription("");
            logicalSwitch.setClientHandle("");
            logicalSwitch.setExtendedAttributes("");
            logicalSwitch.setTenantId("virtual wire tenant");
            logicalSwitch.setVdnScopeId(virtWireRequest.getVdnScopeId());
            // One VdsContextWithBacking per backing entry. dvpgId becomes the backing value, and
            // dvsId becomes the switch object id and the name suffix; for example, dvsId "dvs-12"
            // gives the name "dummy-namedvs-12".
            for (VDSContextBackingRequests vdsContextBackingRequest : virtWireRequest.getVdsContextBackingList()) {
                LogicalSwitch.VdsContextWithBacking vdsContext = new LogicalSwitch.VdsContextWithBacking();
                vdsContext.setMtu(vdsContextBackingRequest.getMtu());
                vdsContext.setPromiscuousMode("false");
                vdsContext.setBackingType("portgroup");
                vdsContext.setBackingValue(vdsContextBackingRequest.getDvpgId());
                LogicalSwitch.VdsContextWithBacking.Switch swtch = new LogicalSwitch.VdsContextWithBacking.Switch();
                swtch.setObjectId(vdsContextBackingRequest.getDvsId());
                swtch.setObjectTypeName("VmwareDistributedVirtualSwitch");
                swtch.setVsmUuid(VSM_UUID);
                swtch.setRevision(19);
                Type swtchType = new Type();
                swtchType.setTypeName("VmwareDistributedVirtualSwitch");
                swtch.setType(swtchType);
                swtch.setName("dummy-name" + vdsContextBackingRequest.getDvsId());
                LogicalSwitch.VdsContextWithBacking.Switch.Scope scope = new LogicalSwitch.VdsContextWithBacking.Switch.Scope();
                scope.setId("");
                scope.setObjectTypeName("Datacenter");
                scope.setName("");
                swtch.setScope(scope);
                swtch.setClientHandle("");
                swtch.setExtendedAttributes("");
                vdsContext.setSwitch(swtch);
                logicalSwitch.getVdsContextWithBacking().add(vdsContext);
            }
            logicalSwitch.setVdnId(virtWireRequest.getVdnId());
            logicalSwitch.setGuestVlanAllowed("false");
            logicalSwitch.setControlPlaneMode("");
            LogicalSwitchEntity entity = new LogicalSwitchEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(logicalSwitch);
            entity.setEntityType("LogicalSwitch");
            // Replacing an entry's value during entrySet iteration is allowed, since it does not
            // add or remove keys.
            entry.setValue(Pair.of(virtualWireEntityRequests, entity));
        }
    }

    /**
     * Copies the name, id and version of each FeatureInfo into an NwFabricFeatureInfo under an
     * entity of type "FabricFeaturesInfo" keyed by mor.
     */
    private void processFeatureInfoEntityRequests() {
        for (Map.Entry<String, Pair<FeaturesInfoEntityRequests, NwFabricFeatureInfoEntity>> entry : fabricFeatureInfoMap
            .entrySet()) {
            String mor = entry.getKey();
            FeaturesInfoEntityRequests featureInfoRequests = entry.getValue().getKey();
            NwFabricFeatureInfoEntity fabricFeatureInfoEntity = new NwFabricFeatureInfoEntity();
            fabricFeatureInfoEntity.setEntityId(mor);
            fabricFeatureInfoEntity.setEntityType("FabricFeaturesInfo");
            fabricFeatureInfoEntity.setManagerId(manager);
            for (FeatureInfo featureInfo : featureInfoRequests.getFeatureInfosList()) {
                NwFabricFeatureInfo fabInfo = new NwFabricFeatureInfo();
                fabInfo.setName(featureInfo.getName());
                fabInfo.setFeatureId(featureInfo.getId());
                fabInfo.setVersion(featureInfo.getVersion());
                fabricFeatureInfoEntity.getEntity().add(fabInfo);
            }
            entry.setValue(Pair.of(featureInfoRequests, fabricFeatureInfoEntity));
        }
    }

    /**
     * Builds a VdnScope whose objectId and id are both the mor. Name, virtual-wire count and
     * control-plane mode come from the request; the rest are fixed values.
     */
    private void processVDNScopeEntityRequests() {
        for (Map.Entry<String, Pair<VdnScopeEntityRequests, VdnScopeEntity>> entry : vdnScopeMap.entrySet()) {
            String mor = entry.getKey();
            VdnScopeEntityRequests vdnScopeEntityRequests = entry.getValue().getKey();
            VdnScopeEntity entity = new VdnScopeEntity();
            VdnScopeRequests vdnScopeRequests = vdnScopeEntityRequests.getVdnScope();
            VdnScope vdnScope = new VdnScope();
            vdnScope.setObjectId(mor);
            vdnScope.setName(vdnScopeRequests.getName());
            vdnScope.setObjectTypeName("VdnScope");
            vdnScope.setVsmUuid(VSM_UUID);
            vdnScope.setRevision(4);
            Type type = new Type();
            type.setTypeName("VdnScope");
            vdnScope.setType(type);
            vdnScope.setDescription("");
            vdnScope.setClientHandle("");
            vdnScope.setExtendedAttributes("");
            vdnScope.setId(mor);
            // The Clusters container is always set, and it stays empty when the request lists no
            // members.
            VdnScope.Clusters clusters = new VdnScope.Clusters();
            for (ResourceMemberRequests resourceMemberRequests : vdnScopeRequests.getMembersList()) {
                // Each member becomes a ClusterObj whose type name is the member's type and whose
                // name is "Cluster-" plus its id; for example, id "domain-c7" gives
                // "Cluster-domain-c7". The scope is a fixed datacenter.
                VdnScope.Clusters.Cluster cluster = new VdnScope.Clusters.Cluster();
                ClusterObj clObj = new ClusterObj();
                clObj.setObjectId(resourceMemberRequests.getId());
                clObj.setObjectTypeName(resourceMemberRequests.getType());
                clObj.setVsmUuid(VSM_UUID);
                clObj.setRevision(24);
                Type clType = new Type();
                clType.setTypeName(resourceMemberRequests.getType());
                clObj.setType(clType);
                clObj.setName("Cluster-" + resourceMemberRequests.getId());
                ClusterObj.Scope scope = new ClusterObj.Scope();
                scope.setName("datacenter");
                scope.setObjectTypeName("Datacenter");
                scope.setId("datacenter");
                clObj.setScope(scope);
                clObj.setClientHandle("");
                clObj.setExtendedAttributes("");
                cluster.setCluster(clObj);
                clusters.getCluster().add(cluster);
            }
            vdnScope.setClusters(clusters);
            vdnScope.setVirtualWireCount(vdnScopeRequests.getVirtualWireCount());
            vdnScope.setControlPlaneMode(vdnScopeRequests.getControlPlaneMode());
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(vdnScope);
            entity.setEntityType("VdnScope");
            entry.setValue(Pair.of(vdnScopeEntityRequests, entity));
        }
    }

    /**
     * The mor key serves as both controller IP address and entity id. Unlike the other processors,
     * the entity type is taken from the request rather than fixed.
     */
    private void processNSXRecordEntityRequests() {
        for (Map.Entry<String, Pair<NSXRecordEntityRequests, NSXRecordEntity>> entry : recordEntityMap.entrySet()) {
            String mor = entry.getKey();
            NSXRecordEntityRequests nsxRecordEntityRequests = entry.getValue().getKey();
            NSXRecordEntity entity = new NSXRecordEntity();
            for (RecordEntityRequests recordEntityRequests : nsxRecordEntityRequests.getRecordEntityList()) {
                RecordEntity recEntity = new RecordEntity();
                // Each record's id comes from that record's own mor field, not from the map key.
                recEntity.setId(recordEntityRequests.getMor());
                recEntity.setIpAddress(recordEntityRequests.getIpAddress());
                recEntity.setDataFetched(recordEntityRequests.getDataFetched());
                recEntity.setData(recordEntityRequests.getData());
                entity.getEntity().add(recEntity);
            }
            entity.setControllerIpAddress(mor);
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntityType(nsxRecordEntityRequests.getType());
            entry.setValue(Pair.of(nsxRecordEntityRequests, entity));
        }
    }

    /**
     * Builds one ResourceFabricStatus per resource listed in the request. Each resource's member
     * description becomes a Member with a fixed datacenter scope, and each feature status is
     * copied field by field.
     */
    private void processFabFeatureEntityRequests() {

        for (Map.Entry<String, Pair<FabricFeaturesEntityRequests, ResourceFabricStatusEntity>> entry : resourceFabricStatusMap
            .entrySet()) {
            String mor = entry.getKey();
            FabricFeaturesEntityRequests fabricFeaturesEntityRequests = entry.getValue().getKey();
            ResourceFabricStatusEntity resourceFabricStatusEntity = new ResourceFabricStatusEntity();
            resourceFabricStatusEntity.setManagerId(manager);
            resourceFabricStatusEntity.setEntityId(mor);
            resourceFabricStatusEntity.setEntityType("FabricStatus");
            for (FabricFeatureResourceRequests fabricFeatureResourceRequests : fabricFeaturesEntityRequests
                .getFabFeatureresourcesList()) {
                ResourceFabricStatus resourceFabricStatus = new ResourceFabricStatus();
                ResourceMemberRequests resourceMemberRequests = fabricFeatureResourceRequests.getMembers();
                Member member = new Member();
                member.setObjectId(resourceMemberRequests.getId());
                member.setObjectTypeName(resourceMemberRequests.getType());
                member.setClientHandle("");
                member.setExtendedAttributes("");
                member.setVsmUuid(VSM_UUID);
                member.setRevision((byte) 10);
                Type type = new Type();
                type.setTypeName(resourceMemberRequests.getType());
                member.setType(type);
                member.setName("");
                Scope scope = new Scope();
                scope.setId("datacenter");
                scope.setObjectTypeName("Datacenter");
                scope.setName("datacenter");
                member.setScope(scope);
                member.setClientHandle("");
                member.setExtendedAttributes("");
                resourceFabricStatus.setResource(member);
                for (FabricFeatureRequests fabricFeatureRequests : fabricFeatureResourceRequests.getFeaturesList()) {
                    NwFabricFeatureStatus nwFabricFeatureStatus = new NwFabricFeatureStatus();
                    nwFabricFeatureStatus.setFeatureId(fabricFeatureRequests.getFeatureId());
                    nwFabricFeatureStatus.setFeatureVersion(fabricFeatureRequests.getFeatureVersion());
                    nwFabricFeatureStatus.setUpdateAvailable(fabricFeatureRequests.getUpdateAvailable());
                    nwFabricFeatureStatus.setStatus(fabricFeatureRequests.getStatus());
                    nwFabricFeatureStatus.setInstalled(fabricFeatureRequests.getInstalled());
                    nwFabricFeatureStatus.setEnabled(fabricFeatureRequests.getEnabled());
                    resourceFabricStatus.getNwFabricFeatureStatus().add(nwFabricFeatureStatus);
                }
                resourceFabricStatusEntity.getEntity().add(resourceFabricStatus);
            }
            entry.setValue(Pair.of(fabricFeaturesEntityRequests, resourceFabricStatusEntity));
        }
    }

    /**
     * When no positive timestamp was given, each call reads the clock on its own, so messages in
     * one run can carry different times.
     */
    private SelfDescribingMessageDO generateConfigSDM(NSXEntity entity, String sdmType) {
        long timestamp = timeStamp;
        if (timestamp <= 0) {
            // Fall back to the current time when no time stamp was given
            timestamp = Clock.instance().getCurrentTimeMillis();
        }
        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder()
            .setType(sdmType)
            .setSourceId(NSXSDMGenerator.class.getSimpleName())
            .setCustomerId(CUSTOMER_ID)
            .setTimestamp(timestamp);

        // The hash key is the entity id, which is the mor key in every processor here.
        out.setHashKey(entity.getEntityId());
        // config SDM
        ByteString payload = ByteString.copyFrom(CommonUtils.serializeToJson(entity).getBytes());
        out.addPayloads(payload);
        SelfDescribingMessageDO result = out.build();

        return result;
    }

    /**
     * Entry point: spec, output prefix and NSX manager are required; customer id and timestamp are
     * optional.
     */
    public static void main(String[] args) throws Exception {

        options.addOption(FLAG_SPEC, true, "Spec file location");
        options.addOption(FLAG_NSX_MAN, true, "NSXManager ip");
        options.addOption(FLAG_OUT_PREF, true, "Fully qualified path prefix for sdm files to be generated.");
        options.addOption(FLAG_CUSTOMER_ID, true, "Optional customer id (1 is default)");
        options.addOption(FLAG_TIME_STAMP, true, "Optional time stamp in millis for SDM (current time is default)");

        CommandLine cmd = new BasicParser().parse(options, args);

        System.out.println("running with command: " + cmd.toString());

        // If any of the three required flags is missing, the method prints usage and exits with
        // status 1 before any file is touched.
        if (!cmd.hasOption(FLAG_SPEC) || !cmd.hasOption(FLAG_OUT_PREF) || !cmd.hasOption(FLAG_NSX_MAN)) {
            new HelpFormatter().printHelp("NSXSDMGenerator", options);
            System.exit(1);
        }

        if (cmd.hasOption(FLAG_CUSTOMER_ID)) {
            // A non-numeric customer id throws NumberFormatException and stops the run before
            // generate.
            CUSTOMER_ID = Integer.parseInt(cmd.getOptionValue(FLAG_CUSTOMER_ID));
        }
        new NSXSDMGenerator().generate(cmd);

    }

}
