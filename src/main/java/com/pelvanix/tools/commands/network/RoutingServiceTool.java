/*
 * Looks up one logical router by model key, loads its routes into a RoutingService and logs every
 * route, the default routes and the best match for a destination given in CIDR form. main insists
 * on exactly two arguments, builds the PSQL config store and data model, and calls execute, which
 * reads through a read-only session at the current time. getAllRoutes issues one read per route
 * reference and joins them into a single future.
 */
package com.pelvanix.tools.commands.network;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.routing.Route;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.network.l3.forwarding.RoutingService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class RoutingServiceTool {
    private static final Logger logger = LoggerUtils.getLogger(RoutingServiceTool.class);
    protected final DataModel dataModel;
    protected final ConfigStore configStore;

    public RoutingServiceTool(ConfigStore configStore, DataModel dataModel) throws Exception {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }

    protected void execute(String[] args) throws Exception {
        // Expects <vrfMK> <destCIDR>
        ModelKey vrfMK = new ModelKey (args[0]);
    	String destinationIp = args[1];
        
        final long time = Clock.instance().getCurrentTimeMillis();
        IReadSession session = SessionFactory.getInstance().getReadSession(configStore, time);
        RoutingService routing = new RoutingService();
        // When no router exists the RoutingService stays empty, yet the logging and matching below
        // still run against it.
        IEntity router1 = (IEntity) session.get(vrfMK, BaseCoreEntity.PropertyName._canonical.name()).get();
        if (router1 != null) {
        	// The cast expects the key to name a logical router; any other entity type throws
        	// ClassCastException.
        	List<IEntity> routes = getAllRoutes((LogicalRouter)router1, session).get();
        	Set<Route> nonNullRoutes = new HashSet<Route>();
        	// Route references whose entity cannot be read give null list entries; these are
        	// dropped, and the set also collapses equal routes.
        	for (IEntity en : routes) {
        		if (en !=null) {
        			nonNullRoutes.add((Route)en);
        		}
        	}
        	routing.addAllRoutes(nonNullRoutes);
        } else {
        	logger.error("No router present with id {} in system", vrfMK.getKey());
        }
        logger.info("All Routes : {} {} \n", routing.getAllRoutes().size() , routing.getAllRoutes());
        
        logger.info("\nDefault Routes : {} {} \n", routing.getDefaultRoutes().size() , routing.getDefaultRoutes());

        // get the matching route
        destinationIp = IpAddress.createFromCidr(destinationIp).getNetworkAddress();
         
        // The address is already a literal after the network address step, so getByName parses it
        // without a DNS lookup.
        InetAddress destIp = InetAddress.getByName(destinationIp);
        List<Route> routes = routing.getBestMatchRoutes(destIp, 1);
        
        logger.info("\nMatching routes {} \n", routes);
    }


    /**
     * All reads start together, and allAsList keeps the same order as router.getRoutes(); if any
     * read fails, the combined future fails.
     */
    private ListenableFuture<List<IEntity>> getAllRoutes(LogicalRouter router, IReadSession session) throws Exception {
        List<ListenableFuture<IEntity>> routesf = new ArrayList<>();
        for (Reference route : router.getRoutes()) {
        	routesf.add(session.get(route.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()));
        }
        return Futures.allAsList(routesf);
    }
    
    public static void main(String[] args) throws Exception {
    	// Any count other than two prints the usage text and exits with status 0.
    	if (args.length != 2) {
			System.out.println("Usage : ");
			System.out.println("java -cp tools-0.001-SNAPSHOT.jar:. com.pelvanix.tools.commands.network.RoutingServiceTool <vrfMK> <destCIDR>");
			System.out.println("java -cp tools-0.001-SNAPSHOT.jar:. com.pelvanix.tools.commands.network.RoutingServiceTool 10000:96:169075900 10.208.196.14/32");
			System.exit(0);
		}
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();
        RoutingServiceTool tool = new RoutingServiceTool(configStore, dataModel);
        tool.execute(args);
        // Exits explicitly so the JVM ends even if threads started by the store are still running.
        System.exit(0);
    }
}
