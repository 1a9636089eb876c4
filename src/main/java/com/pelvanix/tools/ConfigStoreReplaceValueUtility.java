package com.pelvanix.tools;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.CustomerStateFacade;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Map;
import java.util.stream.Collectors;

import net.arkin.licensing.data.CustomerState;

/**
 * Rewrites the canonical property values of one object type by replacing literal text, for
 * customers in the EXPIRED or ACTIVE state only. In print mode nothing is written; matching values
 * are only listed and counted.
 */
public class ConfigStoreReplaceValueUtility {
    boolean isPrintMode = true;
    private ConfigStore configStore = null;
    private ObjectType objectType = null;
    private TimeSeriesFilter timeSeriesFilter = null;
    private String source;
    private String target;
    private ConfigStore.Indexable indexable;
    private int modified = 0;

    /**
     * Creates a utility that replaces text in the canonical property values of the given entity type.
     *
     * @param configStore      the config store
     * @param objectType       the entity type
     * @param timeSeriesFilter the time range to process
     * @param source           the text to replace
     * @param target           the replacement text
     * @param isPrintMode      only report matching values instead of updating them
     */
    public ConfigStoreReplaceValueUtility(final ConfigStore configStore,
                                          final ObjectType objectType,
                                          final TimeSeriesFilter timeSeriesFilter,
                                          final String source ,
                                          final String target,
                                          final boolean isPrintMode) {
        this.configStore = configStore;
        this.isPrintMode = isPrintMode;
        this.objectType = objectType;
        this.timeSeriesFilter = timeSeriesFilter;
        this.source = source;
        this.target = target;
        this.indexable = ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical.name(), objectType.getNumber());
    }

    public int run() throws Exception {
        final Map<Integer, CustomerStateFacade> customers = configStore.getCustomerStore().getAllCustomersWithStates().get();
        // Customers in any other state are skipped entirely.
        Iterable<Integer> preserveCustomerIds = customers.entrySet().stream()
                .filter(entry -> (entry.getValue().getState() == CustomerState.EXPIRED) ||
                        (entry.getValue().getState() == CustomerState.ACTIVE))
                .map(Map.Entry::getKey).collect(Collectors.toList());

        if (NullOrEmpty.isFalse(preserveCustomerIds)) {
            final ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical.name(), objectType.getNumber());
            for (final int customerId : preserveCustomerIds) {
                // Keys are the ones that exist at the filter's end time. Every version of each
                // key's value inside the filter range is then visited.
                final Iterable<ModelKey.WithTime> allModelKeysWithTime = ConfigStoreUtils.retrieveAllIdsAt(configStore,
                        BaseCoreEntity.PropertyName._canonical.name(), objectType.getNumber(), timeSeriesFilter.endTime, customerId).get();
                for (final ModelKey.WithTime modelKeyWithTime : allModelKeysWithTime) {
                    // The key must have at least three colon-separated numeric parts, such as
                    // "2:19:1013509297". The first two are parsed as int and the third as long.
                    // Fewer parts or a non-numeric part throws and ends the whole run.
                    final String[] modelKey = modelKeyWithTime.getKey().split(":");
                    final ConfigKey configKey = new ConfigKey(Integer.valueOf(modelKey[0]),
                            Integer.valueOf(modelKey[1]),
                            Long.valueOf(modelKey[2]));
                    final Iterable<ConfigStore.ValueWithVersion<String>> allTimeInstants = configStore.getPropertyTimeSeries(configKey,
                            BaseCoreEntity.PropertyName._canonical.name(), timeSeriesFilter, indexable).get();
                    if (NullOrEmpty.isFalse(allTimeInstants)) {
                        for (final ConfigStore.ValueWithVersion<String> timestampedValue : allTimeInstants) {
                            if (NullOrEmpty.isFalse(timestampedValue.value)) {
                                if (isPrintMode) {
                                    // Print mode counts only values that contain the source text.
                                    if (doPrint(timestampedValue, configKey)) {
                                        System.out.println(timestampedValue.timestamp + ":" + timestampedValue.value);
                                    }
                                } else {
                                    // Update mode writes back and counts only values that
                                    // contain the source text. The two totals therefore match
                                    // for the same data.
                                    doWork(timestampedValue, configKey);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isPrintMode) {
            System.out.println("Number of records which would be modified: " + modified);
        } else {
            System.out.println("Number of modified records: " + modified);
        }
        return modified;
    }

    /**
     * Replaces the source text with the target text in the timestamped value and persists it.
     *
     * @param timestampedValue the timestamped value.
     * @param configKey        the config key.
     * @throws Exception if any internal exception occurs.
     */
    private void doWork(final ConfigStore.ValueWithVersion<String> timestampedValue, final ConfigKey configKey) throws Exception {
        if (NullOrEmpty.isFalse(timestampedValue.value) && timestampedValue.value.contains(source)) {
            // String.replace is literal, not a regex, and replaces every occurrence.
            String newValue= timestampedValue.value.replace(source, target);
            // The new value is written at the timestamp of the version it came from.
            configStore.addProperty(configKey, BaseCoreEntity.PropertyName._canonical.name(), timestampedValue.timestamp, newValue, indexable);
            modified++;
        }
    }

    /**
     * Checks whether the timestamped value contains the source text and counts it if so.
     *
     * @param timestampedValue the timestamped value.
     * @param configKey        the config key.
     * @return true if the value contains the source text.
     */
    private boolean doPrint(final ConfigStore.ValueWithVersion<String> timestampedValue, final ConfigKey configKey) {
        boolean found = false;
        // Null or empty values are never counted.
        if (NullOrEmpty.isTrue(timestampedValue.value)) {
            return found;
        }
        found = timestampedValue.value.contains(source);
        if (found) {
            modified++;
        }

        return found;
    }

    private int getModified() {
        return modified;
    }
}
