/*
 * Marks events as archived in the config store, for every customer, wherever the stored EventState
 * says archived. main opens the PSQL-backed config store. For each customer it streams key/value
 * pairs that match the EventState key pattern into one shared Migrator, reading them from the FDB
 * key-value store or from a PostgreSQL query. The Migrator buffers pairs. Each flush decodes the
 * states, loads the matching events asynchronously at the key's timestamp, sets them archived and
 * stores them back. Each per-customer class flushes the Migrator with complete() after its scan,
 * so no pairs carry over to the next customer, and any failure ends the run with exit status 1.
 */
package com.pelvanix.tools;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.events.BaseEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.EventState;
import com.pelvanix.storage.PostgresConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.DBUtils;
import com.pelvanix.storage.config.fdb.stores.FdbKvStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventMigrationTool {

  private static final Logger logger = LoggerFactory.getLogger(EventMigrationTool.class);

  public static void main(String[] args) {

    long st = System.currentTimeMillis();
    try {
      ConfigStore configStore = ConfigStoreFactory.getInstance()
          .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
      ConfigStore.KeyValueStore kvStore = configStore.getKeyValStore();
      ConfigIndexerFactory.getOrCreateEsClient(configStore);
      DataModel dataModel = DataModelFactory.createFromResources();

      // Built only for the work its constructor does; the instance itself is not kept.
      new IndexOpsHelper(dataModel, configStore, ConfigIndexerFactory.getOrChangeLogIndexer
          (configStore));
      // One Migrator serves all customers; complete() empties its batch at the end of each
      // customer's scan.
      Migrator migrator = new Migrator(configStore);

      Iterable<Integer> cids = configStore.getCustomerStore().listCustomers().get();

      for (int cid : cids) {
        // The store type picks the scan path: an FDB store is scanned through the store itself,
        // and any other store through a direct SQL query.
        if (kvStore instanceof FdbKvStore) {
          new FdbEventMigration(cid, (FdbKvStore) kvStore, migrator);
        } else {
          new PsqlEvenMigration(cid, migrator);
        }
      }
    } catch (Exception ex) {
      logger.error("Event Migration Failed", ex);
      // System.exit does not return, so the timing line in finally is logged only when main
      // finishes without an exception.
      System.exit(1);
    } finally {
      logger.info("Event Migration took: {} ms", (System.currentTimeMillis() - st));
    }
  }

  public static class Migrator implements Consumer<Pair<String, String>> {

    /**
     * Flush threshold: accept processes the batch once it exceeds this size, so a full batch holds
     * 101 pairs.
     */
    private final int batchSize = 100;
    private final ConfigStore configStore;
    private final List<Pair<String, String>> batch;


    public Migrator(ConfigStore configStore) {
      this.batch = new ArrayList<>();
      this.configStore = configStore;
    }

    @Override
    public void accept(Pair<String, String> kv) {
      batch.add(kv);
      // For example, the 101st pair makes the size 101, which is more than 100, and all 101 pairs
      // are flushed at once.
      if (batch.size() > batchSize) {
        process(batch);
        batch.clear();
      }
    }

    /**
     * Flushes the partial batch left when a scan ends; without it up to 100 trailing pairs would
     * never be processed.
     */
    public void complete() {
      if (!batch.isEmpty()) {
        process(batch);
        batch.clear();
      }
    }

    private void process(List<Pair<String, String>> batch) {
      // One archive time is taken per batch and shared by every event in it.
      long now = Clock.instance().getCurrentTimeMillis();

      List<ListenableFuture<Pair<ModelKey.WithTime, BaseEvent>>>
          futures = Lists.newArrayList();

      for (Pair<String, String> keyval : batch) {
        EventState eventState = deserialize(keyval.getRight());
        if (eventState == null) {
          logger.info("eventstate not found {}", keyval.getLeft());
          continue;
        }
        // Pairs whose state is not archived are skipped without a log line.
        if (eventState.getArchived()) {

          String[] parts = keyval.getLeft().split(":");
          if (parts.length != 10) {
            // the key is expected to have exactly 10 colon-separated parts
            logger.info("Error in parsing key {}", keyval.getLeft());
            continue;
          }
          // For "EventStateManagement:1:2:3:500:EventState:a:b:c:d" the model key is "1:2:3" and
          // the timestamp is 500.
          ModelKey mk = ModelKey.create(Joiner.on(":").join(parts[1], parts[2], parts[3]));
          long timeStamp = Long.parseLong(parts[4]);

          ListenableFuture<BaseEvent> f = ConfigStoreUtils
              .retrieveObjectAsync(configStore, mk, BaseCoreEntity.PropertyName._canonical
                  .getName(), BaseEvent.class, timeStamp);

          // Pairs each loaded event with its key and timestamp on the completing thread, so the
          // loop below can store it back at the same timestamp.
          futures.add(Futures.transform(f, (loaded) -> Pair.of(new ModelKey.WithTime(mk, timeStamp),
              (BaseEvent) loaded), MoreExecutors.directExecutor()));
        }
      }

      try{
        // allAsList fails if any load fails. Any failure in this block skips the rest of the batch
        // and fails the migration.
        List<Pair<ModelKey.WithTime, BaseEvent>> mkEvents =
            Futures.allAsList(futures).get();
        for (Pair<ModelKey.WithTime, BaseEvent> mkEvent : mkEvents) {
          ModelKey.WithTime key = mkEvent.getLeft();
          BaseEvent event = mkEvent.getRight();
          // A load that completes with null skips only that event and does not fail the batch.
          if (event == null) {
            logger.info("event not found {}", key);
            continue;
          }
          event.setArchived(true, now);
          ConfigStoreUtils.store(key.getModelKey(), configStore, event, BaseCoreEntity.PropertyName
              ._canonical.getName(), key.getTimestamp(), false);
          logger.info("Event archived successfully and stored in ConfigStore");
        }
      } catch (Exception e){
        logger.error("Error in migration", e);
        // The RuntimeException passes out of accept or complete, through the scan and into main,
        // which ends the run with exit status 1.
        throw new RuntimeException("Error in migration", e);
      }
    }

    /**
     * Decodes the Base64 value into an EventState; any decode or parse failure is logged and
     * returns null, so process skips the pair.
     */
    private static EventState deserialize(String s) {
      try {
        return EventState.newBuilder().mergeFrom(Base64.decodeBase64(s)).build();
      } catch (Exception e) {
        logger.error("Error in deserialize eventState");
        return null;
      }
    }
  }


  static class FdbEventMigration {

    /**
     * Anchored regex: the prefix, four numeric fields and the literal EventState, then at least
     * one more character; the PostgreSQL path uses the same text.
     */
    private static final String EVENT_KEY_PATTERN = "^EventStateManagement:[0-9]+:[0-9]+:[0-9]+:[0-9]+:EventState:.+$";

    FdbEventMigration(int cid, FdbKvStore kvStore, Migrator migrator) throws Exception {
      logger.info("Processing FdbEventMigration");
      // get() blocks until the store has fed every matching pair to the migrator, so complete()
      // runs only after the scan.
      kvStore.process(cid, null, EVENT_KEY_PATTERN, migrator).get();
      migrator.complete();
    }

  }

  static class PsqlEvenMigration {

    private static final String EVENT_KEY_PATTERN = "^EventStateManagement:[0-9]+:[0-9]+:[0-9]+:[0-9]+:EventState:.+$";

    PsqlEvenMigration(int cid, Migrator migrator) throws Exception {
      logger.info("Processing PsqlEvenMigration");
      process(cid, migrator);
      migrator.complete();
    }

    public void process(int cid, Consumer<Pair<String, String>> consumer) throws Exception {
      // The ~ operator is PostgreSQL's case-sensitive POSIX regex match, so the database itself
      // filters the keys by the pattern.
      String q = "SELECT keystring, valuestring FROM keyval WHERE CustomerId = ? AND keystring ~ ?";
      Connection conn = null;
      try {

        PostgresConfig dbConfig = new ConfigurationLoader().getPostgresConfig().getDbConfig();
        // Uses the first data source built for scans; the finally block closes the connection.
        conn = ((DataSource) DBUtils.createConnectionsForScan(dbConfig).get(0)).getConnection();
        try (PreparedStatement stmt = conn.prepareStatement(q, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY)) {
          // Forward-only and read-only, with the configured fetch size as the hint for how many
          // rows each round trip returns.
          stmt.setFetchSize(dbConfig.getFetchSize());
          stmt.setInt(1, cid);

          stmt.setString(2, EVENT_KEY_PATTERN);
          try (ResultSet rs = stmt.executeQuery()) {
            while (rs.next()) {
              // Rows go to the migrator one at a time in result order; a RuntimeException from a
              // flush stops the loop and closes the result set, statement and connection.
              consumer.accept(Pair.of(rs.getString("keystring"), rs.getString
                  ("valuestring")));
            }
          }
        }
      } finally {
        if (conn != null) {
          conn.close();
        }
      }
    }
  }
}
