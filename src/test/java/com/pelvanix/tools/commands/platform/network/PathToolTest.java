/*
 * Builds two named vnics on two layer-2 networks, joined by a router that has one route to an
 * unstored next hop, then checks the paths PathTool prints. It checks a path between the two
 * vnics, a path with -d and no destination, and the message for a source that does not exist.
 */
package com.pelvanix.tools.commands.platform.network;

import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.routing.Route;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class PathToolTest extends StoreTestBase {

    /**
     * Wraps a model-key string in a Reference.
     */
    private static Reference ref(String mk) {
        return new Reference(new ModelKey(mk));
    }

    /**
     * Sets the key through a cast to BaseCoreEntity, so any entity of another class fails with
     * ClassCastException; it then stores under _canonical at timestamp 10 and returns the entity
     * for chaining.
     */
    private static <T extends IEntity> T put(T e, String mk) throws Exception {
        ((com.pelvanix.model.core.BaseCoreEntity) e).setModelKey(new ModelKey(mk));
        ConfigStoreUtils.store(e.getModelKey(), store(), e, "_canonical", 10, true).get();
        return e;
    }

    @Test
    public void pathsRunThroughNetworksAndRouterToVnicOrInternet() throws Exception {
        // Only the vnics get names, so the networks, router and route print NAME_NOT_FOUND in each
        // path.
        for (String nic : new String[] {"1000:18:1", "1000:18:3"}) {
            BaseDataEntity vnic = new BaseDataEntity();
            vnic.setName("nic-" + nic);
            put(vnic, nic);
        }
        // Network 1000:12:10 holds vnic 1000:18:1 and network 1000:12:11 holds vnic 1000:18:3.
        for (int i : new int[] {10, 11}) {
            Layer2Network l2 = new Layer2Network();
            l2.getVnics().add(ref(i == 10 ? "1000:18:1" : "1000:18:3"));
            put(l2, "1000:12:" + i);
        }
        LogicalRouter router = new LogicalRouter();
        router.getRouterInterfaces().add(ref("1000:12:10"));
        router.getRouterInterfaces().add(ref("1000:12:11"));
        // Route 1000:72:1 has next hop 1000:514:0, which is never stored, and this route gives the
        // -d run its exit path.
        router.getRoutes().add(ref("1000:72:1"));
        put(router, "1000:45:6");
        Route route = new Route();
        route.setNextHop(ref("1000:514:0"));
        put(route, "1000:72:1");
        // Each hop prints as name(modelKey), joined by " -> ", from the source vnic through its
        // network, the router and the other network to the destination vnic.
        new PathTool(state()).doWork(new String[] {"-src", "1000:18:1", "-dst", "1000:18:3"});
        String out = output();
        assertTrue(out, out.contains("nic-1000:18:1(1000:18:1) -> NAME_NOT_FOUND(1000:12:10) -> NAME_NOT_FOUND(1000:45:6)"
                + " -> NAME_NOT_FOUND(1000:12:11) -> nic-1000:18:3(1000:18:3)"));
        // With -d and no -dst, the path leaves the router through the route to its next hop, and
        // the output also maps that next hop to the routes that lead to it.
        new PathTool(state()).doWork(new String[] {"-src", "1000:18:1", "-d"});
        out = output();
        assertTrue(out, out.contains("(1000:45:6) -> NAME_NOT_FOUND(1000:72:1) -> NAME_NOT_FOUND(1000:514:0)"));
        assertTrue(out, out.contains("1000:514:0 : [1000:72:1]"));
        // An unknown source key produces a not-found message.
        new PathTool(state()).doWork(new String[] {"-src", "1000:18:9"});
        assertTrue(output().contains("Source [1000:18:9] not found"));
    }
}
