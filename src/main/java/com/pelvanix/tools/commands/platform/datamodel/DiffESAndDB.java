/*
 * Compares, for one customer, what the search index holds for each object type with what the
 * config store holds, and logs three findings per type: keys whose versions differ, keys only in
 * the store, and keys only in the index. init reads the customer and the object types, defaulting
 * to every non-meta type, fixes one timestamp and builds its own SearchUtils. execute handles each
 * searchable type whose primary group is _denorm. It builds two maps from model key to version,
 * one from search hits and one from the store listing, and diffs them in both directions. The two
 * nested value classes hold the results so duplicates collapse and the sets print readably.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public class DiffESAndDB extends AbstractCommand {
  private SearchUtils searchUtils;
  private Set<ObjectType> objectTypes;
  /**
   * Parsed from the required "cid" option; a missing or non-numeric value aborts init with the
   * help text.
   */
  private int customerId;
  /**
   * Taken once in init, so every object type is read from the store as of the same instant.
   */
  private long timestamp;

  public DiffESAndDB(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(
        new CommandOption(
            ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));

    options.addOption(
        new CommandOption(
            ShortLongOption.objectTypes,
            true,
            "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\nIf this "
                + "parameter is passed then tool will examine only passed object types, otherwise it will run "
                + "for all the object types"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }

    try {
      customerId = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]",
          cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }

    objectTypes = Sets.newHashSet();

    if (cmd.hasOption("ot")) {
      String[] objectTypeValues = cmd.getOptionValue("ot").split(",");

      if (NullOrEmpty.isFalse(objectTypeValues)) {
        for (String arg : objectTypeValues) {
          try {
            ObjectType objectType = ObjectType.valueOf(arg);
            objectTypes.add(objectType);
          } catch (Exception e) {
            log(String.format("Please provide valid objectType [%s]", arg));
            throw new RuntimeException(getHelp());
          }
        }
      }
    } else {
      // Without "ot" the data model supplies every object type except meta types.
      objectTypes = commandState.getDataModel().getAllObjectTypesExcludeMeta();
    }

    timestamp = Clock.instance().getCurrentTimeMillis();
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    // SearchUtils is built from a separate ResourceManager that uses a PSQL config store, an
    // in-memory metric store and the loaded search index config. This is not the store in
    // commandState, which is used for the database side.
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL,
        MetricStoreFactory.StoreType.MEMORY, esConfig);

    searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
        resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(),
        true);
  }

  @Override
  protected void execute() throws Exception {
    for (ObjectType objectType : objectTypes) {
      // Types with searching disabled have nothing in the index to compare.
      if (commandState.getDataModel().getFlags(objectType).contains(ObjectInfo.Flag.SEARCH_DISABLED)) {
        continue;
      }

      String propertyName = commandState.getDataModel().getPrimaryGroupName(objectType);

      // Only types whose primary group name equals _denorm are compared; every other type is
      // skipped without output.
      if (!BaseCoreEntity.PropertyName._denorm.name().equals(propertyName)) {
        continue;
      }

      Map<String, Long> searchMkVersion = Maps.newHashMap();
      Map<String, Long> dbMkVersion = Maps.newHashMap();
      // The type's singular name is used as the search query, so all hits of that type are
      // collected.
      String query = commandState.getDataModel().getTypeInfo(objectType).getSingularName();

      try {
        DocIds elements =
            SearchUtils.queryResultToDocIds(searchUtils.runSearch(customerId, query)).get();

        if (!DocIds.isNullOrEmpty(elements)) {
          // The callback returns true for each hit, and the search side's version is the document
          // timestamp.
          elements.docIdIter(
              (index, docCustomerId, docObjectType, docObjectId, docTimestamp) -> {
                String mk = ModelKey.createKey(docCustomerId, docObjectType, docObjectId);
                searchMkVersion.put(mk, docTimestamp);
                return true;
              });
        }
      } catch (Exception e) {
        // A failed search skips the whole type, including its header line, so the remaining types
        // are still processed.
        log(String.format("Exception caught: %s", e));
        continue;
      }

      Iterable<Pair<Long, Long>> dbObjectIds =
          commandState
              .getConfigStore()
              .getAllObjectIdsAt(
                  customerId,
                  objectType.getNumber(),
                  propertyName,
                  timestamp,
                  ConfigStoreUtils.isIndexable(propertyName, objectType.getNumber())).get();

      // Nulls are removed and a null listing becomes empty, so a type with no stored objects
      // simply shows up as "only in ES" entries.
      for (Pair<Long, Long> pair : CommonUtils.removeNulls(CollectionUtils.emptyIfNull(dbObjectIds))) {
        dbMkVersion.put(ModelKey
            .create(customerId, objectType.getNumber(), pair.getLeft()).getKey(), pair.getRight());
      }

      Set<ModelKeyVersion> inESNotInDB = Sets.newHashSet();
      Set<ModelKeyVersion> inDBNotInES = Sets.newHashSet();
      Set<ModelKeyESAndDBVersion> diffInESandDB = Sets.newHashSet();

      // First pass over search hits: a key with no store entry is index-only, and a key with a
      // different value is a mismatch. For example, index 5 against store 7 gives {es=5, db=7}.
      for (Map.Entry<String, Long> searchEntry : searchMkVersion.entrySet()) {
        Long dbVersion = dbMkVersion.get(searchEntry.getKey());

        if (dbVersion == null) {
          inESNotInDB.add(new ModelKeyVersion(searchEntry.getKey(), searchEntry.getValue()));
        } else if (!dbVersion.equals(searchEntry.getValue())) {
          diffInESandDB.add(new ModelKeyESAndDBVersion(searchEntry.getKey(), searchEntry.getValue(),
              dbVersion));
        }
      }

      // Second pass finds keys that the store has and the index lacks; keys present in both were
      // already handled above.
      for (Map.Entry<String, Long> dbEntry : dbMkVersion.entrySet()) {
        if (searchMkVersion.get(dbEntry.getKey()) == null) {
          inDBNotInES
              .add(new ModelKeyVersion(dbEntry.getKey(), dbEntry.getValue()));
        }
      }

      log(String.format("=================== ObjectType: [%s]===================", objectType));
      if (NullOrEmpty.isFalse(diffInESandDB)) {
        log(String.format("Different versions in ES and DB: [%s]", diffInESandDB));
      } else {
        log(String.format("No versions are different in ES and DB"));
      }
      log("");

      if (NullOrEmpty.isFalse(inDBNotInES)) {
        log(String.format("Versions present only in DB: [%s]", inDBNotInES));
        log("");
      }

      if (NullOrEmpty.isFalse(inESNotInDB)) {
        log(String.format("Versions present only in ES: [%s]", inESNotInDB));
        log("");
      }
    }
  }

  @Override
  public Command getCommand() {
    return Command.diff_es_db;
  }

  /**
   * Standalone entry point that builds the command on a PSQL config store and hands the raw
   * arguments to doWork.
   */
  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    AbstractCommand command = new DiffESAndDB(new CommandState(configStore));
    command.doWork(args);
  }

  /**
   * Immutable pair of model key and version, with equality on both fields so a set holds one entry
   * per distinct pair.
   */
  private static class ModelKeyVersion {
    private final String modelKey;
    private final long version;

    private ModelKeyVersion(String modelKey, long version) {
      this.modelKey = modelKey;
      this.version = version;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      ModelKeyVersion that = (ModelKeyVersion)o;

      if (version != that.version) {
        return false;
      }
      return modelKey != null ? modelKey.equals(that.modelKey) : that.modelKey == null;
    }

    @Override
    public int hashCode() {
      int result = modelKey != null ? modelKey.hashCode() : 0;
      // Folds the 64-bit version into the hash in the same way Long.hashCode does.
      result = 31 * result + (int)(version ^ (version >>> 32));
      return result;
    }

    @Override
    public String toString() {
      return "{"
          + "modelKey='"
          + modelKey
          + '\''
          + ", version="
          + version
          + '}';
    }
  }

  /**
   * Immutable record of one model key with its index version and its store version; equality and
   * hashing cover all three fields.
   */
  private static class ModelKeyESAndDBVersion {
    private final String modelKey;
    private final long es;
    private final long db;

    private ModelKeyESAndDBVersion(String modelKey, long es, long db) {
      this.modelKey = modelKey;
      this.es = es;
      this.db = db;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      ModelKeyESAndDBVersion that = (ModelKeyESAndDBVersion)o;

      if (es != that.es) {
        return false;
      }
      if (db != that.db) {
        return false;
      }
      return modelKey != null ? modelKey.equals(that.modelKey) : that.modelKey == null;
    }

    @Override
    public int hashCode() {
      int result = modelKey != null ? modelKey.hashCode() : 0;
      result = 31 * result + (int)(es ^ (es >>> 32));
      result = 31 * result + (int)(db ^ (db >>> 32));
      return result;
    }

    /**
     * The es and db labels in this text show which side each version came from in the "Different
     * versions" log line.
     */
    @Override
    public String toString() {
      return "{"
          + "modelKey='"
          + modelKey
          + '\''
          + ", es="
          + es
          + ", db="
          + db
          + '}';
    }
  }
}
