/*
 * Migrates one customer's SaaS listener data in the config store's key-value store, with the
 * action chosen by the first command-line argument. create copies the customer-wide data provider
 * list to a per-collector key and adds or updates a _collectorId entry in every listed data
 * provider configuration. cleanup then deletes the customer-wide list, after which create finds
 * nothing and skips. nsx builds an IP-to-fqdn map from the stored vCenter managers and uses it to
 * set VC_URL in the NSX_ and FLOWNSX_ data provider configurations of each NSX manager that names
 * a vCenter host. Data provider configurations are stored as Base64 text of Thrift
 * binary-serialized DataSourceConfiguration objects, which the two static helpers read and write.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IManager;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NSXManager;
import com.pelvanix.model.vmware.vcenter.core.VCManager;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.saasrpc.interfaces.KeyValue;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This task is needed to migrate existing systems that are using the SaaSListener pre-refactoring
 * to the state where it could support multiple Collectors.
 */
public class UpdateToMultipleCollectors {
    private static Logger logger = LoggerFactory.getLogger(UpdateToMultipleCollectors.class);

    private final String customerId;
    /**
     * cid is customerId parsed to int for the store calls, while customerId stays as text for the
     * key templates.
     */
    private final int cid;
    private final String collectorId;

    private final ConfigStore configStore;
    private final ConfigStore.KeyValueStore keyValueStore;
    /**
     * Filled by nsx from vCenter IP address to fqdn and then read by updateDSConfigNSX, so it is
     * empty until nsx has run its first loop.
     */
    private Map<String, String> vCenterFqdnMapping = Maps.newHashMap();

    /**
     * Every key template takes the customer id first, and the collector and data provider
     * templates take the collector id or data provider id second; for example, provider NSX_m1
     * gives a key ending in DataProvider:NSX_m1.
     */
    private static final String OLD_DATAPROVIDERLIST_KEY =
            "%s:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:DataProviderIdList";
    private static final String COLLECTOR_DATAPROVIDERLIST_KEY =
            "%s:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:Collector:%s:DataProviderIdList";
    private static final String DATAPROVIDER_CONFIG_KEY =
            "%s:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:DataProvider:%s";

    /**
     * KeyValue key that records which collector owns a data provider configuration.
     */
    private static final String COLLECTOR_ID_KEY = "_collectorId";

    /**
     * Opens the PSQL-backed config store through the factory and keeps its key-value store for
     * every later read and write.
     */
    private UpdateToMultipleCollectors(String customerId, String collectorId) throws Exception {
        this.customerId = customerId;
        this.collectorId = collectorId;

        // Integer.parseInt throws NumberFormatException for a non-numeric id, and main catches it,
        // logs it and exits with status 1.
        cid = Integer.parseInt(customerId);

        configStore = ConfigStoreFactory.getInstance()
                .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        keyValueStore = configStore.getKeyValStore();
    }

