/*
 * Reports how many flows each distributed virtual switch carries for one customer. getFlowsByDvs
 * first runs a flow query grouped by VM and keeps each VM's model key with its flow count. It then
 * runs a second query for the switch name of each VM and groups VM model keys by that name.
 * Finally it sums the flow counts of the VMs under each switch and prints all three maps. main
 * sets up the config store, data model, search configuration and a SearchUtils with hit limits,
 * then runs the report once and exits.
 */
package com.pelvanix.tools;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.LiteReference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.query.runner.QueryNode;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

@SuppressWarnings("Duplicates")
public class PrintFlowByVDS {

	private static final String QUERY_DVS_OF_VMS_IN_MKS
			= "dvs of vms where dvs is set";
	private static final String QUERY_FLOW_GROUP_BY_VMS
			= "flow group by vm";
	private static final String DVS_NAME_KEY = "dvs.name";
	private static final int DEFAULT_NUM_RECORD = 200_000;
	private final SearchUtils searchUtils;
	private final int cid;

	private PrintFlowByVDS(int cid, SearchUtils searchUtils) {
		this.searchUtils = searchUtils;
		this.cid = cid;
	}

	private void getFlowsByDvs(String flowQuery) throws Exception {

		System.out.println("Start for customer: " + cid);

		Set<String> vmMks = new HashSet<>();
		Map<String, Long> flowByVms = new HashMap<>();

		// flow by vms
		ListenableFuture<SearchUtils.QueryResult> resultF =
				searchUtils.runSearch(cid, flowQuery);
		SearchUtils.QueryResult queryResult = resultF.get();

		if (queryResult != null && queryResult.groupByResult != null
				&& NullOrEmpty.isFalse(queryResult.groupByResult.entries)) {
			// Only entries whose value is a LiteReference are counted; if one VM appears in
			// several entries, its last count replaces the earlier ones.
			for (QueryNode.GroupByResult.Entry entry : queryResult.groupByResult.entries) {
				if (entry.value != null
						&& entry.value instanceof LiteReference) {
					try {
						LiteReference lr = (LiteReference) entry.value;
						String vmMk = lr.modelKey;
						vmMks.add(addSingleQuotes(vmMk));
						flowByVms.put(vmMk, entry.count);
					} catch (Exception e) {
						System.out.println(
								"Error in converting in modelKey:: entry: "
										+ entry);
					}
				}
			}
		}

		// vmMks is consulted only here, to stop early when no VM entry was found.
		if (NullOrEmpty.isTrue(vmMks)) {
			System.out.println(
					"No VMs found in flow by group by vm query for cid: " + cid);
			return;
		}

		// vms by vds
		ListenableFuture<SearchUtils.QueryResult> resultF1 =
				searchUtils.runSearch(cid, QUERY_DVS_OF_VMS_IN_MKS);
		DocIds elements = SearchUtils.queryResultToDocIds(resultF1).get();

		if (DocIds.isNullOrEmpty(elements)) {
			System.out.println("No Vms found for query: " + QUERY_DVS_OF_VMS_IN_MKS);
			return;
		}

		Map<String, Set<ModelKey>> vmsByDvs = new HashMap<>();
		// The lambda's own cid parameter shadows the field, so each ModelKey takes the customer id
		// of its row. values[0] holds dvs.name because it is the only field requested, and rows
		// with an empty name are left out of every switch.
		elements.docIdFieldsIter(ImmutableList.of(DVS_NAME_KEY), (idx, cid, ot, oid, ts, name, values) -> {
			if (NullOrEmpty.isFalse(values[0])) {
				String dvsName = String.valueOf(values[0]);
				vmsByDvs.putIfAbsent(dvsName, new HashSet<>());
				vmsByDvs.get(dvsName).add(new ModelKey(cid, ot, oid, false));
			}
			return true;
		});

		// flow by vds
		Map<String, Long> flowByVds = new HashMap<>();
		for (Map.Entry<String, Set<ModelKey>> dvsVms : vmsByDvs.entrySet()) {
			String dvs = dvsVms.getKey();
			for (ModelKey vm : dvsVms.getValue()) {
				// A VM joins a switch total only if the first query returned a flow count for its
				// key, so a switch with no such VM never appears in flowByVds. For example, VMs
				// with 10 and 5 flows on switch d1 give d1=15. A VM listed under two switch names
				// adds to both.
				if (flowByVms.containsKey(vm.getKey())) {
					flowByVds.putIfAbsent(dvs, 0L);

					long flowForVm = flowByVms.get(vm.getKey());
					long existingFlowCount = flowByVds.get(dvs);
					flowByVds.put(dvs, existingFlowCount + flowForVm);
				}
			}
		}

		System.out.println("=================== Flow By VMs =======================");
		System.out.println(flowByVms);

		System.out.println("=================== VMs By DVS =======================");
		System.out.println(vmsByDvs);

		System.out.println("=================== Flows By DVS =======================");
		System.out.println(flowByVds);

		System.out.println("Done for customer: " + cid);
	}

