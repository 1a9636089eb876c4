/*
 * Finds flow-based discovered applications that a search returns but that no flow-based app
 * inventory lists, then logs them or deletes them along with their tiers. init parses the customer
 * id, the mode and an optional comma-separated list of data source keys. execute calls
 * getDanglingApps, which takes the search result keys and removes the ids gathered from the
 * inventories. Inventory ids are found by walking from each data source to its manager and then to
 * the first inventory in that manager's set, with every read going through one read session taken
 * at the current time. When deleting, each tier's _denorm property is removed before the app's
 * own.
 */
package com.pelvanix.tools.commands.platform.fbad;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppInventory;
import com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppManager;
import com.pelvanix.model.core.BaseCoreEntity.PropertyName;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.ArkinGroup;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vrni.datasource.FlowBasedAppDiscoveryDataSource;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class FbadCleanUp extends AbstractCommand {
	/**
	 * Taken from commandState in init and used for inventory reads, group retrieval and deletes.
	 */
	private ConfigStore configStore;

	/*
	 * This tool prints or deletes FBAD apps that are not present in any inventory,
	 * along with their tiers.
	 */
	private static final String FLOW_BASED_APP_QUERY = "discovered application where discoveryInfo.source.type = 'FLOW_BASED'";

	/**
	 * Customer id parsed in init. It scopes the search, the data source key listing and every
	 * delete.
	 */
	private int cid;
	private FbadCleanupMode cleanupMode;
	/**
	 * Stays null when -fbadConfigMk is absent, and that null is what makes
	 * getFBADAppsFromInventory list every data source of the customer instead.
	 */
	private Set<String> fbadConfigMks;

	/**
	 * Constant names are matched against the option value after it is uppercased, so
	 * "print_dangling_apps" selects PRINT_DANGLING_APPS.
	 */
	private enum FbadCleanupMode {

		PRINT_DANGLING_APPS, // print dangling FlowBased apps

		DELETE_DANGLING_APPS, // delete dangling FlowBased apps

	}

	public FbadCleanUp(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.customerId, true,
				"Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
		options.addOption(new CommandOption(ShortLongOption.fbadCleanUpMode, true,
				"Fbad Cleanup Options - print_dangling_apps, delete_dangling_apps"));
		options.addOption(new CommandOption(ShortLongOption.fbadConfigMK, true,
				"Fbad Config Mk(s) -fbadConfigMk 10000:969:101001010,10000:969:202002093"));
	}

	@Override
	protected void init(final String[] args) throws Exception {
		if (!cmd.hasOption("cid")) {
			throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
		}

		if (!cmd.hasOption("fcm")) {
			throw new RuntimeException("ERROR: No clean up mode (fcm) specified\n\n" + getHelp());
		}

		// A non-numeric value throws NumberFormatException here, before any store access.
		this.cid = Integer.parseInt(cmd.getOptionValue("cid"));

		final String cleanupOption = cmd.getOptionValue("fcm").toUpperCase();
		log("clean up option (uppercase) entered::" + cleanupOption);
		// A name that matches no constant makes valueOf throw IllegalArgumentException, which ends
		// init.
		this.cleanupMode = FbadCleanupMode.valueOf(cleanupOption);

		if (cmd.hasOption("fbadConfigMk")) { // fbad MK separated by the comma
			this.fbadConfigMks = new HashSet<String>();
			// Splitting "10000:969:101001010,10000:969:202002093" yields two keys, and a key
			// repeated in the list collapses to one entry in the set.
			fbadConfigMks.addAll(Arrays.asList(cmd.getOptionValue("fbadConfigMk").split(",")));
			log("using fbad config mks::" + fbadConfigMks);
		} else {
			// With no list given, every flow-based data source of the customer is consulted, so an
			// app listed in any of their inventories is kept.
			log("fbad config mks (fbadConfigMk) not provided, apps across all configs would be preserved");
		}
        this.configStore = commandState.getConfigStore();
	}

	@Override
	protected void execute() throws Exception {
		switch (this.cleanupMode) {
		case PRINT_DANGLING_APPS:
			printDanglingApps(getDanglingApps());
			break;

		case DELETE_DANGLING_APPS:
			// The set is computed once and passed to both calls, so the apps deleted are exactly
			// the ones printed.
			ImmutableSet<String> danglingApps = getDanglingApps();
			printDanglingApps(danglingApps);
			log("Deleting Above Listed Dangling Apps");
			deleteDanglingApps(danglingApps);
			break;

		default:
			log("Unknown Option (allowed options print_dangling_apps/delete_dangling_apps):  " + this.cleanupMode);
			break;
		}
	}

	private void printDanglingApps(ImmutableSet<String> danglingApps) {
		log("Dangling Apps");
		log("=================================");
		for(String danglingAppMk: danglingApps) {
			log(danglingAppMk);
		}
	}

	private void deleteDanglingApps(ImmutableSet<String> danglingApps) throws Exception {

		int countDelApps = 0;
		for(String appMkStr: danglingApps) {
			log("Deleting App:" + appMkStr);
			// Rebuilds the key from the string form produced by ModelKey.createKey in
			// getAllFBADApps.
			ModelKey appMk = ModelKey.create(appMkStr);
			// retrieve app
			ArkinGroup arkinGroup = getArkinGroup(this.configStore, appMk);

			// delete app
			if (arkinGroup != null) {
				// first delete tiers
				Set<ModelKey> tierMks = arkinGroup.getGroupDef().getSubGroupList().stream()
						.map(tierRef -> ModelKey.create(tierRef.getModelKey())).collect(Collectors.toSet());
				// Tiers are deleted before their app. Collecting the sub-group references into a
				// set means a tier referenced twice is deleted once.
				for(ModelKey tierMk: tierMks) {
					deleteArkinGroup(this.configStore, this.cid, tierMk);
					log("Deleted tier:" + tierMk);
				}
				// then delete app
				deleteArkinGroup(this.configStore, this.cid, appMk);
				log("Deleted app:" + appMk);
				countDelApps++;
			} else {
				// An app whose group cannot be retrieved is skipped and left out of the deleted
				// count.
				log("App for:" + appMk + " is null");
			}
		}
		// Counts only apps whose group was retrieved and deleted, so it can be lower than the
		// number printed.
		log("Deleted " + countDelApps + " Apps.");
	}

	/**
	 * Blocks on the async retrieval of the denormalized group as of the current time.
	 */
	private ArkinGroup getArkinGroup(ConfigStore configStore, ModelKey modelKey) throws Exception {
		// Get group
		return (ArkinGroup) ConfigStoreUtils
				.retrieveDenormObjectAsync(configStore, modelKey, ArkinGroup.newBuilder(), Clock.instance().getCurrentTimeMillis())
				.get();
	}

    /**
     * Only the _denorm property is removed, so other properties stored under the same key are left
     * as they are.
     */
    private void deleteArkinGroup(ConfigStore configStore, int customerId, ModelKey arkinGrpMk) {
        // Deletes only the _denorm property of the App/Tier
        ConfigStoreUtils.delete(customerId, configStore, arkinGrpMk, PropertyName._denorm.name(), Clock.instance().getCurrentTimeMillis(),
                true);
    }

	/*
	 * Returns dangling apps (apps present in engine but not present in any Inventory).
	 */
	private ImmutableSet<String> getDanglingApps() throws Exception {

		// get all FBAD apps from engine
		Set<String> allFBADApps = getAllFBADApps();

		// get all FBAD appIds from Inventory
		Set<String> fbadAppsFromInventory = getFBADAppsFromInventory();

		// fbad apps from engine - fbad apps from inventory
		return Sets.difference(allFBADApps, fbadAppsFromInventory).immutableCopy();

	}

	/*
	 * Returns all the discovered FBAD apps
	 */
	private Set<String> getAllFBADApps() throws Exception {
		// Holds the string keys of the search hits. These are compared by string equality against
		// the inventory ids.
		Set<String> allFBADAppMKs = Sets.newHashSet();

		SearchUtils.QueryResult queryResult = commandState.getSearchUtils()
				.runSearch(this.cid, FLOW_BASED_APP_QUERY)
				.get();
		// totalHits is logged as reported by the search. The set below is filled from the returned
		// doc ids.
		log("Total FBAD App Count: " + queryResult.totalHits);
		DocIds elements = queryResult.getDocIds();
		// When the search returns null or empty doc ids, the set stays empty, so the difference is
		// empty and no app is dangling.
		if (!DocIds.isNullOrEmpty(elements)) {
			// Each hit's customer id, object type and object id are joined into a key string.
			elements.mkIter((idx, cid, ot, oid) -> {
				allFBADAppMKs.add(ModelKey.createKey(cid, ot, oid));
				return true;
			});
		}

		return allFBADAppMKs;
	}

	private Set<String> getFBADAppsFromInventory() {

		// The same session at one timestamp serves the key listing and every get in the loop.
		IReadSession session = SessionFactory.getInstance().getReadSession(configStore,
				Clock.instance().getCurrentTimeMillis());

		// A failure is rethrown instead of returning a partial set. An empty result makes every app
		// found by the search count as dangling.
		Set<String> appIdsFromInventory = new HashSet<>();
		try {
			// An explicit key list on the command line takes priority over listing the customer's
			// data sources.
			Set<String> fbadConfigs = this.fbadConfigMks != null ? this.fbadConfigMks : getFbadConfigMks(session);
			// When there are no configs, the result is an empty set, so every app found by the
			// search counts as dangling.
			if (fbadConfigs.size() > 0) {
				for (String fbadConfigMk : fbadConfigs) {

					FlowBasedAppDiscoveryDataSource fbadDS = (FlowBasedAppDiscoveryDataSource) session
							.get(ModelKey.create(fbadConfigMk), PropertyName._canonical.name()).get();
					ModelKey fbadMgrMk = fbadDS.getFlowBasedAppManager().getModelKey();

					FlowBasedAppManager fbadMgr = (FlowBasedAppManager) session.get(fbadMgrMk, PropertyName._canonical.name())
							.get();
					// Only the first inventory in the manager's set is read. An empty set throws,
					// and that exception is caught below and rethrown.
					ModelKey fbadInventoryMk = ((Reference) fbadMgr.getInventorySet().iterator().next()).getModelKey();

					FlowBasedAppInventory flowBasedAppInventory = (FlowBasedAppInventory) session
							.get(fbadInventoryMk, PropertyName._canonical.name()).get();
					appIdsFromInventory.addAll(flowBasedAppInventory.getAppIds());
				}
			}
		} catch (Exception e) {
			log("Error while getting apps from inventory" + e);
			// Wrapping and rethrowing stops the run, so nothing is deleted on the basis of a
			// partial inventory.
			throw new RuntimeException("Error while getting apps from inventory", e);
		}

		return appIdsFromInventory;
	}

	private Set<String> getFbadConfigMks(IReadSession session) throws Exception {
		// Lists the canonical data source keys for this customer. Their string form is parsed
		// again with ModelKey.create when each one is read.
		Iterable<ModelKey> fbadDSMks = (Iterable<ModelKey>) session.getAllModelKeys(this.cid,
				ObjectType.FLOW_BASED_APP_DISCOVERY_DATA_SOURCE, PropertyName._canonical.name()).get();
		Set<String> fbadConfigs = new HashSet<>();
		fbadDSMks.forEach(fbadDSMk -> fbadConfigs.add(fbadDSMk.getKey()));
		return fbadConfigs;
	}

	@Override
	public Command getCommand() {
		return Command.fbad_cleanup;
	}

    public static void main(String argv[]) throws Exception {
        // Builds a PSQL-backed config store and passes it in through CommandState, which init
        // reads back.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new FbadCleanUp(new CommandState(configStore));
        command.doWork(argv);
    }

}
