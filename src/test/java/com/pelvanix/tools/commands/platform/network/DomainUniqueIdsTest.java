package com.pelvanix.tools.commands.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IdAssociationEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class DomainUniqueIdsTest extends StoreTestBase {

    @Test
    public void vpcContextsGetUniqueIdsAndSharedIdsAreFixed() throws Exception {
        // Plain BaseCoreEntity objects are enough for ComputeVPCContext to treat these keys as
        // VPCs.
        for (String vpc : new String[] {"2000:603:1", "2000:603:2"}) {
            BaseCoreEntity e = new BaseCoreEntity(new ModelKey(vpc));
            ConfigStoreUtils.store(e.getModelKey(), store(), e, "_canonical", 10, true).get();
        }
        // The first run covers only 1000:603:1 through -mk, and the second covers every VPC of
        // customer 2000; the bookmark is kept as a string in the key-value store and reads "101"
        // afterwards.
        new ComputeVPCContext(state()).doWork(new String[] {"-cid", "2000", "-mk", "2000:603:1"});
        new ComputeVPCContext(state()).doWork(new String[] {"-cid", "2000"});
        assertEquals("101", store().getKeyValStore().get(2000, "DOMAIN_UNIQUE_ID_BOOKMARK_2000").get());
        // Let id 100 point at both contexts, as the fix tool expects to find it.
        ModelKey assocMk = new ModelKey(2000, 38, store().getObjectId(2000, "SHORT_ID_ASSOCIATION:100").get());
        IdAssociationEntity assoc = ConfigStoreUtils.retrieveCanonicalObject(store(), assocMk,
                IdAssociationEntity.class, Long.MAX_VALUE).get();
        // Finds the second context's object id from its guid, built as AWS_FLOW_CONTEXT plus the
        // VPC key, and uses it under object type 5.
        ModelKey second = new ModelKey(2000, 5, store().getObjectId(2000, "AWS_FLOW_CONTEXT:2000:603:2").get());
        assoc.getAssociatedEntities().add(new Reference(second));
        ConfigStoreUtils.store(assocMk, store(), assoc, "_canonical", System.currentTimeMillis(), true).get();
        output();
        new FixDomainUnqiueIds(state()).doWork(new String[] {"-cid", "2000", "-m", "doOp"});
        String out = output();
        assertTrue(out, out.contains("Guid: SHORT_ID_ASSOCIATION:100, ModelKey: " + assocMk + ", Number of associated domains 2"));
        assertTrue(out, out.contains("Computing Flow context for VPC: 2000:603:2"));
        // The bookmark moves from 101 to 102, so exactly one new id was allocated when the second
        // context was recomputed.
        assertEquals("102", store().getKeyValStore().get(2000, "DOMAIN_UNIQUE_ID_BOOKMARK_2000").get());
        IdAssociationEntity fixed = SessionFactory.getInstance().getReadSession(store(), Long.MAX_VALUE)
                .<IdAssociationEntity>get(assocMk, "_canonical").get();
        // The association is read back through a read session at Long.MAX_VALUE and must list only
        // one entity after the fix.
        assertEquals(1, fixed.getAssociatedEntities().size());
        // Without -m doOp the tool only reports, and after the fix it prints that nothing
        // problematic was found.
        new FixDomainUnqiueIds(state()).doWork(new String[] {"-cid", "2000"});
        assertTrue(output().contains("Do Nothing :: No problematic domain unique ids found for cid: 2000"));
    }
}
