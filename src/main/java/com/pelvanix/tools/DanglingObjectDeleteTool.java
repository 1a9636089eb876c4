/*
 * Finds a customer's NSX standard firewall rules or NSX redirect rules that no distributed
 * firewall's rule set references, and optionally requests their deletion. main runs init to read
 * five arguments, gets the unreferenced keys from getToBeDeleteObjects, logs them, and calls
 * deleteObjects only in InitiateDelete mode with a non-empty set. deleteObjects sends the keys as
 * a JSON list in an inventory-change message wrapped in a SaasMessage, through an UploadHandler
 * built from the Kafka broker and ZooKeeper addresses. Any other object type yields null, so
 * nothing is deleted.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.model.vmware.vcenter.core.RuleSet;
import com.pelvanix.model.vmware.vcenter.core.RuleSetType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

/**
 * Tool to delete dangling NSX Standard FW Rules & NSX Redirect Rules.
 */
public class DanglingObjectDeleteTool {

    private static final Logger logger = LoggerUtils.getLogger(DanglingObjectDeleteTool.class);

    /**
     * These fields are filled by init from the command-line arguments and are read by the other
     * methods and toString.
     */
    private ConfigStore configStore;
    private int customerId;
    private ObjectType objectType;
    private OperationType operationType;
    private String kafkaBrokerHostPort;
    private String zkHostPort;

    private DanglingObjectDeleteTool() {
    }

    /**
     * Five arguments are required; with fewer, usage is printed and main returns. Errors are
     * logged together with the tool's settings, and the process exits with status -1.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            printError();
            return;
        }
        LogManager.getRootLogger().setLevel(Level.INFO);
        DanglingObjectDeleteTool tool = new DanglingObjectDeleteTool();
        try {
            tool.init(args);
            Set<ModelKey> toBeDeleted = tool.getToBeDeleteObjects();
            logger.info("toBeDeleted: {}", toBeDeleted);
            if (OperationType.InitiateDelete.equals(tool.operationType) && NullOrEmpty.isFalse(toBeDeleted)) {
                tool.deleteObjects(toBeDeleted);
                logger.info("DONE initiating delete.");
            }
        } catch (Exception e) {
            printError();
            logger.error("Could not run tool: " + tool, e);
            System.exit(-1);
        }
        System.exit(0);
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.DanglingObjectDeleteTool " +
            "<customerId> <objectType> <opType: OnlyPrint | InitiateDelete> <kafkaBroker> <zkHost>");
        System.out.println("Example: java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.DanglingObjectDeleteTool 1007 " +
            "FIREWALL_RULE OnlyPrint 192.168.0.100:9092 192.168.0.100:2181");
    }

    /**
     * Argument order is customerId, objectType, opType, kafkaBroker, zkHost; a malformed number or
     * an unknown enum name throws, which main catches, printing usage and exiting with -1.
     */
    private void init(String[] args) throws Exception {
        this.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        this.customerId = Integer.parseInt(args[0]);
        this.objectType = ObjectType.valueOf(args[1]);
        this.operationType = OperationType.valueOf(args[2]);
        this.kafkaBrokerHostPort = args[3];
        this.zkHostPort = args[4];
    }