	private static String addSingleQuotes(String s) {
		return "'" + s + "'";
	}

	public static void main(String[] args) throws Exception {
		// Both the customer id and the record limit are required; a third argument, if present and
		// non-empty, replaces the default flow query.
		if (args == null || args.length < 2) {
			System.out.println("Usage: java -cp -DconfigStoreType=<PSQL|MEMORY> <tools jar> com.pelvanix.tools.PrintFlowByVDS <CUSTOMER_ID> <MAX_RECORDS_ALLOWED>");
			System.out.println("Example: java -cp -DconfigStoreType=MEMORY java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.PrintFlowByVDS 10000 500000");
			System.out.println("Example: java -cp -DconfigStoreType=PSQL /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.PrintFlowByVDS 1000 500000");
			System.out.println("Example: java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.PrintFlowByVDS 1000 500000");
			System.exit(1);
		}

		// Turning the root logger off leaves only the println lines below as output.
		LogManager.getRootLogger().setLevel(Level.OFF);

		int cid = Integer.parseInt(args[0]);
		int maxRecord = args.length >= 2 && args[1] != null ? Integer.parseInt(args[1]) : DEFAULT_NUM_RECORD;
		String flowQuery = args.length == 3 && args[2] != null && NullOrEmpty.isFalse(args[2]) ? args[2] : QUERY_FLOW_GROUP_BY_VMS;

		String configStoreType = System.getProperty("configStoreType");
		// An unknown store name makes valueOf throw IllegalArgumentException. With no property
		// set, the in-memory store is used.
		ConfigStoreFactory.StoreType storeType = NullOrEmpty.isFalse(configStoreType)
				? ConfigStoreFactory.StoreType.valueOf(configStoreType) : ConfigStoreFactory.StoreType.MEMORY;

		System.out.println("StoreType: " + storeType);
		System.out.println("MaxRecord: " + maxRecord);

		// This call is made for its effect, and its return value is not kept.
		ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
		DataModelFactory.createFromResources();
		ESIndexerConfig esConfig = (new ConfigurationLoader()).getESConfig();

		ResourceManager resourceManager = new ResourceManager(storeType, MetricStoreFactory.StoreType.MEMORY, esConfig);
		SearchUtils searchUtils = new SearchUtils(
				resourceManager.getDataModel(),
				resourceManager.getSchema(),
				resourceManager.getConfigStore(),
				resourceManager.getMetricStore(),
				resourceManager.getEsClient(),
				true);
		// The same limit caps both kinds of hit fetching, so it bounds how many rows each query
		// can return.
		searchUtils.setMaxHitsFetchMk(maxRecord);
		searchUtils.setMaxHitsNoMkPerShard(maxRecord);

		PrintFlowByVDS tool = new PrintFlowByVDS(cid, searchUtils);
		tool.getFlowsByDvs(flowQuery);

		// The JVM is ended here with status 0 rather than by main returning.
		System.exit(0);
	}
}
