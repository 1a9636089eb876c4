/*
 * Rebuilds search-index entries for saved-search pins. main creates the config store, an
 * Elasticsearch client and a QueryIndex, and reindex then walks the customers. For each customer
 * it reads all PIN denorm objects at one fixed timestamp and extracts the query of search pins. It
 * looks up each pin's parent pinboard for the owner principal and adds one index request per pin
 * to a single bulk request for that customer. After the bulk runs, failed items are matched back
 * to pins by position, and any failure outside the tolerated kinds aborts the whole run.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Throwables;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.PinDO;
import com.pelvanix.model.denormalized.PinboardDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.common.QueryIndex;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.engine.VersionConflictEngineException;
import org.elasticsearch.index.mapper.MapperParsingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReindexSavedSearches {

  private static final Logger logger = LoggerFactory.getLogger(ReindexSavedSearches.class);
  private static final int INDEX_TIMEOUT_SECS = 100;
  /**
   * Static fields assigned through the constructor, so every instance shares the last values
   * passed in; main sets queryIndex before construction and the constructor reassigns it.
   */
  private static QueryIndex queryIndex;
  private static ConfigStore configStore;
  private static ESClient esClient;

  public ReindexSavedSearches(ConfigStore configStore, QueryIndex queryIndex, ESClient esClient) {
    this.configStore = configStore;
    this.queryIndex = queryIndex;
    this.esClient = esClient;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ESClient esClient = ConfigIndexerFactory.getOrCreateEsClient(configStore);
    queryIndex = QueryIndex.instance(esClient);
    ReindexSavedSearches reindexSavedSearches = new ReindexSavedSearches(configStore, queryIndex, esClient);
    reindexSavedSearches.reindex();
  }

  private void reindex() throws ExecutionException, InterruptedException {
    // One timestamp for all reads, so pins and pinboards of every customer are read as of the same
    // moment.
    long ts = Clock.instance().getCurrentTimeMillis();
    for (int cid : configStore.getCustomerStore().listCustomers().get()) {
      int count = 0;
      BulkRequestBuilder bulkRequest = this.esClient.getClient().prepareBulk();
      // Kept parallel to the bulk request: the i-th key belongs to the i-th added request, and
      // bulk response items come back in request order.
      List<String> indexedPins = new ArrayList<>();
      try {
        logger.info("Updating saved searches for customer {} ", cid);
        Iterable<ModelKey.WithTime> pins =
            ConfigStoreUtils.retrieveAllIdsAt(
                configStore, BaseCoreEntity.PropertyName._denorm.name(),
                ObjectType.PIN.getNumber(), ts, cid).get();
        for (ModelKey.WithTime modelKey : pins) {
          final ModelKey mk = modelKey.getModelKey();
          PinDO pin = ConfigStoreUtils.retrieveDenormObjectAsync(
              configStore, mk, PinDO.newBuilder(), ts).get();
          String query = getQuery(pin);
          if (query != null) {
            // The owner principal sent to the index comes from the pin's parent pinboard, read at
            // the same timestamp.
            PinboardDO pinboardDO = ConfigStoreUtils.retrieveDenormObjectAsync(
                configStore, ModelKey.create(pin.getParentKey()), PinboardDO.newBuilder(),
                ts).get();
            bulkRequest.add(queryIndex.getIndexSavedQueryRequest(
                mk.getCustomerId(), pinboardDO.getOwnerPrincipal(), query, ObjectType.PIN,
                "", "", pin.getModelKey()));
            indexedPins.add(mk.getKey());
            count++;
          }
        }

        // The bulk is sent only when at least one request was added; Elasticsearch rejects a bulk
        // request with no actions.
        if (count > 0) {
          BulkResponse responses = bulkRequest.get(TimeValue.timeValueSeconds(INDEX_TIMEOUT_SECS));
          BulkItemResponse[] items = responses.getItems();
          for (int i = 0; i < indexedPins.size(); i++) {
            BulkItemResponse item = items[i];
            if (item.isFailed()) {
              // Failures caused by MapperParsingException, IllegalArgumentException or
              // VersionConflictEngineException are skipped.  Any other failure is logged
              // and aborts the run.
              Exception error = item.getFailure().getCause();
              if (!(error instanceof MapperParsingException) &&
                  !((error instanceof IllegalArgumentException)) &&
                  !(error instanceof  VersionConflictEngineException)) {
                logger.error(
                    "Indexing of past saved search failed for model key = {}, error = {}",
                    indexedPins.get(i),
                    item.getFailureMessage());
                // Thrown inside the try, then caught and rethrown below. Customers already
                // processed keep their index entries, and customers after this one are not
                // processed.
                throw new RuntimeException(
                    "Indexing of past saved search failed for model key = " + indexedPins.get(i), error);
              }
            }
          }
        }
      } catch (Exception e) {
        logger.error("Error while updating savedSearch for customer {}, Error: {}", cid, e);
        throw Throwables.propagate(e);
      }
      // The count is requests added, not successful items; tolerated failures are still counted.
      logger.info("Total number of saved searches reindexed = {}, cid = {}", count, cid);
    }
  }

  /**
   * Returns the "query" field of a search pin's JSON datablob. The type match ignores case. It
   * returns null for other pin types, a missing or JSON null field, or the literal string
   * "null". A datablob that is not a JSON object makes getAsJsonObject throw.
   */
  private String getQuery(PinDO pin) {
    if (pin != null && pin.hasType() && pin.getType().equalsIgnoreCase("Search")) {
      JsonObject json =
          new JsonParser().parse(pin.getDatablob()).getAsJsonObject();      JsonElement query = json.get("query");
      if (query != null && !query.isJsonNull() && !query.getAsString().equals("null")) {
        return query.getAsString();
      }
    }
    return null;
  }
}
