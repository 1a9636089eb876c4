/*
 * Checks the ServiceNow graph printout. The graph is printed depth-first from a root, with each
 * outbound relation indented one level deeper. A node that closes a cycle is printed again but not
 * expanded, and the run fails when the stack limit is too small. In the graph, app uses web and
 * db, web uses host and the unstored 9, and db uses app.
 */
package com.pelvanix.tools.commands.platform.cmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.cmdb.CMDBRelation;
import com.pelvanix.model.cmdb.servicenow.ServiceNowEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceNowGraphPrintTest extends StoreTestBase {

    private static void entity(long oid, String name, Object... rels) throws Exception {
        ServiceNowEntity e = new ServiceNowEntity();
        e.setModelKey(new ModelKey(1000, 78, oid));
        e.setName(name);
        e.setCiClass("ci_" + name);
        // rels are read in pairs: the first item of each pair is ignored, and the second is the
        // destination object id, which must be a Long.
        for (int i = 0; i < rels.length; i += 2) {
            CMDBRelation r = new CMDBRelation();
            r.setSysId(name + i);
            r.setType("uses");
            r.setDestination(new Reference(new ModelKey(1000, 78, (Long) rels[i + 1])));
            e.getOutboundRelationships().add(r);
        }
        ConfigStoreUtils.store(e.getModelKey(), store(), e, "_canonical", 10, true).get();
    }

    @BeforeClass
    public static void seedGraph() throws Exception {
        entity(1, "app", "r", 2L, "r", 3L);
        entity(2, "web", "r", 4L, "r", 9L);
        entity(3, "db", "r", 1L);
        entity(4, "host");
        // The tool resolves manager snow and id sys1 through this object id to app, 1000:78:1, as
        // the expected root line shows.
        store().getOrCreateObjectId(1000, "snow:sys1").get();
    }

    @Test
    public void printsTheGraphDepthFirstAndStopsOnCycles() throws Exception {
        new ServiceNowGraphPrint(state()).doWork(new String[] {"-cid", "1000", "-mgr", "snow", "-sId", "sys1", "-rel", "true"});
        // db comes before web although web was added first, and 9, which was never stored, is not
        // printed.
        assertEquals("app (1000:78:1)\n"
                + "       |--- uses ---> db (1000:78:3)\n"
                + "              |--- uses ---> app (1000:78:1)\n"
                + "       |--- uses ---> web (1000:78:2)\n"
                + "              |--- uses ---> host (1000:78:4)", output().trim());
        // -ci true adds the CI class to each label, and a stack size of 1 is rejected after the
        // root is printed.
        new ServiceNowGraphPrint(state()).doWork(new String[] {"-mk", "1000:78:1", "-ci", "true", "-st", "1"});
        String out = output();
        assertTrue(out.startsWith("app (1000:78:1, ci_app)\n"));
        assertTrue(out.contains("SizeLimitExceededException: Stack size specified for graph is too less"));
    }
}
