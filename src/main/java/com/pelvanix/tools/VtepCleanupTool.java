/*
 * Finds vmknics of one customer that no host references and publishes their model keys as one
 * inventory change SDM. main parses arguments through init and reads all vmknics and hosts as of a
 * single timestamp. It subtracts the host-referenced keys from the vmknic keys, prints each
 * orphan, and builds an SDM whose only payload is the JSON list of orphan keys. The SDM is
 * uploaded through an UploadHandler only when print-only is off and at least one orphan exists.
 * State lives in static fields that init sets once.
 */
package com.pelvanix.tools;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.HostData;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ObjectTypeKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.configuration.Configuration;

/**
 * A tool which finds vmknics not referenced by any host and publishes an inventory change SDM for them.
 */
public class VtepCleanupTool {

    private static ConfigStore configStore;
    private static EntitySource source;

    private static int customerId;
    private static String kafkaBrokerHostPort;
    private static String zkHostPort;

    private static boolean printOnly;

    /**
     * Taken once in init; it fixes the time at which entities are read and also becomes the SDM
     * timestamp.
     */
    private static long now;

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            printError();
            return;
        }

        init(args);

        // Entities returned for VMKNIC are cast to Vmknic below, so any other type would raise
        // ClassCastException.
        Iterable<IEntity> vmknics = source.get(ObjectTypeKey.create(customerId, ObjectType.VMKNIC)).get();
        System.out.println("@@ vmknics " + Iterables.size(vmknics));
        Map<String, Vmknic> nics = new HashMap<>();
        Set<String> vmknicKeys = new HashSet<>();
        for (IEntity v : vmknics) {
            Vmknic vmknic = (Vmknic) v;
            vmknicKeys.add(vmknic.getModelKey().getKey());
            // nics maps each model key to its vmknic, so orphans found by key can be printed with
            // their details.
            nics.put(vmknic.getModelKey().getKey(), vmknic);
        }

        Iterable<IEntity> hosts = source.get(ObjectTypeKey.create(customerId, ObjectType.HOST)).get();
        System.out.println("@@ hosts " + Iterables.size(hosts));
        Set<String> hostVmknicKeys = new HashSet<>();
        for (IEntity h : hosts) {
            HostData hostData = (HostData) h;
            // Collects every vmknic key referenced by any host; a key referenced by several hosts
            // is counted once.
            for (Reference v : hostData.getVmknics()) {
                hostVmknicKeys.add(v.getModelKey().getKey());
            }
        }

        System.out.println("@@ " + vmknicKeys.size() + " : " + hostVmknicKeys.size());
        // Sets.difference is a live view of the keys in vmknicKeys that are not in hostVmknicKeys;
        // for example, {a,b,c} minus {a,c} gives {b}.
        Sets.SetView<String> difference = Sets.difference(vmknicKeys, hostVmknicKeys);
        System.out.println("@@ " + difference);

        List<String> objects = Lists.newArrayList();
        for (String vmknicKey : difference) {
            Vmknic vmknic = nics.get(vmknicKey);
            System.out.println("@@ " + vmknicKey + " : " + vmknic.getObjectGuid() + " : " + vmknic.getNicType() + " : " + vmknic.getIPv4Address().getCidr());
            objects.add(vmknic.getModelKey().getKey());
        }

        // A random UUID is used as the SDM hash key, so each run gets a distinct one.
        String requestId = UUID.randomUUID().toString();

        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder()
                .setType("com.pelvanix.model.inventory.change")
                .setSourceId(VtepCleanupTool.class.getName())
                .setCustomerId(customerId)
                .setHashKey(requestId)
                .setTimestamp(now)
                .addPayloads(ByteString.copyFrom(com.pelvanix.common.utils.CommonUtils.serializeToJson(objects).getBytes()));
        SelfDescribingMessageDO sdm = builder.build();

        System.out.println("Inventory change SDM: " + sdm);

        // Nothing is sent in print-only mode or when there are no orphans, though the SDM is still
        // printed above.
        if (!printOnly && objects.size() > 0) {
            Configuration configuration = SDMReplayer.getConfiguration(kafkaBrokerHostPort, zkHostPort);
            UploadHandler uploadHandler = new UploadHandler(configuration, false, configStore);
            try {
                // The upload time is read at this point, separately from the SDM timestamp set in
                // init.
                SDMReplayer.upload(customerId, uploadHandler, sdm, Clock.instance().getCurrentTimeMillis());
            } finally {
                // The handler is closed even if the upload throws.
                uploadHandler.close();
            }
        }
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.VtepCleanupTool <printOnly(true|false)> <customerId> <kafkaBroker> <zkHost>");
        System.out.println("Example: java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.VtepCleanupTool true 1007 192.168.0.100:9092 192.168.0.100:2181");
    }

    private static void init(String[] args) throws Exception {
        // Any value other than "true" (ignoring case) turns print-only off and allows the upload.
        printOnly = Boolean.parseBoolean(args[0]);
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        customerId = Integer.parseInt(args[1]);
        kafkaBrokerHostPort = args[2];
        zkHostPort = args[3];

        now = Clock.instance().getCurrentTimeMillis();
        // now is set before the source is built, because EntitySource reads entities as of that
        // time.
        source = new EntitySource(now, configStore);
    }
}