    private void create() throws Exception {
        logger.info("Change DataProvider List to be assigned to Collector {}", collectorId);
        // Get the Original DP List
        String origData = keyValueStore.get(cid, String.format(OLD_DATAPROVIDERLIST_KEY,
                customerId)).get();
        // An empty or absent customer-wide list means there is nothing to move, which is also the
        // state cleanup leaves behind, so running create again after cleanup changes nothing.
        if (NullOrEmpty.isTrue(origData)) {
            logger.info("Conversion already done... Skip");
            return;
        }
        // 1. Store the DP List against CollectorId
        keyValueStore.set(cid,
                          String.format(COLLECTOR_DATAPROVIDERLIST_KEY, customerId, collectorId),
                          origData, Long.MAX_VALUE).get();

        // 2. Update each DP that the DP is owned by the "collectorId"
        List<String> dpList = Lists.newArrayList(origData.split("\n"));
        // The list holds one data provider id per line; for "a\nb\n" the split yields [a, b],
        // since String.split drops trailing empty strings.
        logger.info("Update each Data Provider:{}", dpList);
        for (String dpId : dpList) {
            logger.info("Updating {}", dpId);
            String dpConfigSerialized =
                    keyValueStore.get(cid,
                                      String.format(DATAPROVIDER_CONFIG_KEY, customerId, dpId)).get();
            // A provider id with no stored configuration is only logged and the loop goes on,
            // although that id stays in the per-collector list written above.
            if (NullOrEmpty.isFalse(dpConfigSerialized)) {
                DataSourceConfiguration dataSourceConfiguration = new DataSourceConfiguration();
                // Fills dataSourceConfiguration in place from the Base64 text.
                deserializeThriftObject(dpConfigSerialized, dataSourceConfiguration);

                // Update the fields
                boolean found = false;
                if (dataSourceConfiguration.getKeyValueList() != null) {
                    // Every existing _collectorId entry is overwritten, not just the first, so
                    // duplicates all end up holding the new collector id.
                    for (KeyValue kv : dataSourceConfiguration.getKeyValueList()) {
                        if (COLLECTOR_ID_KEY.equals(kv.getKey())) {
                            found = true;
                            kv.setValue(collectorId);
                        }
                    }
                }
                // An entry is appended only when none matched, so running create twice on the same
                // configuration does not add a second entry.
                if (!found) {
                    dataSourceConfiguration.addToKeyValueList(new KeyValue(COLLECTOR_ID_KEY, collectorId));
                }

                // Store the new value
                keyValueStore.set(cid,
                                  String.format(DATAPROVIDER_CONFIG_KEY, customerId, dpId),
                                  serializeThriftObject(dataSourceConfiguration), Long.MAX_VALUE)
                        .get();

                logger.info("Done updating {}", dpId);
            } else {
                logger.info("Failed to update {}", dpId);
            }
        }
        logger.info("Done");
    }

    /**
     * Deletes only the customer-wide list, so the per-collector list and the updated data provider
     * configurations remain. Run it after a successful create, because create reads the key this
     * removes.
     */
    private void cleanup() throws Exception {
        logger.info("Cleaning up DataProvider List assigned to Collector {}", collectorId);
        keyValueStore.delete(cid, String.format(OLD_DATAPROVIDERLIST_KEY,
                customerId)).get();
        logger.info("Done");
    }

    /**
     * Serialize the Thrift Object into a String encoding representation. This is used to store the
     * serialized object in storage.
     * 
     * @param thriftObject the thrift object to be serialized
     * @return serialized data in Base64 encoding
     */
    public static String serializeThriftObject(TBase thriftObject) {
        // Encodes with the Thrift binary protocol and then Base64; deserializeThriftObject
        // reverses both steps, so a round trip yields an object with the same field values.
        TSerializer serializer = new TSerializer(new TBinaryProtocol.Factory());
        try {
            byte[] b = serializer.serialize(thriftObject);
            return Base64.encodeBase64String(b);
        } catch (Exception e) {
            // RuntimeExceptions pass through unchanged, and checked ones such as Thrift's
            // TException are wrapped so callers need no throws clause.
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException("Error in serializing Thrift Object", e);
        }
    }

    /**
     * Deserialize an input string to a thrift object
     * 
     * @param input the input String in Base64 format
     * @param thriftObject the thrift object to be updated
     */
    public static void deserializeThriftObject(String input, TBase thriftObject) {
        TDeserializer deserializer = new TDeserializer(new TBinaryProtocol.Factory());
        // getBytes uses the platform default charset, which gives the same bytes for Base64's
        // ASCII alphabet in common charsets.
        byte[] bytes = Base64.decodeBase64(input.getBytes());
        try {
            // Reads the bytes into the caller's object rather than returning a new one.
            deserializer.deserialize(thriftObject, bytes);
        } catch (Exception e) {
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException("Error in deserializing Thrift Object", e);
        }
    }

