/*
 * Builds the HBase retention policy for every customer and writes it as indented JSON to the path
 * in the system property retention.policy.tmp.path. main opens the PSQL config store, loads the
 * policy manager and data model, and reads every customer with its state. It then calls
 * getHBaseRetentionInfo once per customer, which calls getRetentionInfo twice: metric rules for
 * allDataType and flow rules for flowDataType. A customer in the DELETED state is passed as
 * pendingDelete, so its retention days, per-resolution days and grace days all become 0. The
 * process ends with exit code 0 on success and 1 on any exception.
 */
package com.pelvanix.tools;

import static com.pelvanix.storage.common.RetentionManager.NUM_OF_DAYS_IN_MONTH;
import static com.pelvanix.storage.common.RetentionManager.RESOLUTION_2HRS;
import static com.pelvanix.storage.common.RetentionManager.RESOLUTION_30MIN;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pelvanix.common.utils.IPolicyManager.NAMESPACE;
import com.pelvanix.common.utils.IPolicyManager.PROPERTY;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.common.RetentionManager.HBaseRetentionInfo;
import com.pelvanix.storage.common.RetentionManager.HBaseRetentionInfoList;
import com.pelvanix.storage.common.RetentionManager.RetentionInfo;
import com.pelvanix.storage.common.RetentionManager.RetentionResolutionData;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.CustomerStateFacade;
import com.pelvanix.storage.config.PolicyManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import net.arkin.licensing.data.CustomerState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates hbase retention policy info for all customers and writes it as JSON to a file.
 */
public class HbaseRetentionTool {
    private static final Logger logger = LoggerFactory.getLogger(HbaseRetentionTool.class);

