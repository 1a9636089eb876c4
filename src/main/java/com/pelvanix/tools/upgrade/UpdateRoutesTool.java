/*
 * Points each canonical route's next hop at an endpoint IP entity, customer by customer.
 * updateRoutesWithNextHopIPEntity loads the latest routes for a customer and looks up an object id
 * for that customer's default layer 3 domain. For each route it builds an IP entity guid from the
 * route's next-hop IP and that id, and sets a reference to the entity on the route. main reads one
 * mode argument: "doOp" in any case enables stores, and otherwise changes are only printed.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.Route;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.utils.ProgramUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class UpdateRoutesTool {

    private static final Logger logger = LoggerUtils.getLogger(UpdateRoutesTool.class);
    private ConfigStore configStore;
    /**
     * While true, routes still get the new reference in memory and "Updating Route" still prints,
     * but no store happens.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);
        
        try {
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.UpdateRoutesTool <printOnly|doOp>");
                System.exit(-1);
            }

            UpdateRoutesTool tool = new UpdateRoutesTool();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            String opType = args[0];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }
            tool.updateRoutesWithNextHopIPEntity();
            // This prints only if every route was stored, because a store failure ends the run
            // with an exception.
            System.out.println("Successfully updated routes");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        System.exit(0);
    }

    private void updateRoutesWithNextHopIPEntity() throws Exception {
        Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
        // Taken once before the customer loop, so every route stored in this run, across all
        // customers, shares this one timestamp.
        long time = Clock.instance().getCurrentTimeMillis();
        for (int customerId : customerIds) {
            System.out.println("Processing customerId = " + customerId);
            ListenableFuture<Iterable<Route>> routes = ConfigStoreUtils.retrieveAllLatestAsync(
                    configStore, BaseCoreEntity.PropertyName._canonical.name(), ObjectType.ROUTE.getNumber(),
                    Route.class, customerId);
            Iterable<Route> allRoutes = routes.get();
            System.out.println("# of Routes for customer " + customerId + " = " + Iterables.size(allRoutes));
            // Looked up with the customer id, so it is fetched inside the loop. The result is cast
            // to a Pair, and its key is used as the domain's object id.
            long defaultL3Oid = ((Pair<Long, ?>) configStore.getOrCreateObjectIdWithStatus(customerId, Layer3Domain.DEFAULT_DOMAIN).get()).getKey();
            for (Route r : allRoutes) {
                // Routes missing either the next hop or its IP get no reference and are not
                // stored.
                if (r.getNextHop() == null || r.getNextHopIp() == null) {
                    System.out.println("nextHop is null for route " + r.getModelKey());
                    continue;
                }
                // Every route's guid is built with the default domain's id from above.
                String ipGuid = GuidUtils.getIPEntityGuid(r.getNextHopIp(), defaultL3Oid);
                Reference endpointIpRef = ProgramUtils.createRef(configStore, customerId, ipGuid,
                        EndpointIPEntity.ENTITY_TYPE, BaseCoreEntity.PropertyName._canonical.name());
                r.setNextHopEndpointIPEntity(endpointIpRef);
                System.out.println("Updating Route " + r.getModelKey());
                if (!printOnly) {
                    try {
                        ConfigStoreUtils.store(customerId, configStore, r, BaseCoreEntity.PropertyName._canonical.name(), time, true);
                    } catch (Exception ex) {
                        System.out.println("Exception occurred " + ex.getMessage());
                        // Rethrowing stops the whole run at the first failed store, so the routes
                        // and customers after it are not processed and main exits with -1.
                        throw ex;
                    }
                }
            }
            System.out.println("Done processing customerId = " + customerId);
        }
    }

}
