/*
 * Builds a SourceSubscriptions object per subscription creator from existing subscriptions. For
 * each customer, migrate lists the ids of all SUBSCRIPTION objects indexed at the current time,
 * loads each one and groups its model key by the creator's name. Names are compared ignoring case.
 * It then writes one SourceSubscriptions denorm object per name, under an object id resolved from
 * a GUID built from the customer id and the lower-cased name. Because of that GUID, a rerun
 * resolves to the same object id for the same name.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Joiner;
import com.google.common.collect.Maps;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.BasicInfo;
import com.pelvanix.model.denormalized.SourceSubscriptions;
import com.pelvanix.model.denormalized.Subscription;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.subscription.SubscriptionManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *<p>
 *  Migrate all existing subscriptions and create sourceSubscriptions object for each user
 * who created any of them
 *</p>
 *
 * The sourceSubscriptions objects are stored at denorm version 1.
 */
public class MigrateSourceSubscription {

  private static final Logger logger = LoggerFactory.getLogger(MigrateSourceSubscription.class);

  public static void main(String ar[]) throws Exception {
    ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
    MigrateSourceSubscription migrateSourceSubscription = new MigrateSourceSubscription();
    // migrate takes an FdbCfgStore, so the factory's store is cast; the cast throws
    // ClassCastException if the store is of another type.
    migrateSourceSubscription.migrate((FdbCfgStore) configStore);
  }

  public void migrate(FdbCfgStore configStore) throws Exception {
    Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
    // Declared outside the customer loop, so the total logged after each customer is cumulative
    // across customers processed so far.
    int totalMks = 0;

    for (int cid : customerIds) {
      // Case-insensitive keys put "Alice" and "alice" in one list. The key kept is the spelling
      // seen first, because put only runs when get finds no entry.
      Map<String, List<String>> mp = Maps.newTreeMap(String.CASE_INSENSITIVE_ORDER);
      // Each pair's left element is the object id; the right element is not used here.
      Iterable<Pair<Long,Long> > oids =
          configStore
          .getAllObjectIdsAt(
              cid,
              ObjectType.SUBSCRIPTION.getNumber(),
              BaseCoreEntity.PropertyName._denorm.name(),
              Clock.instance().getCurrentTimeMillis(),
              ConfigStore.Indexable.INDEX)
              .get();

      for (Pair<Long,Long> oid : oids) {
        Long objectId = oid.getLeft();
        ModelKey modelKey =
            ModelKey.create(
                cid, ObjectType.SUBSCRIPTION.getNumber(), objectId);
        //read subscription and create user -> modelKey map
        logger.info("Migrating subscription from t=1 to t=0, modelkey = {}", modelKey.getKey());
        Subscription subscription = SubscriptionManager.getSubscription(modelKey.getKey(),
            configStore);
        // Subscriptions that cannot be loaded (null) are left out of every user's list.
        if (subscription != null) {
          String userName = subscription.getInfo().getCreatedBy();

          List<String> modelKeys = mp.get(userName);
          if (modelKeys == null) {
            modelKeys = new ArrayList<>();
            mp.put(userName, modelKeys);
          }
          modelKeys.add(subscription.getModelKey());
        }
      }
      //Store source subscriptions for each user
      for (Map.Entry<String, List<String>> entry : mp.entrySet()) {
        totalMks += entry.getValue().size();
        //For each username write the source subscription
        logger.info("Number of model Keys = {} associated with the user = {}",
            entry.getValue().size(), entry.getKey());
        // Every SourceSubscriptions object gets info stamped with the current time and null for
        // the other fields.
        BasicInfo info = SubscriptionManager
            .getBasicInfo(null, null, Clock.instance().getCurrentTimeMillis(), null, null);
        // The object id is looked up (or created) from a GUID built from the customer id and the lower-cased
        // user name.
        ModelKey mk = new ModelKey(
            cid, ObjectType.SOURCE_SUBSCRIPTIONS.getNumber(), configStore
            .getOrCreateObjectId(cid, getGUIDForSourceSubscriptions(cid,
                entry.getKey())).get());
        SourceSubscriptions sourceSubscriptions = SourceSubscriptions
            .newBuilder()
            .setName(entry.getKey())
            .setModelKey(mk.getKey())
            .setInfo(info)
            .addAllSubscriptionKey(entry.getValue())
            .build();

        //Store source subscriptions at denorm version =1
        ConfigStoreUtils.storeDenormObject(configStore, mk, sourceSubscriptions, 1l);
        logger.info("Created source subscription {} at time t=1", mk.toString());
      }
      logger.info("Total number of model Keys migrated = {} for customerId = {}",
          totalMks, cid);
    }

  }

  /**
   * For customer 7 and source "Alice" this gives
   * "7:ObjectType=:SOURCE_SUBSCRIPTIONS:Source=:alice". Lower-casing makes every case variant of a
   * name map to one GUID, matching the case-insensitive grouping.
   */
  static String getGUIDForSourceSubscriptions(final int customerId, @Nonnull final String source) {
    return Joiner
        .on(':')
        .join(
            customerId ,
            "ObjectType=", ObjectType.SOURCE_SUBSCRIPTIONS,
            "Source=", source.toLowerCase());
  }
}