    public static void main(String[] args) {
        logger.info("HbaseRetentionTool starting ...");
        PolicyManager policyManager = null;
        ConfigStore configStore;
        try {
            configStore =
                    ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

            // The policy manager must be built from the same config store before any lookup,
            // because every retention value below is read from it per customer id.
            policyManager = PolicyManager.loadFromSystemProperties(configStore);
            DataModel dataModel = DataModelFactory.createFromResources();

            // The store call is unwrapped with get(), so a failure while fetching customers
            // surfaces here and takes the exit-1 path.
            Map<Integer, CustomerStateFacade> customerStateFacadeMap = configStore.getCustomerStore()
                    .getAllCustomersWithStates().get();

            HBaseRetentionInfoList infoList = new HBaseRetentionInfoList();
            for (Map.Entry<Integer, CustomerStateFacade> entry : customerStateFacadeMap.entrySet()) {
                final int customerId = entry.getKey();
                CustomerStateFacade facade = entry.getValue();
                // Only DELETED counts as pending delete; any other state keeps the configured
                // retention.
                infoList.customerPolicies
                        .add(getHBaseRetentionInfo(customerId, policyManager, dataModel,
                                facade.getState() == CustomerState.DELETED));
            }

            // INDENT_OUTPUT gives pretty-printed, multi-line JSON rather than a single line.
            ObjectMapper mapperObj = new ObjectMapper();
            mapperObj.enable(SerializationFeature.INDENT_OUTPUT);
            String jsonStr = mapperObj.writeValueAsString(infoList);
            // If the property is not set, fileLocation is null, Paths.get throws, and the run ends
            // through the catch block with exit code 1.
            String fileLocation = System.getProperty("retention.policy.tmp.path");
            writeToFile(fileLocation, jsonStr);
            logger.info("HbaseRetentionTool completed.");
            System.exit(0);
        } catch (Exception e) {
            // Any failure in loading, serializing or writing is logged, its stack trace printed,
            // and the JVM exits with status 1.
            logger.info("HbaseRetentionTool failed.");
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * isMetric selects the metric or flow policy keys. Each value first comes from the general
     * policy (days default 31, max and min default 0) and is then replaced by its HBase-specific
     * override, but only when that override is positive. The resulting raw days drive every
     * per-resolution entry, one for each aggregation and rollup interval of the data model.
     */
    private static RetentionInfo getRetentionInfo(int customerId, boolean isMetric,
                                                  PolicyManager policyManager, DataModel dataModel,
                                                  boolean pendingDelete) {
        RetentionInfo info = new RetentionInfo();
        String retentionProperty = PROPERTY.RETENTION_DAYS_FLOW.value;
        String retentionPropertyMax = PROPERTY.RETENTION_DAYS_FLOW_MAX.value;
        String retentionPropertyMin = PROPERTY.RETENTION_DAYS_FLOW_MIN.value;
        if (isMetric) {
            retentionProperty = PROPERTY.RETENTION_DAYS_METRIC.value;
            retentionPropertyMax = PROPERTY.RETENTION_DAYS_METRIC_MAX.value;
            retentionPropertyMin = PROPERTY.RETENTION_DAYS_METRIC_MIN.value;
        }
        long retentionDays = policyManager
                .getSystemValue(customerId, NAMESPACE.POLICY.value, retentionProperty, 31L);
        long retentionMax =
                policyManager
                        .getSystemValue(customerId, NAMESPACE.POLICY.value, retentionPropertyMax, 0L);
        long retentionMin =
                policyManager
                        .getSystemValue(customerId, NAMESPACE.POLICY.value, retentionPropertyMin, 0L);

        // Overrides default to -1, so an unset key or a value of 0 or less leaves the general
        // value in place.
        Long retentionDaysOverride =
                policyManager.getSystemValue(customerId, NAMESPACE.POLICY.value,
                        PROPERTY.RETENTION_DAYS_HBASE.value, -1L);
        Long retentionMaxOverride =
                policyManager.getSystemValue(customerId, NAMESPACE.POLICY.value,
                        PROPERTY.RETENTION_DAYS_HBASE_MAX.value, -1L);
        Long retentionMinOverride =
                policyManager.getSystemValue(customerId, NAMESPACE.POLICY.value,
                        PROPERTY.RETENTION_DAYS_HBASE_MIN.value, -1L);

        if (retentionDaysOverride > 0) {
            logger.info("Overriding hbase retention days ({}) to {}",
                    PROPERTY.RETENTION_DAYS_HBASE.value, retentionDaysOverride);
            retentionDays = retentionDaysOverride;
        }

        if (retentionMaxOverride > 0) {
            logger.info("Overriding hbase retention days max ({}) to {}",
                    PROPERTY.RETENTION_DAYS_HBASE_MAX.value, retentionMaxOverride);
            retentionMax = retentionMaxOverride;
        }

        if (retentionMinOverride > 0) {
            logger.info("Overriding hbase retention days min ({}) to {}",
                    PROPERTY.RETENTION_DAYS_HBASE_MIN.value, retentionMinOverride);
            retentionMin = retentionMinOverride;
        }

        // Only the day count is zeroed for a pending delete; max and min are still recorded as
        // configured.
        info.rawRetentionDays.retentionDays = pendingDelete ? 0 : retentionDays;
        info.rawRetentionDays.retentionMax = retentionMax;
        info.rawRetentionDays.retentionMin = retentionMin;
        logger.info("Hbase data retention: {}, retentionMax: {}, retentionMin: {} for isMetrics: {}",
                info.rawRetentionDays.retentionDays, retentionMax, retentionMin, isMetric);

        // For aggregations, metrics keep raw days plus 7 at 30-minute resolution and three months
        // at every other interval. Flows use the raw days at every interval. With 31 raw days, a
        // 30-minute metric aggregation keeps 38 days.
        for (int resolution : dataModel.getAggIntervals()) {
            RetentionResolutionData rData = new RetentionResolutionData();
            rData.resolution = resolution;
            if (isMetric) {
                if (RESOLUTION_30MIN == resolution) {
                    // The cast binds before the addition, so the long raw value is narrowed to int
                    // and then 7 is added.
                    rData.retentionDays = pendingDelete ? 0 : (int) info.rawRetentionDays.retentionDays + 7;
                } else {
                    rData.retentionDays = pendingDelete ? 0 : (NUM_OF_DAYS_IN_MONTH * 3);
                }
            } else {
                rData.retentionDays = pendingDelete ? 0 : (int) info.rawRetentionDays.retentionDays;
            }
            info.aggregations.add(rData);
        }

        // Rollups add a third tier for metrics. 30-minute keeps raw plus 7, 2-hour keeps three
        // months, and any other interval keeps thirteen months. Flow rollups again use raw days.
        for (int resolution : dataModel.getRollupIntervals()) {
            RetentionResolutionData rData = new RetentionResolutionData();
            rData.resolution = resolution;
            if (isMetric) {
                if (RESOLUTION_30MIN == resolution) {
                    rData.retentionDays = pendingDelete ? 0 : (int) info.rawRetentionDays.retentionDays + 7;
                } else if (RESOLUTION_2HRS == resolution) {
                    rData.retentionDays = pendingDelete ? 0 : (NUM_OF_DAYS_IN_MONTH * 3);
                } else {
                    rData.retentionDays = pendingDelete ? 0 : (NUM_OF_DAYS_IN_MONTH * 13);
                }
            } else {
                rData.retentionDays = pendingDelete ? 0 : (int) info.rawRetentionDays.retentionDays;
            }
            info.rollups.add(rData);
        }

        return info;
    }

    /**
     * Assembles one customer's record by combining the metric and flow retention with the grace
     * period. pendingDelete is passed through so both data types are zeroed together.
     */
    private static HBaseRetentionInfo getHBaseRetentionInfo(int customerId,
                                                            PolicyManager policyManager, DataModel dataModel,
                                                            boolean pendingDelete) {
        HBaseRetentionInfo info = new HBaseRetentionInfo();
        info.customerID = customerId;
        info.allDataType = getRetentionInfo(customerId, true, policyManager, dataModel, pendingDelete);
        info.flowDataType = getRetentionInfo(customerId, false, policyManager, dataModel, pendingDelete);

        // Grace days default to 7 when the policy has no value and are forced to 0 for a deleted
        // customer.
        info.retentionGraceDays =
                pendingDelete ? 0 : policyManager
                        .getSystemValue(customerId, NAMESPACE.POLICY.value,
                                PROPERTY.RETENTION_GRACE_DAYS.value, 7L);

        return info;
    }

    /**
     * Builds a minimal record holding only the customer id and an allDataType whose raw retention
     * days are 0. Flow data and grace days are left at whatever the constructors give.
     */
    private static HBaseRetentionInfo getHbaseRetentionInfoPendingDelete(int customerId) {

        HBaseRetentionInfo info = new HBaseRetentionInfo();
        info.customerID = customerId;

        info.allDataType = new RetentionInfo();
        info.allDataType.rawRetentionDays.retentionDays = 0;

        return info;
    }

    /**
     * Files.write with no options creates the file or truncates an existing one, and getBytes uses
     * the platform default charset.
     */
    private static void writeToFile(String fileName, String text) throws IOException {
        Files.write(Paths.get(fileName), text.getBytes());
    }
}
