/*
 * Stores a small tree of domain entities once per class, runs DomainPrinter either by object type
 * or by model key, and compares the printed parent-to-children lines. Children that are only
 * referenced, and never stored or named, still appear in the tree with the name NAME_NOT_FOUND.
 */
package com.pelvanix.tools.commands.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.model.core.FlowContext;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.NatDomain;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.vmware.nsx.core.NsxFlowContext;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.BeforeClass;
import org.junit.Test;

public class DomainPrinterTest extends StoreTestBase {

    /**
     * Sets the model key, adds each child as a bare Reference, stores the domain under _canonical
     * at timestamp 10, and then adds an indexed _name property at the same timestamp; nothing is
     * stored for the children themselves.
     */
    private static void domain(FlowContext d, String mk, String name, String... children) throws Exception {
        d.setModelKey(new ModelKey(mk));
        for (String child : children) {
            d.getChildDomains().add(new Reference(new ModelKey(child)));
        }
        ConfigStoreUtils.store(d.getModelKey(), store(), d, "_canonical", 10, true).get();
        store().addProperty(ConfigKey.parseSerializedKey(mk), "_name", 10, name, ConfigStore.Indexable.INDEX).get();
    }

    @BeforeClass
    public static void seedDomains() throws Exception {
        // Gets or creates an object id for the Layer3Domain.DEFAULT_DOMAIN guid under customer
        // 1000 before any domain is stored.
        store().getOrCreateObjectId(1000, Layer3Domain.DEFAULT_DOMAIN).get();
        // The root lists children 1000:49:2 and 1000:5:9, but the expected tree keeps only
        // children of object type 49. As a result 1000:5:9 and 1000:1208:3 drop out, while
        // 1000:49:5, which is never stored, still shows with NAME_NOT_FOUND.
        domain(new Layer3Domain(), "1000:44:1", "Default", "1000:49:2", "1000:5:9");
        domain(new NsxFlowContext(), "1000:49:2", "nsxt", "1000:1208:3", "1000:49:5");
        domain(new NsxFlowContext(), "1000:1208:3", "velo");
        // The NAT chain 1000:750:7 -> 1000:750:8 -> 1000:750:9 is stored without _name properties,
        // so every node prints NAME_NOT_FOUND. The middle object has no model key set on it and is
        // stored only under the key passed to store(), and 1000:750:9 is never stored.
        NatDomain nat = new NatDomain();
        nat.setModelKey(new ModelKey("1000:750:7"));
        nat.getChildDomains().add(new Reference(new ModelKey("1000:750:8")));
        ConfigStoreUtils.store(nat.getModelKey(), store(), nat, "_canonical", 10, true).get();
        NatDomain child = new NatDomain();
        child.getChildDomains().add(new Reference(new ModelKey("1000:750:9")));
        ConfigStoreUtils.store(new ModelKey("1000:750:8"), store(), child, "_canonical", 10, true).get();
    }

    @Test
    public void printsAdminAndNatDomainTreesWithChildrenWhoseEntityIsGone() throws Exception {
        new DomainPrinter(state()).doWork(new String[] {"-cid", "1000", "-ot", "NSXT_FLOW_CONTEXT"});
        assertEquals("======= Admin Domain Tree =======\n"
                + "Parent: [{mk='1000:44:1', name='Default'}] ==> Children: [[{mk='1000:49:2', name='nsxt'}]]\n"
                + "Parent: [{mk='1000:49:2', name='nsxt'}] ==> Children: [[{mk='1000:49:5', name='NAME_NOT_FOUND'}]]\n"
                + "Parent: [{mk='1000:49:5', name='NAME_NOT_FOUND'}] ==> Children: [[]]", output().trim());
        // With -mk and no -ot, the tool prints the NAT tree that starts at that key.
        new DomainPrinter(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:750:7"});
        assertEquals("======= Nat Domain Tree =======\n"
                + "Parent: [{mk='1000:750:7', name='NAME_NOT_FOUND'}] ==> Children: [[{mk='1000:750:8', name='NAME_NOT_FOUND'}]]\n"
                + "Parent: [{mk='1000:750:8', name='NAME_NOT_FOUND'}] ==> Children: [[{mk='1000:750:9', name='NAME_NOT_FOUND'}]]\n"
                + "Parent: [{mk='1000:750:9', name='NAME_NOT_FOUND'}] ==> Children: [[]]", output().trim());
        try {
            new DomainPrinter(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM"});
            fail("VM accepted as a domain type");
        } catch (RuntimeException e) {
            assertTrue(output().contains("Please provide valid domain ObjectType [VM]"));
        }
    }
}
