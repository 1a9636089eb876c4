/*
 * Finds entities of a child object type that no entity of a parent object type reaches through a
 * named relationship path, for every customer, and in doOp mode submits their keys in an inventory
 * change message. main checks for six arguments, init fills the fields from them, and delete()
 * then walks every customer. For each customer and timestamp,
 * getDanglingModelKeysForCustomerAtTime lists all child ids and subtracts the keys that
 * getReferencedModelKeys collects by traversing the path from every parent.
 * deleteDanglingKeysForCustomer keeps only keys that dangle at both of its timestamps and passes
 * them to delete(cid, keys), which wraps them in a SaasMessage for an UploadHandler. init must run
 * before delete() because it sets the store, schema, types and the reference time used throughout.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.graph.traversal.model.ModelGraph;
import com.pelvanix.graph.traversal.model.ModelVertex;
import com.pelvanix.graph.traversal.processors.PathProcessorBuilder;
import com.pelvanix.graph.traversal.processors.Processor;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.CustomerStateFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.arkin.licensing.data.CustomerState;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteDanglingChildren {
    private static final Logger logger = LoggerUtils.getLogger(DeleteDanglingChildren.class);
    private ConfigStore configStore;
    /**
     * Only a fourth argument equal to "doOp" (ignoring case) clears this; any other value keeps
     * the run log-only.
     */
    private boolean printOnly = true;
    private ObjectType childOT;
    private ObjectType parentOT;
    private String path;
    private String kafkaBrokerHostPort;
    private String zkHostPort;
    private DataModel dataModel;
    private Schema schema;
    /**
     * Captured once in init, so every customer and both snapshots are measured against the same
     * instant.
     */
    private long time;
    /**
     * Hours subtracted from the run time to get the earlier snapshot: 2 * 60 * 60 * 1000 =
     * 7,200,000 ms.
     */
    private static final long DELTA_HOUR = 2;

    /**
     * Builds a model graph as of the given time, loads every child id stored under the canonical
     * property at that time, and returns those child keys minus the keys the parents reach, so an
     * entity counts as dangling only if the traversal never lands on it.
     */
    private Set<ModelKey> getDanglingModelKeysForCustomerAtTime(long time, int cid) throws Exception{
        logger.info("Running delete dangling tool for cid {}", cid);
        ModelGraph modelGraph = new ModelGraph(new EntitySource(time, this.configStore), this.schema);
        // The lookup mode must match how the data model stores the child type's canonical
        // property, so it is chosen per type rather than fixed.
        ConfigStore.Indexable indexable = dataModel.isIndexable(childOT, BaseCoreEntity.PropertyName._canonical.name()) ?
            ConfigStore.Indexable.INDEX : ConfigStore.Indexable.NOINDEX;
        // Blocks on the store's future; a failed lookup throws out of this method and aborts the
        // whole run.
        Iterable<Pair<Long, Long>> childObjectIds = configStore.getAllObjectIdsAt(cid, childOT.getNumber(), BaseCoreEntity.PropertyName._canonical.name(), time, indexable).get();
        Iterable<ModelKey> allKeys = Iterables.transform(childObjectIds, new Function<Pair<Long, Long>, ModelKey>() {
            @Nullable
            @Override
            public ModelKey apply(@Nullable Pair<Long, Long> input) {
                // Only the left element of each pair is used as the object id; the right element
                // is ignored.
                return ModelKey.create(cid, childOT.getNumber(), input.getLeft());
            }
        });
        Set<ModelKey> referencedMKs = getReferencedModelKeys(time, modelGraph, cid);
        // Sets.difference yields a view, e.g. children {A, B, C} minus referenced {B} gives {A,
        // C}; referenced keys of other types do not change the result.
        Set<ModelKey> delta = Sets.difference(Sets.newHashSet(allKeys), referencedMKs);
        if (NullOrEmpty.isFalse(delta)) {
            logger.info("Dangling Entities found for cid {} at time {} = [{}] and Model Keys [{}]",
                cid, time, delta.size(), delta);
        } else {
            logger.info("No Dangling entity need to be deleted for cid {} at time {} for childOT {} and parentOT {}", cid, time, childOT, parentOT);
        }
        return delta;
    }

    /**
     * Starts a path traversal from the key string of every parent present at the given time,
     * follows the relationship named by path, and collects the model key of each vertex reached.
     */
    private Set<ModelKey> getReferencedModelKeys(long time, ModelGraph modelGraph, int cid) throws Exception {
        ConfigStore.Indexable indexable = dataModel.isIndexable(parentOT, BaseCoreEntity.PropertyName._canonical.name()) ?
            ConfigStore.Indexable.INDEX : ConfigStore.Indexable.NOINDEX;
        Iterable<Pair<Long, Long>> parentObjectIds = configStore.getAllObjectIdsAt(cid, parentOT.getNumber(), BaseCoreEntity.PropertyName._canonical.name(), time, indexable).get();
        Iterable<String> parentMKs = Iterables.transform(parentObjectIds, new Function<Pair<Long, Long>, String>() {
            @Nullable
            @Override
            public String apply(@Nullable Pair<Long, Long> input) {
                return ModelKey.create(cid, parentOT.getNumber(), input.getLeft()).getKey();
            }
        });
        // path is the third command-line argument, such as routerInterfaces in the usage example.
        Processor<Vertex, ModelVertex> processor =
            new PathProcessorBuilder(modelGraph).start(parentMKs.iterator()).rel(path).build();
        Set<ModelKey> referencedMKs = new HashSet<>();
        while(processor.hasNext()) {
            referencedMKs.add(processor.next().getModelKey());
        }
        return referencedMKs;
    }

    /**
     * Converts the keys to strings, serializes them as a JSON list into an inventory change
     * message, nests that in a SaasMessage and hands its bytes to an UploadHandler configured from
     * the broker and ZooKeeper hosts.
     */
    private void delete(int customerId, Set<ModelKey> objs) throws Exception {
        long ts = Clock.instance().getCurrentTimeMillis();
        Set<String> keys = new HashSet<>();
        for (ModelKey mk : objs) {
            keys.add(mk.getKey());
        }
        List<String> objects = Lists.newArrayList();
        objects.addAll(keys);
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        // A fresh random UUID is used as the hash key for each call.
        builder.setSourceId(getClass().getName())
            .setCustomerId(customerId)
            .setHashKey(UUID.randomUUID().toString())
            .setTimestamp(ts)
            .setType("com.pelvanix.model.inventory.change")
            .addPayloads(ByteString.copyFrom(com.pelvanix.common.utils.CommonUtils.serializeToJson(objects).getBytes()));
        SelfDescribingMessageDO sdm = builder.build();

        // Built from the fifth and sixth command-line arguments.
        Configuration configuration = SDMReplayer.getConfiguration(kafkaBrokerHostPort, zkHostPort);
        UploadHandler uploadHandler = new UploadHandler(configuration, this.configStore);
        SelfDescribingMessageDO.Builder saasBuilder =
            SelfDescribingMessageDO.newBuilder()
                .setType("com.pelvanix.model.SaasMessage")
                .setSourceId(this.getClass().getCanonicalName())
                .setCustomerId(customerId)
                .setHashKey(String.format("%f", Math.random()))
                .setTimestamp(Clock.instance().getCurrentTimeMillis())
                .addPayloadMessages(sdm);
        // The handler is closed even when process throws, and the exception still propagates to
        // main.
        try {
            uploadHandler.process(saasBuilder.build().toByteArray(), false, new HashMap<>());
        } finally {
            uploadHandler.close();
        }

    }

    /**
     * Argument positions: 0 child type, 1 parent type, 2 relationship path, 3 printOnly or doOp, 4
     * Kafka broker, 5 ZooKeeper host; an unknown type name makes valueOf throw, which main reports
     * and exits with -1.
     */
    private void init(String[] args) throws Exception {
        this.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        this.schema = StoreProgramLibrary.schema;
        this.childOT = ObjectType.valueOf(args[0]);
        this.parentOT = ObjectType.valueOf(args[1]);
        this.path = args[2];
        String opType = args[3];
        if (opType.equalsIgnoreCase("doOp")) {
            this.printOnly = false;
        }
        kafkaBrokerHostPort = args[4];
        zkHostPort = args[5];
        this.dataModel = DataModelFactory.createFromResources();
        this.time = Clock.instance().getCurrentTimeMillis();
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.DeleteDanglingChildren <childObjectType> <parentObjectType> <parentToChildPath> <printOnly|doOp> <kafkaBroker> <zkHost>");
        System.out.println("Example: java -cp tools-0.001-SNAPSHOT.jar  com.pelvanix.tools.DeleteDanglingChildren ROUTER_INTERFACE LOGICAL_ROUTER routerInterfaces printOnly localhost:9092 localhost:2181");
    }

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.INFO);
        try {
            // Checked before init because init reads args[0] through args[5] unconditionally.
            if (args.length < 6) {
                printError();
                System.exit(-1);
            }
            DeleteDanglingChildren tool = new DeleteDanglingChildren();
            tool.init(args);
            logger.info("Running delete dangling objects tool for child OT [{}] , parent OT [{}], path [{}], printOnly [{}]", tool.childOT, tool.parentOT, tool.path, tool.printOnly);
            tool.delete();
            System.out.println("ALL DONE");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        // Exit status is 0 after a completed run; the argument check and a caught exception exit
        // with -1.
        System.exit(0);
    }

    /**
     * Computes the earlier snapshot time, e.g. a run time of 10,000,000 ms gives 2,800,000 ms,
     * then handles each customer according to its licensing state.
     */
    private void delete() throws Exception {
        long beforeTime = time - DELTA_HOUR * 60 * 60 * 1000;
        ConfigStore.CustomerStore customerStore = configStore.getCustomerStore();
        Map<Integer, CustomerStateFacade> customers = customerStore.getAllCustomersWithStates().get();
        for (Map.Entry<Integer, CustomerStateFacade> entry : customers.entrySet()) {
            int customerId = entry.getKey();
            CustomerStateFacade facade = entry.getValue();
            // Active and expired customers are compared across the two-hour window on every run.
            if (facade.getState() == CustomerState.ACTIVE || facade.getState() == CustomerState.EXPIRED) {
                deleteDanglingKeysForCustomer(customerId, beforeTime);
            } else {
                // Inactive customers are cleaned up only once; the run is recorded in the customer state
                Map<String, Object> stateMap = facade.getState(getClass().getSimpleName(), Maps.newHashMap());
                // The state entry is stored under this class's simple name; a missing key counts
                // as not yet executed.
                boolean executed = (Boolean) stateMap.getOrDefault("executed", false);
                if (!executed) {
                    // Passing the run time as both snapshots makes the intersection just the
                    // currently dangling keys, with no two-hour window.
                    deleteDanglingKeysForCustomer(customerId, time);
                    // The marker is written only after processing returns; an exception leaves it
                    // unset and stops the loop over the remaining customers.
                    stateMap.put("executed", true);
                    stateMap.put("timestamp", time);
                    facade.setStateEntry(getClass().getSimpleName(), stateMap);
                    customerStore.updateCustomerState(customerId, facade).get();
                }

            }
        }
    }

    private void deleteDanglingKeysForCustomer(int cid, long beforeTime) throws Exception {
        // Only entities dangling both at beforeTime and now are deleted
        Set<ModelKey> danglingBeforeTime = getDanglingModelKeysForCustomerAtTime(beforeTime, cid);
        Set<ModelKey> danglingAtCurrent = getDanglingModelKeysForCustomerAtTime(time, cid);
        // Example: dangling earlier {A, B} and now {B, C} gives {B}; C only recently lost its
        // parent and is left for a later run, while A is referenced again.
        Set<ModelKey> toDelete = Sets.intersection(danglingBeforeTime, danglingAtCurrent);
        if (NullOrEmpty.isFalse(toDelete)) {
            logger.info("Entities to be deleted for cid {} = [{}] and Model Keys [{}]",
                cid, toDelete.size(), toDelete);
            // In print-only mode the keys are only logged above and nothing is sent.
            if (!printOnly) {
                delete(cid, toDelete);
            }
        } else {
            logger.info("No entity need to be deleted for cid {} for childOT {} and parentOT {}", cid, childOT, parentOT);
        }
    }
}
