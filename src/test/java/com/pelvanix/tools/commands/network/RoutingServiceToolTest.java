/*
 * Checks the route printout of RoutingServiceTool for a logical router. The test stores three
 * routes plus a reference to a route that was never stored, and attaches all four to router
 * 1000:96:1. It captures root log4j output, then asks about one address on that router and one
 * address on a router that does not exist.
 */
package com.pelvanix.tools.commands.network;

import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.routing.Route;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.StringWriter;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class RoutingServiceToolTest extends StoreTestBase {

    private static Reference route(long oid, String destination, String nextHop) throws Exception {
        Route route = new Route();
        route.setModelKey(new ModelKey(1000, 72, oid));
        route.setDestination(new IpAddress(destination));
        route.setNextHopIp(nextHop);
        ConfigStoreUtils.store(route.getModelKey(), store(), route, "_canonical", 10, true).get();
        return new Reference(route.getModelKey());
    }

    @Test
    public void printsRoutesDefaultsAndTheLongestPrefixMatch() throws Exception {
        Set<Reference> routes = new LinkedHashSet<>();
        routes.add(route(11, "0.0.0.0/0", "192.168.0.1"));
        routes.add(route(12, "10.0.0.0/8", "10.0.0.1"));
        routes.add(route(13, "10.208.196.0/24", "10.208.196.1"));
        // No route 1000:72:14 is stored, and the expected count of 3 shows that the dangling
        // reference is left out.
        routes.add(new Reference(new ModelKey(1000, 72, 14)));
        LogicalRouter router = new LogicalRouter();
        router.setModelKey(new ModelKey("1000:96:1"));
        router.setRoutes(routes);
        ConfigStoreUtils.store(router.getModelKey(), store(), router, "_canonical", 10, true).get();
        StringWriter log = new StringWriter();
        // The pattern %m%n writes each message bare on its own line, so the assertions can match
        // text that spans lines.
        Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
        RoutingServiceTool tool = new RoutingServiceTool(store(), null);
        tool.execute(new String[] {"1000:96:1", "10.208.196.14/32"});
        tool.execute(new String[] {"1000:96:9", "10.1.1.1"});
        String out = log.toString();
        assertTrue(out, out.contains("All Routes : 3 "));
        assertTrue(out, out.contains("Default Routes : 1 [0.0.0.0/0 via 192.168.0.1]"));
        assertTrue(out, out.contains("Matching routes [10.208.196.0/24 via 10.208.196.1]"));
        // For an unknown router the tool reports it missing and then prints an empty route list.
        assertTrue(out, out.contains("No router present with id 1000:96:9 in system\nAll Routes : 0 []"));
        assertTrue(out, out.contains("Matching routes []"));
    }
}
