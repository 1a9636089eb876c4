/*
 * Times two ways of loading one customer's flow records in a timestamp window. The first is a
 * single search that returns the listed properties directly. The second is a search that returns
 * only model keys, followed by one asynchronous "_denorm" property read per key from the config
 * store. main takes the customer id, start, end and mode from the arguments, runs the chosen path
 * six times with a pause after each, then shuts down the shared config store. That store is wired
 * into the indexer in the constructor, read by fetch and closed by shutdown.
 */
package com.pelvanix.tools.security;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.parser.QueryContext;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.LocalESIndexer;
import com.pelvanix.storage.metrics.InMemoryMetricStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

public class SearchDBPerfTestTool {

    /**
     * Property paths requested in SEARCH mode; each call turns them into a new HashSet, so a
     * repeated entry would count once.
     */
    public static final String[] props = new String[] {
            "shared",
            "trafficType",
            "dstIPEntity.modelKey",
            "srcVm.modelKey",
            "dstIPEntity.name",
            "srcIpEntity.name",
            "srcL2Net.modelKey",
            "dstL2Net.modelKey",
            "dstVm.name",
            "srcIpEntity.modelKey",
            "dstVm.modelKey",
            "srcVm.name",
    };
    /**
     * Both templates take start and end as %s, so start 1000 and end 2000 give "... between
     * timestamp 1000 and timestamp 2000"; SEARCH also asks for port.ianaPortDisplay, SEARCH_DB
     * only matches the flows.
     */
    public static final String SEARCH =
            "port.ianaPortDisplay of flows where modelKey is set  between timestamp %s and timestamp %s";
    public static final String SEARCH_DB =
            "flows where modelKey is set  between timestamp %s and timestamp %s";
    /**
     * Field initializers run before the constructor body, so this store already exists when the
     * indexer and resource manager are built from it.
     */
    private final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    private final SearchUtils searchUtils;

    public SearchDBPerfTestTool(
            PostgresConfigStoreConfig dbConfig,
            ESIndexerConfig indexerConfig,
            ListeningExecutorService executor) throws Exception {

        LocalESIndexer configIndexer = new LocalESIndexer(indexerConfig, null, configStore);
        // searchUtils takes its data model, schema, stores and Elasticsearch client back from this
        // resource manager, so all searches run against the same config store that fetch reads.
        ResourceManager resourceManager = new ResourceManager(configStore, new InMemoryMetricStore(null), configIndexer.getClient());
        searchUtils = new SearchUtils(resourceManager.getDataModel(),
                resourceManager.getSchema(),
                resourceManager.getConfigStore(),
                resourceManager.getMetricStore(),
                resourceManager.getEsClient(),true);
    }

    /**
     * Blocks on the search future, then prints the doc count and the milliseconds from just before
     * the query to the end of the DocIds conversion.
     */
    private void search(int iter, int cid, long start, long end) throws Exception {
        QueryContext context = QueryContext.create(DateTimeZone.UTC);
        context.setQuerySource(QueryContext.QuerySource.PROGRAM);
        context.setIncludeFacets(false);
        // These settings match db, so the two modes differ only in the query text, the requested
        // properties and the model-key-only flag.
        context.setDisableImplicitSort(true);
        Stopwatch stopwatch = Stopwatch.createStarted();
        DocIds docs = SearchUtils.queryResultToDocIds(searchUtils.runSearch(
                cid,String.format(SEARCH, start, end),
                Sets.newHashSet(props), context
                )).get();
        System.out.println("##### Search : " + DocIds.size(docs) + " : time taken : " + stopwatch.elapsed(TimeUnit.MILLISECONDS));
    }

    /**
     * One stopwatch measures both phases: "elapsed" is read after the key-only search and "total"
     * after fetch, so the fetch time is their difference, e.g. a 120 ms search and a 500 ms total
     * print a DB fetch time of 380.
     */
    private void db(int iter, int cid, long start, long end) throws Exception {
        QueryContext context = QueryContext.create(DateTimeZone.UTC);
        context.setQuerySource(QueryContext.QuerySource.PROGRAM);
        context.setIncludeFacets(false);
        context.setDisableImplicitSort(true);
        // With a null property set and this flag, the result carries only the identifiers that
        // fetch needs to build config keys.
        context.setIncludeModelKeyOnly(true);
        Stopwatch stopwatch = Stopwatch.createStarted();
        DocIds docs = SearchUtils.queryResultToDocIds(searchUtils.runSearch(
                cid,String.format(SEARCH_DB, start,end),
                null, context
        )).get();
        long elapsed = stopwatch.elapsed(TimeUnit.MILLISECONDS);
        System.out.println("##### Search Model Keys Only : " + DocIds.size(docs) + " : time taken : " + elapsed);

        fetch(docs);
        long total = stopwatch.elapsed(TimeUnit.MILLISECONDS);
        System.out.println("##### DB Fetch :  : time taken : " + (total - elapsed));
        System.out.println("##### DB Fetch Total :  : time taken : " + (total));
    }

    /**
     * Each doc id yields a ConfigKey of customer, object type and object id, and one getPropertyAt
     * future for "_denorm" at that doc's timestamp. All requests are issued before any is awaited.
     */
    private void fetch(DocIds docs) throws Exception {

        List<ListenableFuture<String>> list = new ArrayList<>();
        docs.docIdIter((idx, cid, ot, oid, ts) -> {
            ConfigKey mk = new ConfigKey(cid , ot , oid);
            list.add(configStore.getPropertyAt(
                    mk,
                    "_denorm",
                    ts,
                    ConfigStore.Indexable.INDEX));
            return true;
        });

        // successfulAsList waits for every future and puts null in place of each failed one, so
        // the count printed is the number of requests made, not the number of values found.
        List<String> strings = Futures.successfulAsList(list).get();
        System.out.println("##### From Store " + Iterables.size(strings));

    }

    /**
     * Expects args as customer id, start, end and mode; the exact string "SEARCH" picks search,
     * and anything else picks db. Fewer than four args throws ArrayIndexOutOfBoundsException
     * before any run.
     */
    public static void main(String args[]) throws Exception{
        ConfigurationLoader loader = new ConfigurationLoader();
        PostgresConfigStoreConfig dbConfig = loader.getPostgresConfig();
        ESIndexerConfig indexerConfig = loader.getESConfig();

        ListeningExecutorService dbExecutor = PelvanixExecutors.instance().newFixedSizeExecutor(8, "search-db-perf-test-tool-exed");

        SearchDBPerfTestTool tool = new SearchDBPerfTestTool(dbConfig, indexerConfig, dbExecutor);

        if (args[3].equals("SEARCH")) {
            // Six runs with a 10 s sleep after each, including the last, so a mode takes at least
            // a minute beyond its query time.
            for (int i = 0; i < 6; i++) {
                tool.search(i + 1,
                        Integer.parseInt(args[0]),
                        Long.parseLong(args[1]),
                        Long.parseLong(args[2]));
                Thread.sleep(10000);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                tool.db(i + 1,
                        Integer.parseInt(args[0]),
                        Long.parseLong(args[1]),
                        Long.parseLong(args[2]));
                Thread.sleep(10000);
            }
        }
        // Reached only if no run throws, since nothing here catches exceptions.
        tool.shutdown();
    }

    private void shutdown() {
        configStore.shutdown();
    }
}