    /**
     * Expects the command, customer id and collector id in that order; all three are required even
     * for nsx, which ignores the collector id.
     */
    public static void main(String... args) {
        if (args.length < 3) {
            usage();
            System.exit(1);
        }
        String command = args[0];
        String customerId = args[1];
        String collectorId = args[2];

        // Any other command prints usage and exits with status 1 before any store is opened.
        if (!"create".equals(command) && !"cleanup".equals(command) && !"nsx".equals(command)) {
            usage();
            System.exit(1);
        }

        // Exceptions from the constructor or a command end in exit status 1, and a completed
        // command exits 0. updateDSConfigNSX swallows its own errors, so an nsx run can exit 0
        // with some providers unchanged.
        try {
            /**
             * Update from old model
             */
            UpdateToMultipleCollectors updateToMultipleCollectors = new UpdateToMultipleCollectors(customerId, collectorId);
            if ("create".equals(command)) {
                updateToMultipleCollectors.create();
            } else if ("cleanup".equals(command)) {
                /**
                 * Cleanup old model
                 */
                updateToMultipleCollectors.cleanup();
            } else if ("nsx".equals(command)) {
                updateToMultipleCollectors.nsx();
            }
            System.exit(0);
        } catch (Exception e) {
            logger.warn("Failed to migrate", e);
            System.exit(1);
        }
    }

