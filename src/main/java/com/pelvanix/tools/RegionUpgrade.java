/*
 * Migrates region records from their old canonical JSON form to VeriflowRegionDO protobufs, then
 * erases the old JSON versions. main opens an uncached PSQL store and calls upgrade. upgrade lists
 * every customer and loads that customer's canonical region JSON through getAllCanonicalRegions,
 * which deserializes each record into TopologyRegion with Gson. ONPREM regions are rebuilt and
 * stored at the current clock time. Every loaded region, of any type, then has all its timestamped
 * canonical versions erased. Each store call blocks on its future, so customers and regions are
 * processed one at a time.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.RegionType;
import com.pelvanix.model.denormalized.VeriflowRegionDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.VfConfigStoreUtils;
import com.pelvanix.tools.commands.framework.CommandUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegionUpgrade {
    private static final Logger logger = LoggerFactory.getLogger(RegionUpgrade.class);

    /**
     * Gson fills these fields by name from the stored JSON. getModelKey and getMembers reach into
     * nested structure rather than returning the raw fields.
     */
    static class TopologyRegion {
        private int regionType;
        private String name;
        private String regionColor;
        private JsonElement parent;
        private JsonObject modelKey;
        private JsonArray members;

        public int getType() {
            return regionType;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return regionColor;
        }

        public JsonElement getParent() {
            return parent;
        }

        /**
         * Expects modelKey to be an object with a string "key". If either is absent, a
         * NullPointerException is thrown.
         */
        public String getModelKey() {
            return modelKey.get("key").getAsString();
        }

        /**
         * Only the array at index 1 of members is used, and index 0 is ignored. A members array
         * with fewer than two elements throws IndexOutOfBoundsException.
         */
        public JsonArray getMembers() {
            return members.get(1).getAsJsonArray();
        }
    }

    /**
     * Returns every non-null canonical VERIFLOW_REGION record of one customer as TopologyRegion
     * objects. It blocks until the store's future completes.
     */
    static Iterable<TopologyRegion> getAllCanonicalRegions(ConfigStore configStore, int customerId) throws Exception {
        Preconditions.checkNotNull(configStore, "configStore");
        String propertyName = BaseCoreEntity.PropertyName._canonical.name();
        int objectType = ObjectType.VERIFLOW_REGION.getNumber();

        Gson gson = new GsonBuilder().serializeNulls().create();
        final ListenableFuture<Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>>> allRegionsFuture =
                configStore.getAllObjectsAt(
                        customerId, objectType,
                        propertyName, 0L, ConfigStoreUtils.isIndexable(propertyName, objectType));
        // directExecutor runs the transform on the thread that completes the future. The trailing
        // get() rethrows any store failure wrapped in ExecutionException.
        return Futures.transform(allRegionsFuture, result -> {
            final Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>> nullFilteredList = Objects.requireNonNull(result);
            // Removes in place from the iterable the store returned, so that iterable must support
            // removal. Iterables.removeIf throws UnsupportedOperationException otherwise.
            Iterables.removeIf(nullFilteredList, p -> p == null || p.getRight() == null || p.getRight().value == null);
            return StreamSupport.stream(nullFilteredList.spliterator(), false)
                    .map(p -> p == null || p.getRight() == null || p.getRight().value == null
                            ? null : gson.fromJson(p.getRight().value, TopologyRegion.class))
                    .collect(Collectors.toList());
        }, MoreExecutors.directExecutor()).get();

    }

    public static void upgrade(FdbCfgStore configStore) throws Exception {
        Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
        // One default filter is reused for every region's timestamp lookup below.
        TimeSeriesFilter allTimes = new TimeSeriesFilter();
        for (Integer cid : customerIds) {
            logger.info("Upgrading Regions for Customer {} ", cid);
            Iterable<TopologyRegion> regions = getAllCanonicalRegions(configStore, cid);
            for (TopologyRegion region : regions) {
                String mkStr = region.getModelKey();
                ModelKey mk = new ModelKey(mkStr);
                logger.info("Upgrading Region MK {}", mk);
                // Only ONPREM regions are rewritten as protobufs. Other types skip straight to the
                // erase step, so their canonical data is removed without a replacement.
                if (region.getType() == RegionType.ONPREM.getNumber()) {
                    JsonArray members = region.getMembers();
                    String name = region.getName();
                    // The lower-cased name becomes a search tag. A record with no name throws a
                    // NullPointerException here.
                    VeriflowRegionDO.Builder regionBuilder = VeriflowRegionDO.newBuilder()
                            .setModelKey(mkStr)
                            .setName(name)
                            .addSearchTags(name.toLowerCase())
                            .setRegionType(RegionType.ONPREM);

                    // Protobuf builder setters reject null, so a missing color leaves the field
                    // unset instead of failing.
                    if (region.getColor() != null)
                        regionBuilder.setRegionColor(region.getColor());

                    for (JsonElement memberElement : members) {
                        // Each member must be a JSON object holding modelKey.key. Any other shape
                        // throws ClassCastException or NullPointerException.
                        JsonObject member = (JsonObject) memberElement;
                        regionBuilder.addMembers(ReferenceDO.newBuilder().setModelKey(member
                                .get("modelKey").getAsJsonObject().get("key").getAsString()).build());
                    }

                    // A JSON null parent means a top-level region. The parent field must still be
                    // present in every record, because an absent field leaves it as a Java null.
                    if (!region.getParent().isJsonNull()) {
                        JsonObject parent = (JsonObject) region.getParent();
                        regionBuilder.setParent(ReferenceDO.newBuilder().setModelKey(parent
                                .get("modelKey").getAsJsonObject().get("key").getAsString()).build());
                    }

                    // The new record is stored before the old versions are erased below. A failure
                    // here therefore stops the run with the canonical data still intact.
                    VfConfigStoreUtils.storeRegion(configStore, mk, regionBuilder.build(), Clock.instance().getCurrentTimeMillis());
                }
                ConfigKey configKey = new ConfigKey(cid, mk.getObjectType(), mk.getObjectId());
                List<Long> timestamps = CommandUtils.getTimestamps(configStore, mk,
                        BaseCoreEntity.PropertyName._canonical.name(), allTimes);
                // Every timestamp of the canonical property is erased, one awaited call at a time.
                for (Long timestamp : timestamps) {
                    configStore.eraseNode(configKey,
                            BaseCoreEntity.PropertyName._canonical.name(), timestamp).get();
                }
            }
            logger.info("Upgraded regions for customer {} ", cid);
        }
    }

    public static void main(String[] args) throws Exception {

        // The cast requires the factory to return an FdbCfgStore; any other store class throws
        // ClassCastException.
        final FdbCfgStore configStore = (FdbCfgStore) ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        upgrade(configStore);
    }
}
