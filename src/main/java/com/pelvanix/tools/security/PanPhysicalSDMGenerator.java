/*
 * Parses a fixed text-format inventory sample into protobuf container messages and maps each
 * record onto a model object. Each model object is wrapped in a manager-tagged entity, serialized
 * to JSON and emitted as a protobuf text record in one output file. Control runs from main, which
 * parses options and sets the static customer id and timestamp, to generate, which builds every
 * entity kind in turn. For each kind, generate calls one of the convert helpers and one of the
 * getBaseEntityFor or getPanEntityFor wrappers, then createSDMs. Those statics must be set before
 * generate runs, because generateConfigSDM reads the customer id directly.
 */
package com.pelvanix.tools.security;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.dataproviders.core.impl.pan.PANConfigHandler;
import com.pelvanix.dataproviders.core.impl.pan.PANManagedObjectTypeEnum;
import com.pelvanix.dataproviders.core.impl.pan.southbound.PANInventory.PANInventoryTypeEnum;
import com.pelvanix.model.pan.PanDeviceEntity;
import com.pelvanix.model.pan.PanDeviceGroupEntity;
import com.pelvanix.model.pan.PanEntity;
import com.pelvanix.model.pan.PanInterfaceEntity;
import com.pelvanix.model.pan.PanLogicalDeviceEntity;
import com.pelvanix.model.pan.PanVirtualRouterEntity;
import com.pelvanix.model.pan.PanVirtualSystemEntity;
import com.pelvanix.model.pan.PanZoneEntity;
import com.pelvanix.model.protobufs.PanContainer;
import com.pelvanix.model.protobufs.PanDevice;
import com.pelvanix.model.protobufs.PanDeviceGroup;
import com.pelvanix.model.protobufs.PanInterface;
import com.pelvanix.model.protobufs.PanInterfaceReference;
import com.pelvanix.model.protobufs.PanLogicalDevice;
import com.pelvanix.model.protobufs.PanReference;
import com.pelvanix.model.protobufs.PanRoute;
import com.pelvanix.model.protobufs.PanVirtualRouter;
import com.pelvanix.model.protobufs.PanVirtualSystem;
import com.pelvanix.model.protobufs.PanZone;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * Command-line tool that builds PAN inventory entities from the embedded text-format sample in
 * deviceContainer. It wraps each one with the manager id panoramaIp and writes one
 * SelfDescribingMessageDO per entity, in protobuf text format, to the outPrefix path followed by
 * dpsdms.log, or to /tmp/pan-sdms/dpsdms.log when no outPrefix is given.
 */
public class PanPhysicalSDMGenerator {

    /**
     * Option names registered with Options.addOption as short options, so on the command line each
     * is given after a single dash, for example -outPrefix /data/out/ or -timeStamp 1500000000000.
     */
    private static final String FLAG_TIME_STAMP = "timeStamp";
    private static final String FLAG_SPEC = "specFile";
    private static final String FLAG_OUT_PREF = "outPrefix";
    private static final String FLAG_PAN_MAN = "panManager";
    private static final String FLAG_CUSTOMER_ID = "customerId";
    /**
     * Shared static option set that main fills before parsing; BasicParser rejects any
     * dash-prefixed option not registered here with a ParseException, which main's catch turns
     * into exit status 1.
     */
    private static final Options options = new Options();

    private BufferedWriter configOut;
    /**
     * Mutable static read by generateConfigSDM for every message; it stays 1 unless main
     * overwrites it from the customerId option before generate is called.
     */
    private static int CUSTOMER_ID = 1;
    /**
     * Evaluated once when the class is initialized, so the default is the class-load time rather
     * than the moment each message is built; every message written in one run carries this same
     * value unless main replaces it from the timeStamp option.
     */
    private static long timestamp  = Clock.instance().getCurrentTimeMillis();

    /**
     * Written as the manager id into every wrapper entity built by the getBaseEntityFor and
     * getPanEntityFor methods, so all output records report the same manager.
     */
    public static final String panoramaIp = "10.16.128.200";

