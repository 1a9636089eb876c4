/*
 * Carries what commands need: the config store, the node type, an optional output writer, and
 * services built lazily such as the data model, policy manager, metric store, resource manager and
 * search utilities. Each lazy getter creates its object on first call and returns it afterwards,
 * and some build on others, so asking for SearchUtils first builds the ResourceManager and its ES
 * config. log writes text to standard output and, when a writer exists, to the file.
 */
package com.pelvanix.tools.commands.framework;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;

import java.io.IOException;
import java.io.Writer;

public class CommandState {

    /**
     * Each node type lists the package prefixes CommandFactory uses to choose which command
     * classes to load.
     */
    public enum NodeType {
        COLLECTOR("com.pelvanix.tools.commands.collector", "com.pelvanix.tools.commands.common"),
        PLATFORM("com.pelvanix.tools.commands.platform", "com.pelvanix.tools.commands.common");

        private String[] packages;

        public String[] getPackages() {
            return packages;
        }

        NodeType(String... packages) {
            this.packages = packages;
        }
    }

	private final ConfigStore configStore;
	private final ConfigStoreFactory.StoreType storeType;
	private final Writer out;
	private final NodeType nodeType;
	private MetricStore metricStore;
	private DataModel dataModel;
	private ESIndexerConfig esConfig;
	private PolicyManager policyManager;
	private ListeningExecutorService pool;
	private SearchUtils searchUtils;
	private ResourceManager resourceManager;


    /**
     * Uses the PLATFORM node type and no writer, so log only prints.
     */
    public CommandState(ConfigStore configStore) {
		this(configStore, NodeType.PLATFORM, null);
	}

    public CommandState(ConfigStore configStore, NodeType nodeType, Writer out) {
		this.configStore = configStore;
		// Only an FdbCfgStore maps to PSQL; any other store, null included, maps to MEMORY.
		this.storeType = configStore instanceof FdbCfgStore ? ConfigStoreFactory.StoreType.PSQL : ConfigStoreFactory.StoreType.MEMORY;
		this.nodeType = nodeType;
		this.out = out;
		this.metricStore = null;
		this.dataModel = null;

	}
	
	public ConfigStore getConfigStore() {
		return configStore;
	}

	public NodeType getNodeType(){
        return nodeType;
    }

	public FdbCfgStore getFDBConfigStore() {
		// A non-FDB store throws IllegalArgumentException with this message instead of failing on
		// the cast.
		Preconditions.checkArgument(configStore instanceof FdbCfgStore, "Config store is not FDB. Command Supported only for FDB config store");
		return (FdbCfgStore)configStore;
	}

	public DataModel getDataModel() throws Exception {
		if(dataModel == null){
			dataModel = DataModelFactory.createFromResources();
		}
		return dataModel;
	}

	public ConfigStoreFactory.StoreType getStoreType() { return storeType;}

	public Writer getWriter(){
		return out;
	}

	public ListeningExecutorService getPool(){
		if(pool== null){
			pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");
		}
		return pool;
	}

	public PolicyManager getPolicyManager() throws Exception {
    	if(policyManager == null) {
			policyManager = PolicyManager.loadFromSystemProperties(getConfigStore());
		}
		return policyManager;
	}

	public ESIndexerConfig getESConfig(){
    	if(esConfig == null) {
			esConfig = new ConfigurationLoader().getESConfig();
		}
		return esConfig;
	}

	public ResourceManager getResourceManager(){
		if(resourceManager == null) {
			resourceManager = new ResourceManager(getStoreType(), MetricStoreFactory.StoreType.HBASE, getESConfig());
		}
		return resourceManager;
	}

	public SearchUtils getSearchUtils(){
		if(searchUtils == null) {
			ResourceManager rm = getResourceManager();
			// Every input comes from one ResourceManager, so search uses the stores, schema and ES
			// client built there.
			searchUtils = new SearchUtils(rm.getDataModel(), rm.getSchema(), rm.getConfigStore(), rm.getMetricStore(), rm.getEsClient(), true);
		}
		return searchUtils;
	}

	/**
	 * A write failure is printed, not thrown, so the command keeps running; text reaches the file
	 * when the buffered writer flushes or closes.
	 */
	public void log(String content) {
		System.out.println(content);
		try{
			if(out != null)
				out.write(String.format("%s%s", content, "\n"));
		}catch (IOException e){
			System.out.println(String.format("error in logging message to file: %s", e.getMessage()));
		}
	}

	public MetricStore getMetricStore() throws Exception {
		if(metricStore == null){
			// The metric store needs the policy manager, so a first call may also load it from
			// system properties.
			metricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.HBASE, getPolicyManager());
		}
		return metricStore;
	}
	
}
