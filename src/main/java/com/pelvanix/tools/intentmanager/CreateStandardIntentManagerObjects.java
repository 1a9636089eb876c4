/*
 * Command-line tool that seeds one customer's standard intent categories, intent types and intents
 * through the intent-manager services. main calls init, which parses the arguments and builds the
 * config store, session, search utilities and the three services, and then run, which sets a
 * shared admin user, optionally stops if categories already exist, and calls the creator helpers.
 * The type map returned from type creation is the input for intent creation. Any exception from
 * init or run prints the usage text, logs the error and exits with -1.
 */
package com.pelvanix.tools.intentmanager;

import com.pelvanix.common.Clock;
import com.pelvanix.datacontracts.intentmanager.intents.IntentData;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.IntentCategoryDO;
import com.pelvanix.model.denormalized.IntentTypeDO;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;
import com.pelvanix.restapilayer.intentmanager.intentcategories.IntentCategoriesService;
import com.pelvanix.restapilayer.intentmanager.intents.IntentService;
import com.pelvanix.restapilayer.intentmanager.intenttypes.IntentTypesService;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/*
 * inputs: customer-id, optional check flag
 */
public class CreateStandardIntentManagerObjects {
  private static final Logger logger = LoggerUtils.getLogger(DummyIntentManagerGeneratorTool.class);
  private ConfigStore configStore;
  private ISession session;
  private SessionUtils sessionUtils;
  /**
   * Defaults to true, so the existing-data check runs unless a second argument is given that
   * Boolean.parseBoolean reads as false, which is any value other than a case-insensitive "true".
   */
  private boolean check = true;
  private int customerId;
  /**
   * Captured once in init and used as the session's time.
   */
  private long now;
  
  private IntentCategoriesService intentCategoriesService;
  private IntentTypesService intentTypesService;
  private IntentService intentService;
  
  /**
   * Results of run, keyed by object name; intentTypeDOMap is the one handed on to intent creation.
   */
  private Map<String, IntentCategoryDO> intentCategoryDOMap = new HashMap<>();
  private Map<String, IntentTypeDO> intentTypeDOMap = new HashMap<>();
  private Map<String, IntentData> intentDOMap = new HashMap<>();
  
  public static void main(String[] args) throws Exception {
    // With no arguments main prints usage and returns without calling System.exit, so the process
    // ends normally.
    if ( args.length < 1 ) {
      printError();
      return;
    }
    CreateStandardIntentManagerObjects tool = new CreateStandardIntentManagerObjects();
    try {
      tool.init(args);
      tool.run();
    } catch ( Exception e ) {
      printError();
      logger.error("Error in tool " + tool.getClass().getName(), e);
      System.exit(-1);
    }
    // The exit status is 0 on success and non-zero after a caught failure.
    System.exit(0);
  } 
    
  private void run() throws Exception {
    // Stored in a static field of StandardObjectsHelper before any creator is called, so it is
    // state shared across the helpers rather than passed to them.
    StandardObjectsHelper.ADMIN_USER_INFO = new UserInfo(customerId, "admin@local");

    // With the check flag set, existing categories end the run, so repeating it for the same
    // customer creates nothing.
    if ( check && checkIfIntentsAlreadyCreated(customerId, intentCategoriesService) ) {
      logger.info("Intents already created for customer id {}, so not creating again", customerId);
      return;
    }
    
    logger.info("Proceeding with creating intents etc. for customer id {}", customerId);
    
    // Types are created after categories, and the map from type creation is passed to
    // createStandardIntents, so intent creation must come after the types.
    intentCategoryDOMap = IntentCategoryCreator.createStandardIntentCategories(customerId, intentCategoriesService);
    intentTypeDOMap = IntentTypeCreator.createStandardIntentTypes(customerId, intentTypesService);
    intentCategoryDOMap = IntentCategoryCreator.createStandardIntentCategories(customerId, intentCategoriesService);
    //update the intent categories with the mapping based on the return after each type created
    intentDOMap = IntentCreator.createStandardIntents(customerId, intentService, intentTypeDOMap);    
  }
  
  private boolean checkIfIntentsAlreadyCreated(int customerId, IntentCategoriesService intentCategoryService) {
    // If the lookup throws, the error is logged and control falls through to return false, so a
    // failed lookup lets creation go ahead as if nothing existed.
    boolean retVal = true;
    try {
      List<IntentCategoryDO> intentCategoryDOList = intentCategoryService.getAllIntentCategories(customerId);
      if ( intentCategoryDOList.size() > 0 ) {
        logger.info("Intents etc. already created for customer id {}", customerId);
        return retVal;
      }
    } catch ( Exception e ) {
      logger.error("Error while attempting to find intent etc. objects for {}", customerId);
    }
    retVal = false;
    logger.info("Intents etc. not created for customer id {}", customerId);
    return retVal;
  }
  
  private void init(String[] args) throws Exception {
    if ( args.length == 0 ) {
      printError();
      System.exit(-1);
    }
    
    configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    
    // A non-numeric id makes parseInt throw NumberFormatException, which main catches and turns
    // into exit status -1.
    customerId = Integer.parseInt(args[0]);
    // The flag is read only when there are exactly two arguments; with three or more, the second
    // one is ignored and check stays true.
    if ( args.length == 2 ) {
      check = Boolean.parseBoolean(args[1]);
    }
    
    ConfigurationLoader configurationLoader;
    now = Clock.instance().getCurrentTimeMillis();
    
    DataModel dataModel = DataModelFactory.createFromResources();
    // The session reads the config store as of now, under the VERSION_MAX_TIME policy.
    session = SessionFactory.getInstance().getSession(configStore, dataModel, now, ISession.SessionStorePolicy.VERSION_MAX_TIME);
    sessionUtils = new SessionUtils(session);
    
    configurationLoader = new ConfigurationLoader();
    ESIndexerConfig esConfig = configurationLoader.getESConfig();
    
    // The ResourceManager is used here only to supply the data model, schema, stores and ES client
    // that SearchUtils needs.
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(), resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
    ESClient esClient = ConfigIndexerFactory.getOrCreateEsClient(configStore);
    IndexOpsHelper indexOpsHelper = new IndexOpsHelper(dataModel, configStore, ConfigIndexerFactory.getOrChangeLogIndexer(configStore));
    // The three services share the data model, config store, SearchUtils and ES client; only
    // IntentService also receives the IndexOpsHelper.
    intentCategoriesService = new IntentCategoriesService(dataModel, configStore, searchUtils, esClient, null);
    intentTypesService = new IntentTypesService(dataModel, configStore, searchUtils, esClient, null);
    intentService = new IntentService(dataModel, configStore, searchUtils, esClient, indexOpsHelper, null, null);
  }  
 
  private static void printError() {
    System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.events.mtu.MtuMismatchGeneratorTool cid check [true|false]");
  }  
  
}