    /**
     * Any parse error, including a non-numeric customerId or timeStamp, is caught below and
     * printed, and the process exits with status 1 without writing output.
     */
    public static void main(String[] args) {
        try {
            options.addOption(FLAG_SPEC, true, "Spec file location");
            options.addOption(FLAG_PAN_MAN, true, "PANManager ip");
            options.addOption(FLAG_OUT_PREF, true, "Fully qualified path prefix for sdm files to be generated.");
            options.addOption(FLAG_CUSTOMER_ID, true, "Optional customer id (1 is default)");
            options.addOption(FLAG_TIME_STAMP, true, "Optional time stamp in millis for smds (current time is default)");
            // Parsing happens only after all five options are registered; an option that expects a
            // value but is given without one also makes parse throw.
            final CommandLine cmd = new BasicParser().parse(options, args);

            System.out.println("running with command: " + cmd.toString());

            // The statics are overwritten here, before the generator instance exists, so the
            // values are in place when generate and generateConfigSDM read them later.
            if (cmd.hasOption(FLAG_CUSTOMER_ID)) {
                CUSTOMER_ID = Integer.parseInt(cmd.getOptionValue(FLAG_CUSTOMER_ID));
            }

            // Long.parseLong accepts only a plain decimal millisecond count such as 1500000000000;
            // a value with a suffix or separator throws NumberFormatException and ends the run
            // through the catch below.
            if (cmd.hasOption(FLAG_TIME_STAMP)) {
                timestamp = Long.parseLong(cmd.getOptionValue(FLAG_TIME_STAMP));
            }

            // A fresh instance is needed because deviceContainer and the helper methods are
            // instance members; the parsed CommandLine is passed on so generate can read the
            // output prefix.
            new PanPhysicalSDMGenerator().generate(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    private void generate(CommandLine cmd) {
        try {
            // The builder is typed as Message.Builder so it can go straight into TextFormat.merge;
            // the build result is cast back to PanContainer below.
            final Message.Builder builder = PanContainer.newBuilder();
            // TextFormat.merge throws a ParseException if the sample names a field that
            // PanContainer does not declare or has a syntax error; that reaches the outer catch
            // and the process exits with status 1.
            TextFormat.merge(deviceContainer, builder);

            PanContainer container = (PanContainer) builder.build();
            // One set per entity kind; they are filled independently by the loops below and only
            // combined when the messages are created, so the loop order does not affect the
            // output.
            final Set<PanEntity> vrSet = new HashSet<>();
            // Devices are bucketed by managed-object type rather than kept in one set, because
            // each bucket needs its own upstream type when createSDMs runs; only keys for families
            // actually seen in the sample are put in the map.
            final Map<PANManagedObjectTypeEnum, Set<PanEntity>> panDevicesMap = new HashMap<>();
            final Set<PanEntity> dgSet = new HashSet<>();
            final Set<PanEntity> logicalDevicesSet = new HashSet<>();
            final Set<PanEntity> panInfSet = new HashSet<>();
            final Set<PanEntity> zoneSet = new HashSet<>();
            final Set<PanEntity> vsysSet = new HashSet<>();

            // Device groups use their name as both entity id and display name; vsys references
            // become the group's device list, and the firewall reference is converted the same way
            // as every other reference.
            for (PanDeviceGroup dg: container.getDeviceGroupsList()) {
                com.pelvanix.model.pan.PanDeviceGroup deviceGroup = new com.pelvanix.model.pan.PanDeviceGroup();
                deviceGroup.setEntityId(dg.getName());
                deviceGroup.setName(dg.getName());
                deviceGroup.setContainsVMSeries(dg.getContainsVMSeries());
                // convertAll returns a HashSet, so repeated references with equal model objects
                // collapse only as far as the model class's equals and hashCode allow.
                deviceGroup.getDevices().addAll(convertAll(dg.getVsysList()));
                deviceGroup.setFirewall(convert(dg.getFirewall()));
                // The wrapper, not the bare model object, goes into the set, so its entityId,
                // managerId and entityType all end up in the JSON payload later.
                dgSet.add(getBaseEntityForDeviceGroup(deviceGroup));
            }

            // Each device uses its IP as entity id, name and address; the proto's name field is
            // not read, so the IP alone identifies the device downstream.
            for (PanDevice device : container.getDevicesList()) {
                com.pelvanix.model.pan.PanDevice modelDevice = new com.pelvanix.model.pan.PanDevice();
                modelDevice.setEntityId(device.getDeviceIp());
                modelDevice.setName(device.getDeviceIp());
                modelDevice.setIpAddress(device.getDeviceIp());
                modelDevice.setFamily(device.getFamily());
                modelDevice.setLogicalDevice(convert(device.getLogicalDevice()));
                modelDevice.getVsys().addAll(convertAll(device.getVsysList()));
                modelDevice.setSerial(device.getDeviceSerial());
                modelDevice.setMultiVsys(device.getMultivsys());
                modelDevice.setConnected(device.getConnected());
                modelDevice.setSwVersion(device.getSwVersion());

                // The family string alone picks the model and the bucket; the proto's own model
                // field is ignored. In the sample, the first device has family PA-5060 and lands
                // in the PhysicalDevice bucket, while the other 17 have family vm and land in the
                // NSXVMSeriesDevice bucket.
                if (device.getFamily().equals("vm")) {
                    modelDevice.setModel("PA-VM");
                    Set<PanEntity> panEntities = panDevicesMap.get(PANManagedObjectTypeEnum.NSXVMSeriesDevice);
                    // The bucket set is created lazily on the first device of that family and
                    // stored in the map, so later devices of the same family are added to the same
                    // set.
                    if (panEntities == null) {
                        panEntities = new HashSet<>();
                        panDevicesMap.put(PANManagedObjectTypeEnum.NSXVMSeriesDevice, panEntities);
                    }
                    // setModel must run before this call, because getPanEntityForDevice reads the
                    // model string to choose the wrapper's entity type; calling it first would see
                    // no model.
                    panEntities.add(getPanEntityForDevice(modelDevice));
                    // Skips the physical-device code below, so a vm device is never also added to
                    // the PhysicalDevice bucket.
                    continue;
                }
                // Any family other than exactly vm, including an empty family string, falls
                // through to here and is treated as a physical device with model PA-5060.
                modelDevice.setModel("PA-5060");
                Set<PanEntity> panEntities = panDevicesMap.get(PANManagedObjectTypeEnum.PhysicalDevice);
                if (panEntities == null) {
                    panEntities = new HashSet<>();
                    panDevicesMap.put(PANManagedObjectTypeEnum.PhysicalDevice, panEntities);
                }
                panEntities.add(getPanEntityForDevice(modelDevice));
            }

            // Logical devices take their entity id from logicalDeviceId but their name from the
            // separate name field; in the sample these differ by the logicalDevice- prefix, so
            // name and id must not be swapped.
            for (PanLogicalDevice device: container.getLogicalDevicesList()) {
                com.pelvanix.model.pan.PanLogicalDevice logicalDevice = new com.pelvanix.model.pan.PanLogicalDevice();
                logicalDevice.setName(device.getName());
                logicalDevice.setEntityId(device.getLogicalDeviceId());
                logicalDevice.setType(device.getType());
                // The four reference lists are copied into the model's own collections through
                // convertAll, so each becomes a set of model references with id and type only.
                logicalDevice.getDeviceGroups().addAll(convertAll(device.getDeviceGroupsList()));
                logicalDevice.getVirtualSystems().addAll(convertAll(device.getVsysList()));
                logicalDevice.getVirtualRouters().addAll(convertAll(device.getVirtualRoutersList()));
                logicalDevice.getDevice().addAll(convertAll(device.getPanDeviceList()));
                logicalDevicesSet.add(getBaseEntityForLogicalDevices(logicalDevice));
            }

            // Interfaces are keyed by name: the same value goes into entityId, name and id, so two
            // interfaces with the same name on different logical devices would get the same id.
            for (PanInterface inf : container.getInterfacesList()) {
                com.pelvanix.model.pan.PanInterface logicalInf = new com.pelvanix.model.pan.PanInterface();
                logicalInf.setName(inf.getName());
                logicalInf.setEntityId(inf.getName());
                logicalInf.setIpCidr(inf.getIpcidr());
                // The zone, virtual router and logical device references each map one-to-one
                // through convert, keeping the id strings exactly as written in the sample.
                logicalInf.setPanZone(convert(inf.getZone()));
                logicalInf.setId(inf.getName());
                logicalInf.setVirtualRouter(convert(inf.getVirtualRouter()));
                logicalInf.setTag(inf.getTag());
                logicalInf.setLogicalDevice(convert(inf.getLogicalDevice()));
                panInfSet.add(getBaseEntityForLogicalInterfaces(logicalInf));
            }

            // Zones use the mor field as entity id and the name field as display name; in the
            // sample, id zone-internal pairs with name internal, and interfaces refer to zones by
            // the mor value.
            for (PanZone zoneProto: container.getZonesList()) {
                com.pelvanix.model.pan.PanZone zone = new com.pelvanix.model.pan.PanZone();
                zone.setName(zoneProto.getName());
                zone.setEntityId(zoneProto.getMor());
                zone.setVirtualSystem(convert(zoneProto.getVirtualSystem()));
                // Zone interface references go through convertAllPanInterfaces instead of
                // convertAll, because they carry an extra interface type such as layer3 that a
                // plain reference has no field for.
                zone.getInterfaces().addAll(convertAllPanInterfaces(zoneProto.getInterfaceNameList()));
                zoneSet.add(getBaseEntityForZones(zone));
            }

            // Virtual systems are keyed by name, while vsysId fills the separate numeric-style id;
            // in the sample, name vsys-core has vsysId 1.
            for (PanVirtualSystem vsysProto : container.getVsysesList()) {
                com.pelvanix.model.pan.PanVirtualSystem vsys = new com.pelvanix.model.pan.PanVirtualSystem();
                vsys.setEntityId(vsysProto.getName());
                vsys.setId(vsysProto.getVsysId());
                vsys.setDeviceGroup(convert(vsysProto.getDeviceGroup()));
                vsys.setLogicalDevice(convert(vsysProto.getLogicalDevice()));
                vsys.setName(vsysProto.getName());
                vsys.getPanZones().addAll(convertAll(vsysProto.getPanZonesList()));
                // Exactly one router reference is added per virtual system, built from the single
                // virtualRouter field rather than from a list.
                vsys.getVirtualRouters().add(convert(vsysProto.getVirtualRouter()));
                vsysSet.add(getBaseEntityForVirtualSystems(vsys));
            }

            // Virtual routers carry their interface references and their routes; routes go through
            // convertRoute because they hold network, next hop and interface name rather than an
            // id and type.
            for (PanVirtualRouter vrProto : container.getRoutersList()) {
                com.pelvanix.model.pan.PanVirtualRouter vr = new com.pelvanix.model.pan.PanVirtualRouter();
                // The entity id set from the name is overwritten two lines below by the proto's
                // entityId field, so the router's id comes from entityId; in the sample both are
                // pan-core-vr.
                vr.setEntityId(vrProto.getName());
                vr.setName(vrProto.getName());
                vr.setEntityId(vrProto.getEntityId());
                vr.getInterfaces().addAll(convertAll(vrProto.getInterfacesList()));
                vr.getRoutes().addAll(convertRoute(vrProto.getRoutesList()));
                vr.setLogicalDevice(convert(vrProto.getLogicalDevice()));
                vrSet.add(getBaseEntityForVirtualRouters(vr));
            }

            // All messages go into one HashSet, so the order of lines in the output file follows
            // hash iteration order, not the order of the createSDMs calls below.
            Set<SelfDescribingMessageDO> allSDMs = new HashSet<>();
            // Every kind is stamped with the same timestamp, so all records from one run share one
            // time value.
            allSDMs.addAll(createSDMs(timestamp, vsysSet, PANManagedObjectTypeEnum.VirtualSystem));
            allSDMs.addAll(createSDMs(timestamp, dgSet, PANManagedObjectTypeEnum.DeviceGroup));
            allSDMs.addAll(createSDMs(timestamp, logicalDevicesSet, PANManagedObjectTypeEnum.LogicalDevice));
            allSDMs.addAll(createSDMs(timestamp, vrSet, PANManagedObjectTypeEnum.VirtualRouter));
            allSDMs.addAll(createSDMs(timestamp, zoneSet, PANManagedObjectTypeEnum.Zone));
            allSDMs.addAll(createSDMs(timestamp, panInfSet, PANManagedObjectTypeEnum.LogicalInterface));
            {
                // Each device bucket is passed with its own map key, so physical and VM-series
                // devices get different upstream types even though both use the same wrapper
                // class.
                for (Map.Entry<PANManagedObjectTypeEnum, Set<PanEntity>> entry : panDevicesMap.entrySet()) {
                    allSDMs.addAll(createSDMs(timestamp, entry.getValue(), entry.getKey()));
                }
            }
            // PrintWriter(File) truncates an existing file and throws FileNotFoundException if
            // the target directory does not exist. That is caught here, so the run ends with no
            // output file.
            try (PrintWriter out = new PrintWriter(new File(cmd.getOptionValue(FLAG_OUT_PREF, "/tmp/pan-sdms/") + "dpsdms.log"))) {
                for (SelfDescribingMessageDO s : allSDMs) {

                    // printToString emits each field of the message on its own line, ending with a
                    // newline; the extra newline leaves an empty line between consecutive records
                    // in the file.
                    String line = TextFormat.printToString(s) + "\n";
                    out.print(line);

                }
            } catch (Exception ex) {
                // Write failures exit here with status 1; because the writer is closed by
                // try-with-resources first, a partly written file may remain.
                ex.printStackTrace();
                System.exit(1);
            }
        } catch (Exception ex) {
            // Catches failures from parsing the sample, building entities or serializing payloads;
            // nothing has been written yet at that point, so no output file is created.
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Builds interface references from zone entries, using the proto id as both entity id and name
     * and copying both the generic type and the interface type. For example, id ethernet1/1.1025
     * with infType layer3 yields a reference with that name and interface type layer3. The result
     * is a HashSet, so the order of entries is not kept.
     */
    private Collection<? extends com.pelvanix.model.pan.PanInterfaceReference> convertAllPanInterfaces(
            List<PanInterfaceReference> infs) {
        Set<com.pelvanix.model.pan.PanInterfaceReference> refSet = new HashSet<>();
        for (PanInterfaceReference pref : infs) {
            com.pelvanix.model.pan.PanInterfaceReference panReference =
                    new com.pelvanix.model.pan.PanInterfaceReference();
            // Name and entity id are both taken from the same id field, so a reference is
            // displayed by its id.
            panReference.setEntityId(pref.getId());
            panReference.setName(pref.getId());
            panReference.setType(pref.getType());
            panReference.setInterfaceType(pref.getInfType());
            refSet.add(panReference);
        }
        return refSet;
    }

    private Collection<? extends com.pelvanix.model.pan.PanRoute> convertRoute(List<PanRoute> routesList) {
        Set<com.pelvanix.model.pan.PanRoute> set = new HashSet<>();
        for (PanRoute protoRoute: routesList) {
            com.pelvanix.model.pan.PanRoute route = new com.pelvanix.model.pan.PanRoute();
            route.setInterfaceName(protoRoute.getInterfaceName());
            route.setNextHop(protoRoute.getNextHop());
            route.setNetwork(protoRoute.getNetwork());
            set.add(route);
        }
        return set;
    }

    /**
     * Builds one message per entity: type is the upstream type string, customer id comes from the
     * static field, timestamp is the argument, and the hash key is the wrapper's entity id. The
     * whole wrapper, serialized to JSON, becomes the single payload.
     */
    private SelfDescribingMessageDO generateConfigSDM(long ms, PanEntity pe, String upstreamType) {
        // The source id is the simple class name of PANSDMGenerator, so every record from this
        // tool reports that name as its source.
        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder().setType(upstreamType)
                .setSourceId(PANSDMGenerator.class.getSimpleName()).setCustomerId(CUSTOMER_ID)
                .setTimestamp(ms);
        {
            // Records for the same entity share a hash key even across runs, since the key comes
            // only from the entity id and not from the timestamp.
            out.setHashKey(pe.getEntityId());
            // String.getBytes without an argument uses the platform default charset, so non-ASCII
            // text in the JSON is encoded according to the machine running the tool.
            ByteString payload = ByteString.copyFrom(CommonUtils.serializeToJson(pe).getBytes());
            out.addPayloads(payload);
        }
        return out.build();
    }

    /**
     * Turns one set of wrappers into one set of messages, all stamped with the same timestamp and
     * upstream type. An empty set returns an empty set, so a kind missing from the sample just
     * adds no records.
     */
    private Set<SelfDescribingMessageDO> createSDMs(long timestamp, Set<PanEntity> entities, PANManagedObjectTypeEnum panType) {
        Set<SelfDescribingMessageDO> sdms = new HashSet<>();
        for (PanEntity panDeviceEntity : entities) {
            // getUpstreamType is evaluated again for every entity, building a new PANConfigHandler
            // each time, even though the value depends only on panType.
            sdms.add(generateConfigSDM(timestamp, panDeviceEntity, getUpstreamType(panType)));
        }
        return sdms;
    }

    /**
     * Maps each proto reference through convert into a HashSet; an empty input list gives an empty
     * set, so the model collections it is added to stay empty.
     */
    private Collection<? extends com.pelvanix.model.pan.PanReference> convertAll(List<PanReference> refList) {
        Set<com.pelvanix.model.pan.PanReference> refSet = new HashSet<>();
        for (PanReference pref : refList) {
            refSet.add(convert(pref));
        }
        return refSet;
    }

    /**
     * Copies the id into both entity id and name and keeps the type string, so a reference such as
     * id pan-core-vr of type VirtualRouter becomes a model reference named pan-core-vr.
     */
    private com.pelvanix.model.pan.PanReference convert(PanReference ref) {
        com.pelvanix.model.pan.PanReference panReference = new com.pelvanix.model.pan.PanReference();
        panReference.setEntityId(ref.getId());
        panReference.setName(ref.getId());
        panReference.setType(ref.getType());
        return panReference;
    }

    /**
     * Wraps a model device, copying its entity id and setting the shared manager id. The entity
     * type is chosen from the model string: exactly PA-VM selects the VM-series type, and anything
     * else, such as PA-5060, selects the physical type. generate sets the model before calling
     * this, so the choice matches the bucket the device was put in.
     */
    public PanEntity getPanEntityForDevice(com.pelvanix.model.pan.PanDevice panDevice) {
        PanDeviceEntity wrapperEntity = new PanDeviceEntity();
        wrapperEntity.setEntity(panDevice);
        wrapperEntity.setEntityId(panDevice.getEntityId());
        wrapperEntity.setManagerId(panoramaIp);
        if (panDevice.getModel().equals("PA-VM")) {
            wrapperEntity.setEntityType(PANInventoryTypeEnum.NSXVMSeriesDevice.getEntityType());
        } else {
            wrapperEntity.setEntityType(PANInventoryTypeEnum.PhysicalDevice.getEntityType());
        }
        return wrapperEntity;
    }

    /**
     * Wraps a model device as a VM-series entity without looking at its model, unlike
     * getPanEntityForDevice, and copies the entity id and shared manager id.
     */
    public PanEntity getPanEntityForVMSeriesDevices(com.pelvanix.model.pan.PanDevice entity) {
        PanDeviceEntity wrapperEntity = new PanDeviceEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityType(PANInventoryTypeEnum.NSXVMSeriesDevice.getEntityType());
        return wrapperEntity;
    }

    /**
     * Wraps a logical device with the logical-device entity type; the entity id is copied from the
     * model object, so it equals the proto's logicalDeviceId.
     */
    public PanEntity getBaseEntityForLogicalDevices(com.pelvanix.model.pan.PanLogicalDevice entity) {
        PanLogicalDeviceEntity wrapperEntity = new PanLogicalDeviceEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityType(PANInventoryTypeEnum.LogicalDevice.getEntityType());
        return wrapperEntity;
    }

    /**
     * Wraps a virtual system with the virtual-system entity type and the shared manager id; the
     * entity id is the vsys name set in generate.
     */
    public PanEntity getBaseEntityForVirtualSystems(com.pelvanix.model.pan.PanVirtualSystem entity) throws Exception {
        PanVirtualSystemEntity wrapperEntity = new PanVirtualSystemEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setEntityType(PANInventoryTypeEnum.VirtualSystem.getEntityType());
        return wrapperEntity;
    }

    /**
     * Static, unlike the other wrappers, since it only touches its argument and the static manager
     * id; it wraps a zone whose entity id is the zone's mor value.
     */
    public static PanEntity getBaseEntityForZones(com.pelvanix.model.pan.PanZone entity) throws Exception {
        PanZoneEntity wrapperEntity = new PanZoneEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setEntityType(PANInventoryTypeEnum.Zone.getEntityType());
        return wrapperEntity;
    }

    /**
     * Wraps a virtual router; its entity id is the one last set on the model, which in generate is
     * the proto's entityId rather than its name.
     */
    public PanEntity getBaseEntityForVirtualRouters(com.pelvanix.model.pan.PanVirtualRouter entity) {
        PanVirtualRouterEntity wrapperEntity = new PanVirtualRouterEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setEntityType(PANInventoryTypeEnum.VirtualRouter.getEntityType());
        return wrapperEntity;
    }

    /**
     * Wraps an interface with the logical-interface entity type; the entity id is the interface
     * name, because generate sets both from the same field.
     */
    public PanEntity getBaseEntityForLogicalInterfaces(com.pelvanix.model.pan.PanInterface entity) {
        PanInterfaceEntity wrapperEntity = new PanInterfaceEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setEntityType(PANInventoryTypeEnum.LogicalInterface.getEntityType());
        return wrapperEntity;
    }



    /**
     * Wraps a device group with the device-group entity type; the entity id is the group name, so
     * references to the group elsewhere in the sample must use that full name.
     */
    public PanEntity getBaseEntityForDeviceGroup(com.pelvanix.model.pan.PanDeviceGroup entity) {
        PanDeviceGroupEntity wrapperEntity = new PanDeviceGroupEntity();
        wrapperEntity.setEntity(entity);
        wrapperEntity.setManagerId(panoramaIp);
        wrapperEntity.setEntityId(entity.getEntityId());
        wrapperEntity.setEntityType(PANInventoryTypeEnum.DeviceGroup.getEntityType());
        return wrapperEntity;
    }

    /**
     * Resolves the upstream type string for a managed-object kind by passing the enum constant's
     * name, for example VirtualRouter, and the CONFIG property type to PANConfigHandler.
     */
    private String getUpstreamType(PANManagedObjectTypeEnum moType) {
        // The handler is built with two null arguments just for this lookup and is dropped right
        // after; the returned string is what generateConfigSDM writes as the message type.
        return new PANConfigHandler(null, null).getUpstreamType(moType.name(), PropertyTypeEnum.CONFIG);
    }

    // Sample inventory in protobuf text format, parsed into a PanContainer by generate().
    private String deviceContainer = "devices {\n" +
            "  deviceIp: \"10.16.21.2\"\n" +
            "  name: \"10.16.21.2\"\n" +
            "  deviceSerial: \"09683482408\"\n" +
            "  multivsys: \"yes\"\n" +
            "  family: \"PA-5060\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"6.0.9\"\n" +
            "  connected: \"yes\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.3\"\n" +
            "  name: \"10.8.201.3\"\n" +
            "  deviceSerial: \"007900006167\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.3\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.16.128.145\"\n" +
            "  name: \"10.16.128.145\"\n" +
            "  deviceSerial: \"007900006168\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.128.145\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"no\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.16.128.13\"\n" +
            "  name: \"10.16.128.13\"\n" +
            "  deviceSerial: \"007900006169\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.128.13\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.16.128.14\"\n" +
            "  name: \"10.16.128.14\"\n" +
            "  deviceSerial: \"007900006170\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.128.14\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"no\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.34\"\n" +
            "  name: \"10.8.201.34\"\n" +
            "  deviceSerial: \"007900006171\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.34\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.35\"\n" +
            "  name: \"10.8.201.35\"\n" +
            "  deviceSerial: \"007900006172\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.35\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
 "devices {\n" +
            "  deviceIp: \"10.8.201.36\"\n" +
            "  name: \"10.8.201.36\"\n" +
            "  deviceSerial: \"007900006173\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.36\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.37\"\n" +
            "  name: \"10.8.201.37\"\n" +
            "  deviceSerial: \"007900006174\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.37\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.38\"\n" +
            "  name: \"10.8.201.38\"\n" +
            "  deviceSerial: \"007900006175\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.38\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.39\"\n" +
            "  name: \"10.8.201.39\"\n" +
            "  deviceSerial: \"007900006176\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.39\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.40\"\n" +
            "  name: \"10.8.201.40\"\n" +
            "  deviceSerial: \"007900006177\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.40\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.41\"\n" +
            "  name: \"10.8.201.41\"\n" +
            "  deviceSerial: \"007900006178\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.41\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
 "devices {\n" +
            "  deviceIp: \"10.8.201.42\"\n" +
            "  name: \"10.8.201.42\"\n" +
            "  deviceSerial: \"007900006179\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.42\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.43\"\n" +
            "  name: \"10.8.201.43\"\n" +
            "  deviceSerial: \"007900006180\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.43\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.46\"\n" +
            "  name: \"10.8.201.46\"\n" +
            "  deviceSerial: \"007900006181\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.46\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.8.201.47\"\n" +
            "  name: \"10.8.201.47\"\n" +
            "  deviceSerial: \"007900006182\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.8.201.47\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "devices {\n" +
            "  deviceIp: \"10.17.12.11\"\n" +
            "  name: \"10.17.12.11\"\n" +
            "  deviceSerial: \"007900006183\"\n" +
            "  multivsys: \"no\"\n" +
            "  family: \"vm\"\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.17.12.11\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  swVersion: \"7.0.5-h2\"\n" +
            "  connected: \"yes\"\n" +
            "  model: \"PA-VM\"\n" +
            "}\n" +
            "logicalDevices {\n" +
            "  logicalDeviceId: \"logicalDevice-10.16.21.2\"\n" +
            "  name: \"10.16.21.2\"\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "  panDevice {\n" +
            "    id: \"10.16.21.2\"\n" +
            "    type: \"PhysicalDevice\"\n" +
            "  }\n" +
            "  deviceGroup {\n" +
            "    id: \"devicegroup-PAN_Core_Device_Group\"\n" +
            "    type: \"DeviceGroup\"\n" +
            "  }\n" +
            "  virtualRouters {\n" +
            "    id: \"pan-core-vr\"\n" +
            "    type: \"VirtualRouter\"\n" +
            "  }\n" +
            "  type: \"physical\"\n" +
            "}\n" +
            "deviceGroups {\n" +
            "  name: \"devicegroup-PAN_Core_Device_Group\"\n" +
            "  containsVMSeries: false\n" +
            "  firewall {\n" +
            "    id: \"panfirewall-PAN_Physical_Firewall\"\n" +
            "    type: \"Firewall\"\n" +
            "  }\n" +
            "  vsys {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "}\n" +
            "vsyses {\n" +
            "  name: \"vsys-core\"\n" +
            "  vsysId: \"1\"\n" +
            "  panZones {\n" +
            "    id: \"zone1\"\n" +
            "    type: \"Zone\"\n" +
            "  }\n" +
            "  deviceGroup {\n" +
            "    id: \"devicegroup-PAN_Core_Device_Group\"\n" +
            "    type: \"DeviceGroup\"\n" +
            "  }\n" +
            "  virtualRouter {\n" +
            "    id: \"pan-core-vr\"\n" +
            "    type: \"VirtualRouter\"\n" +
            "  }\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "}\n" +
            "zones {\n" +
            "  mor: \"zone-internal\"\n" +
            "  name: \"internal\"\n" +
            "  interfaceName {\n" +
            "    id: \"ethernet1/1.1025\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "    infType: \"layer3\"\n" +
            "  }\n" +
            "  interfaceName {\n" +
            "    id: \"ethernet1/1.2025\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "    infType: \"layer3\"\n" +
            "  }\n" +
            "  virtualSystem {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "}\n" +
            "zones {\n" +
            "  mor: \"zone-internet\"\n" +
            "  name: \"internet\"\n" +
            "  interfaceName {\n" +
            "    id: \"ethernet1/2.3030\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "    infType: \"layer3\"\n" +
            "  }\n" +
            "  virtualSystem {\n" +
            "    id: \"vsys-core\"\n" +
            "    type: \"VirtualSystem\"\n" +
            "  }\n" +
            "}\n" +
            "routers {\n" +
            "  entityId: \"pan-core-vr\"\n" +
            "  name: \"pan-core-vr\"\n" +
            "  interfaces {\n" +
            "    id: \"ethernet1/1.1025\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "  }\n" +
            "  interfaces {\n" +
            "    id: \"ethernet1/1.2025\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "  }\n" +
            "  interfaces {\n" +
            "    id: \"ethernet1/2.3030\"\n" +
            "    type: \"LogicalInterface\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.20.1.0/30\"\n" +
            "    nextHop: \"0.0.0.0\"\n" +
            "    interfaceName: \"ethernet1/1.1025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.30.1.0/30\"\n" +
            "    nextHop: \"0.0.0.0\"\n" +
            "    interfaceName: \"ethernet1/1.2025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.50.1.0/30\"\n" +
            "    nextHop: \"0.0.0.0\"\n" +
            "    interfaceName: \"ethernet1/2.3030\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"0.0.0.0/0\"\n" +
            "    nextHop: \"10.50.1.100\"\n" +
            "    interfaceName: \"ethernet1/2.3030\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.16.0.0/16\"\n" +
            "    nextHop: \"10.20.1.2\"\n" +
            "    interfaceName: \"ethernet1/1.1025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.17.0.0/16\"\n" +
            "    nextHop: \"10.20.1.2\"\n" +
            "    interfaceName: \"ethernet1/1.1025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.8.0.0/16\"\n" +
            "    nextHop: \"10.20.1.2\"\n" +
            "    interfaceName: \"ethernet1/1.1025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.45.0.0/16\"\n" +
            "    nextHop: \"10.30.1.2\"\n" +
            "    interfaceName: \"ethernet1/1.2025\"\n" +
            "  }\n" +
            "  routes {\n" +
            "    network: \"10.46.0.0/16\"\n" +
            "    nextHop: \"10.30.1.2\"\n" +
            "    interfaceName: \"ethernet1/1.2025\"\n" +
            "  }\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "}\n" +
            "interfaces {\n" +
            "  name: \"ethernet1/1.1025\"\n" +
            "  tag: \"1025\"\n" +
            "  ipcidr: \"10.20.1.1/30\"\n" +
            "  zone {\n" +
            "    id: \"zone-internal\"\n" +
            "    type: \"Zone\"\n" +
            "  }\n" +
            "  virtualRouter {\n" +
            "    id: \"pan-core-vr\"\n" +
            "    type: \"VirtualRouter\"\n" +
            "  }\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "}\n" +
            "interfaces {\n" +
            "  name: \"ethernet1/1.2025\"\n" +
            "  tag: \"2025\"\n" +
            "  ipcidr: \"10.30.1.1/30\"\n" +
            "  zone {\n" +
            "    id: \"zone-internal\"\n" +
            "    type: \"Zone\"\n" +
            "  }\n" +
            "  virtualRouter {\n" +
            "    id: \"pan-core-vr\"\n" +
            "    type: \"VirtualRouter\"\n" +
            "  }\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "}\n" +
            "interfaces {\n" +
            "  name: \"ethernet1/2.3030\"\n" +
            "  tag: \"3030\"\n" +
            "  ipcidr: \"10.50.1.1/24\"\n" +
            "  zone {\n" +
            "    id: \"zone-internet\"\n" +
            "    type: \"Zone\"\n" +
            "  }\n" +
            "  virtualRouter {\n" +
            "    id: \"pan-core-vr\"\n" +
            "    type: \"VirtualRouter\"\n" +
            "  }\n" +
            "  logicalDevice {\n" +
            "    id: \"logicalDevice-10.16.21.2\"\n" +
            "    type: \"LogicalDevice\"\n" +
            "  }\n" +
            "}";
}