    /**
     * Returns null for types other than the two rule types; main's NullOrEmpty check keeps that
     * from reaching deleteObjects.
     */
    private Set<ModelKey> getToBeDeleteObjects() throws Exception {
        if (!ObjectType.NSX_FIREWALL_RULE.equals(objectType) && !ObjectType.NSX_REDIRECT_RULE.equals(objectType)) {
            return null;
        }
        Set<ModelKey> allObjects = new HashSet<ModelKey>();
        // The left element of each returned pair is taken as the object id used to build each
        // rule's model key.
        Iterable<Pair<Long, Long>> pairs = (Iterable<Pair<Long, Long>>) configStore.getAllObjectIdsAt(customerId, objectType.getNumber(),
                BaseCoreEntity.PropertyName._canonical.name(), 0L, ConfigStore.Indexable.INDEX).get();
        for (Pair<Long, Long> pair : pairs) {
            allObjects.add(ModelKey.create(customerId, objectType.getNumber(), pair.getLeft()));
        }
        Set<ModelKey> referredObjects = new HashSet<>();
        // Loads the latest distributed firewall entities of the customer; their rule sets hold
        // references to the rules still in use.
        Iterable<IEntity> entities = ConfigStoreUtils.retrieveAllLatest(configStore,
                BaseCoreEntity.PropertyName._canonical.name(),
                ObjectType.DISTRIBUTED_FIREWALL.getNumber(),
                ModelObjectMapper.getClassForId(ObjectType.DISTRIBUTED_FIREWALL.getNumber()), customerId);
        for (IEntity entity : entities) {
            FirewallConfigData fwData = (FirewallConfigData) entity;
            // The rule set type follows objectType: NSX_STANDARD for firewall rules, NSX_REDIRECT
            // for redirect rules.
            RuleSet fwRuleSet = fwData.getRuleSet(ObjectType.NSX_FIREWALL_RULE.equals(objectType) ?
                    RuleSetType.NSX_STANDARD :
                    RuleSetType.NSX_REDIRECT
            );
            // A firewall without that rule set adds no references.
            Set<Reference> fwRules = fwRuleSet != null ? fwRuleSet.getRules() : new HashSet<Reference>();
            for (Reference rule : fwRules) {
                referredObjects.add(rule.getModelKey());
            }
        }

        // A view of the stored rules minus the referenced ones; e.g. stored {A, B, C} with
        // firewalls referencing A and C gives {B}.
        return Sets.difference(allObjects, referredObjects);
    }

    private void deleteObjects(Set<ModelKey> objs) throws Exception {
        long ts = Clock.instance().getCurrentTimeMillis();

        // Keys go through a set to drop duplicates before being listed for JSON serialization.
        Set<String> keys = new HashSet<String>();
        for (ModelKey mk : objs) {
            keys.add(mk.getKey());
        }

        List<String> objects = Lists.newArrayList();
        objects.addAll(keys);

        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        // The inner message carries the customer, a random UUID hash key, the current time and the
        // JSON array of keys as its only payload.
        builder.setSourceId(getClass().getName())
                .setCustomerId(customerId)
                .setHashKey(UUID.randomUUID().toString())
                .setTimestamp(ts)
                .setType("com.pelvanix.model.inventory.change")
                .addPayloads(ByteString.copyFrom(com.pelvanix.common.utils.CommonUtils.serializeToJson(objects).getBytes()));
        SelfDescribingMessageDO sdm = builder.build();
        Configuration configuration = SDMReplayer.getConfiguration(this.kafkaBrokerHostPort, this.zkHostPort);
        UploadHandler uploadHandler = new UploadHandler(configuration, this.configStore);
        //wrap sdm inside SaaSMessage
        SelfDescribingMessageDO.Builder saasBuilder = SelfDescribingMessageDO.newBuilder()
                .setType("com.pelvanix.model.SaasMessage")
                .setSourceId(this.getClass().getCanonicalName())
                .setCustomerId(this.customerId)
                .setHashKey(String.format("%f", Math.random()))
                .setTimestamp(Clock.instance().getCurrentTimeMillis())
                .addPayloadMessages(sdm);
        // The handler is closed even when processing throws.
        try {
            uploadHandler.process(
                    saasBuilder.build().toByteArray(),
                    false,
                    new HashMap<String, Object>());
        } finally {
            uploadHandler.close();
        }

    }

    /**
     * Used by main's error log to record the settings the run was given.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DanglingObjectDeleteTool{");
        sb.append(", customerId=").append(customerId);
        sb.append(", objectType=").append(objectType);
        sb.append(", operationType=").append(operationType);
        sb.append(", kafkaBrokerHostPort='").append(kafkaBrokerHostPort).append('\'');
        sb.append(", zkHostPort='").append(zkHostPort).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * OnlyPrint only logs the computed keys; InitiateDelete also sends the delete request.
     */
    private static enum OperationType {
        OnlyPrint, InitiateDelete
    }
}
