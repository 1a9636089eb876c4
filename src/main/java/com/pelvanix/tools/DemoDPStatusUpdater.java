/*
 * Command-line tool that marks every data provider of one customer and instance as HEALTHY. main
 * reads a newline-separated list of provider ids stored under a key built from the customer id, a
 * fixed collector service name and the instance id. For each id it builds a DPHealthStatus with a
 * HEALTHY report and the current time, serializes it as Base64 protobuf bytes, and writes it under
 * that provider's collection-status key in the PSQL-backed key-value store. It exits with 1 on
 * wrong arguments and with 0 after all writes, and returns without an explicit exit when no ids
 * are found.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.pelvanix.collector.config.protobufs.DPHealthStatus;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.Clock;
import com.pelvanix.common.HealthEnum;
import com.pelvanix.common.HealthReport;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;

/**
 * This tool can be used to set the health of DP as HEALTHY manually.
 *
 */
public class DemoDPStatusUpdater {
    private static final Logger logger = LoggerUtils.getLogger(DemoDPStatusUpdater.class);

    private static final String DP_ID_DELIMITER = "\n";

    public static void main(String[] args) throws Exception {

        // Exactly two arguments are required: customer id, then instance id.
        if (args == null || args.length != 2) {
            System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.DemoDPStatusUpdater <CUSTOMER_ID> <INSTANCE_ID>");
            System.out.println("Example : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.DemoDPStatusUpdater 3 IO1771I");
            System.exit(1);
        }

        ConfigStore.KeyValueStore keyValueStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL).getKeyValStore();

        List<String> dataProviderIds = fetchDataProviderIdsFromKeyValueStore(keyValueStore, args[0], args[1]);
        // A missing list key yields an empty list and ends here.
        if (NullOrEmpty.isTrue(dataProviderIds)) {
            logger.error("No DPs for customerId: {}", args[0]);
            return;
        }

        for (String dpId : dataProviderIds) {
            DPHealthStatus.Builder builder = DPHealthStatus.newBuilder();
            builder.setDpId(DataProviderIdentifier.newBuilder().setCustomerId(Integer.parseInt(args[0])).setDataProviderIdentifier(dpId).build())
                    .setHealthReport(HealthReport.newBuilder().setHealth(HealthEnum.HEALTHY).build())
                    .setLastCollectionTime(Clock.instance().getCurrentTimeMillis());
            processDPHealthStatus(keyValueStore, builder.build());
        }

        System.exit(0);
    }

    private static List<String> fetchDataProviderIdsFromKeyValueStore(ConfigStore.KeyValueStore keyValueStore, String customerId, String instanceId) {
        List<String> dataProviders = Lists.newArrayList();
        try {
            // Blocks on the read; a non-numeric customer id or a store error is logged and
            // rethrown as RuntimeException.
            String dpIds = keyValueStore.get(Integer.parseInt(customerId), getKeyForDataProviderList(customerId, instanceId)).get();
            if (dpIds != null) {
                // Example: "a\nb" gives ["a", "b"]; String.split drops trailing empty strings, so
                // "a\n" gives ["a"].
                dataProviders.addAll(Arrays.asList(dpIds.split(DP_ID_DELIMITER)));
            }
            return dataProviders;
        } catch (Exception e) {
            logger.error("retrieving dataProviderIds failed", e);
            throw new RuntimeException(e);
        }
    }

    private static String getKeyForDataProviderList(String customerId, String instanceId) {
        // Example: customer "3" and instance "IO1771I" give
        // "3:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:Collector:IO1771I:DataProviderIdList".
        return String.format("%s:%s:%s:DataProviderIdList", customerId, "com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:Collector", instanceId);
    }

    private static void processDPHealthStatus(ConfigStore.KeyValueStore keyValueStore, DPHealthStatus dpHealthStatus) throws Exception {
        int cid = dpHealthStatus.getDpId().getCustomerId();
        String dpStatusKey = getKeyForDataProviderCollectionStatus(String.valueOf(dpHealthStatus.getDpId().getCustomerId()),
                dpHealthStatus.getDpId().getDataProviderIdentifier());
        // Waiting on the write makes any failure propagate out of main before the next provider is
        // processed.
        keyValueStore.set(cid, dpStatusKey, serializeForDB(dpHealthStatus), Long.MAX_VALUE).get();
        logger.info("DP collection status set. Key: {}, Value: {}", dpStatusKey, dpHealthStatus);
    }

    private static String getKeyForDataProviderCollectionStatus(String customerId, String dataProviderId) {
        // Example: customer "3" and provider "dp1" give "3:DataProvider:CollectionStatus:dp1".
        return String.format("%s:DataProvider:CollectionStatus:%s", customerId, dataProviderId);
    }

    private static String serializeForDB(DPHealthStatus dpHealthStatus) {
        try {
            // Encodes the protobuf bytes as Base64 so the binary message can be stored as a string
            // value.
            return Base64.encodeBase64String(dpHealthStatus.toByteArray());
        } catch (Exception e) {
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException("Error in serializing data source status", e);
        }
    }

}