    /**
     * Maps the ip addresses of registered vCenters to their fqdn, then points the VC_URL of each
     * NSX and FlowNSX data provider at the matching vCenter.
     */
    private void nsx () {
        // Both lists start null, so a failed retrieval, whose exception is only printed, leaves
        // them null.
        Iterable<IManager> vCenters = null;
        Iterable<IManager> managers = null;
        try {
            vCenters = ConfigStoreUtils.retrieveAllLatest(
                    configStore,
                    BaseCoreEntity.PropertyName._canonical.name(),
                    ObjectType.VC_MANAGER.getNumber(),
                    ModelObjectMapper.getClassForId(ObjectType.VC_MANAGER.getNumber()),
                    Integer.parseInt(customerId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No vCenters, or a failed vCenter retrieval, throws IllegalArgumentException here, and
        // main turns that into exit status 1.
        Preconditions.checkArgument(NullOrEmpty.isFalse(vCenters), "Failed to retreive list of vCenters");
        try {
            managers = ConfigStoreUtils.retrieveAllLatest(
                    configStore,
                    BaseCoreEntity.PropertyName._canonical.name(),
                    ObjectType.NSX_MANAGER.getNumber(),
                    ModelObjectMapper.getClassForId(ObjectType.NSX_MANAGER.getNumber()),
                    Integer.parseInt(customerId));
        } catch (Exception e) {
            e.printStackTrace();
        }


        for (IManager vcenter : vCenters) {
            System.out.println(String.format("Populating mapping with %s", vcenter.getManagerId()));
            // The cast relies on the VC_MANAGER type id passed to retrieveAllLatest above.
            VCManager vcManager = (VCManager) vcenter;
            String fqdn = vcManager.getFqdn();
            String ipAddress = vcManager.getIpAddress();
            if (NullOrEmpty.isFalse(fqdn, true)) {
                // When a vCenter has an fqdn but no IP, the fqdn is resolved with
                // InetAddress.getByName; if that fails, ipAddress stays empty and the vCenter is
                // left out of the mapping.
                if (NullOrEmpty.isTrue(ipAddress, true)) {
                    try {
                        InetAddress address = InetAddress.getByName(fqdn);
                        ipAddress = address.getHostAddress();
                    } catch (UnknownHostException e) {
                        System.out.println("Failed resolving " + fqdn);
                    }
                }

                /**
                 * Add the observed fqdn used to configure vcenter for the ip address.
                 */
                if (!NullOrEmpty.isTrue(ipAddress, true)) {
                    System.out.println(String.format("Mapping %s->%s", fqdn, ipAddress));
                    if (!vCenterFqdnMapping.containsKey(ipAddress)) {
                        vCenterFqdnMapping.put(ipAddress, fqdn);
                    } else {
                        System.out.println("Skipping known IP Address");
                    }
                }

            }
        }

        // A failed NSX manager retrieval leaves null, which emptyIfNull turns into zero iterations
        // instead of an error.
        for (IManager manager : CollectionUtils.emptyIfNull(managers)) {
            System.out.printf("Converting %s\n", manager.getManagerId());
            NSXManager nsxManager = (NSXManager) manager;

            /**
             * Update NSX DP Config.
             */
            String dpId = String.format("%s_%s", "NSX", nsxManager.getManagerId());
            // For manager id m1 the two provider ids are NSX_m1 and then FLOWNSX_m1; each is
            // updated on its own, and one with no stored configuration is skipped.
            updateDSConfigNSX(manager, nsxManager, dpId);

            /**
             * Update FlowNSX DP Config.
             */
            String dpFlowNsxId = String.format("%s_%s", "FLOWNSX", nsxManager.getManagerId());
            updateDSConfigNSX(manager, nsxManager, dpFlowNsxId);
        }
    }

    /**
     * Sets VC_URL in one provider configuration from the NSX manager's vcHostname and prefers the
     * fqdn recorded for that host in vCenterFqdnMapping, so nsx must fill the mapping first.
     */
    private void updateDSConfigNSX (IManager manager, NSXManager nsxManager, String dpId) {
        // NSX managers without a vcHostname are left alone.
        if (!NullOrEmpty.isFalse(nsxManager.getVcHostname(), true)) {
            return;
        }
        System.out.println("Internal VC mapping found");
        try {
            String dpConfigStr =
                    keyValueStore.get(cid, String.format(DATAPROVIDER_CONFIG_KEY, customerId, dpId))
                            .get();
            if (NullOrEmpty.isFalse(dpConfigStr, true)) {
                DataSourceConfiguration dpConfig = new DataSourceConfiguration();
                deserializeThriftObject(dpConfigStr, dpConfig);

                // find VC_URL mapping
                String vcUrl = null;
                // If there are several VC_URL entries, the value of the last one is used.
                for (KeyValue kv : dpConfig.getKeyValueList()) {
                    if ("VC_URL".equals(kv.getKey())) {
                        vcUrl = kv.getValue();
                    }
                }
                String vcIpAddress = nsxManager.getVcHostname();
                if (NullOrEmpty.isFalse(vcIpAddress, true) && vCenterFqdnMapping.containsKey(vcIpAddress)) {
                    if (vCenterFqdnMapping.get(vcIpAddress).equals(vcUrl)) {
                        System.out.println(dpId+" already configured with correct vcenter");
                        return;
                    }
                    // overwrite with fqdn
                    vcUrl = vCenterFqdnMapping.get(vcIpAddress);
                } else {
                    // An unmapped host keeps the existing VC_URL and falls back to vcHostname only
                    // when VC_URL is empty; for example, host vc-b with no VC_URL yields vc-b.
                    vcUrl = NullOrEmpty.isTrue(vcUrl, true) ? vcIpAddress : vcUrl;
                }
                boolean found = false;
                // Every VC_URL entry gets the new value, and one is appended only when none
                // existed.
                for (KeyValue kv : dpConfig.getKeyValueList()) {
                    if ("VC_URL".equals(kv.getKey())) {
                        found = true;
                        kv.setValue(vcUrl);
                    }
                }
                if (!found) {
                    dpConfig.addToKeyValueList(new KeyValue("VC_URL", vcUrl));
                }
                System.out.println(String.format("Updated %s with prep for %s", manager.getModelKey(), vcUrl));
                String s = serializeThriftObject(dpConfig);
                keyValueStore.set(cid, String.format(DATAPROVIDER_CONFIG_KEY, customerId, dpId),
                        s, Long.MAX_VALUE).get();
            }
        } catch (Exception e) {
            // Any failure for this provider is printed and swallowed, so the caller goes on to the
            // next provider id.
            e.printStackTrace();
        }
    }


    /**
     * Prints the command syntax; main exits with status 1 after calling it.
     */
    private static void usage() {
        System.out.println("Migrate Setup to support multiple Collectors:");
        System.out.println("---------------------------------------------");
        System.out.printf("java -cp <tools jar> %s <COMMAND> <CUSTOMER_ID> <COLLECTOR_ID>\n",
                          UpdateToMultipleCollectors.class.getCanonicalName());
        System.out.println("\t<COMMAND> - create / cleanup / nsx");
    }
}
