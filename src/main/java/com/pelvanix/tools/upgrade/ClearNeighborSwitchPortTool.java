/*
 * Clears the switch-port peering for each model key given on the command line, on both the named
 * port and the port it points to. Each port is read through an EntitySource fixed at one start
 * timestamp. The peer is loaded from the port's switch-port base, both bases are set to null, and
 * each port is written back as the canonical property group at that same timestamp. Ports that are
 * missing or have no peer are reported and skipped, and the process exits once every key is
 * handled.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Clear the neighbor switch port peering of the given switch ports
 * and of their neighbor ports.
 */
public class ClearNeighborSwitchPortTool {

    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    public static void main(String[] args) throws Exception {
        // With no keys there is nothing to clear, so usage is printed and the process exits with
        // status 0.
        if (args.length == 0) {
            System.out.println(
                "Usage java -cp " +
                "/home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                "com.pelvanix.tools.ClearNeighborSwitchPortTool <modelKey1> <modelKey2> ... <modelKeyN> ");
            System.exit(0);
        }

        // One timestamp serves both the reads and every store call, so all cleared ports are
        // written at the same time.
        long timestamp = Clock.instance().getCurrentTimeMillis();

        // Work around for logger spammyness in tools
        LogManager.getRootLogger().setLevel(Level.WARN);
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        EntitySource source = new EntitySource(timestamp, configStore);

        for (String spModelKey1 : args) {
            String spModelKey2 = null;
            SwitchPort switchport2 = null;

            IEntity sp1 = source.get(ModelKey.create(spModelKey1)).get();

            if (sp1 == null) {
                System.out.println("Did not find switchport " + spModelKey1 + " ... Skipping it.");
            } else {
                // Clear both sides of the peering.
                SwitchPort switchport1 = (SwitchPort) sp1;
                // A null base means the port has no peer, so nothing is written for it and only a
                // message is printed.
                if (null != switchport1.getSwitchPortBase()) {

                    spModelKey2 = switchport1.getSwitchPortBase().getModelKey().getKey();
                    IEntity sp2 = source.get(ModelKey.create(spModelKey2)).get();
                    // If the peer cannot be read, only the named port is cleared and stored, and
                    // the peer keeps its reference.
                    if (sp2 != null) {
                        switchport2 = (SwitchPort) sp2;
                        switchport2.setSwitchPortBase(null);
                        System.out.println(String.format("Cleared peer port for %s (neighbor)", spModelKey2));
                        // Store neighbor
                        ConfigStoreUtils.store(switchport2.getModelKey(), configStore, switchport2,
                            BaseCoreEntity.PropertyName._canonical.name(),
                            timestamp, true);
                    }

                    // Store first one
                    switchport1.setSwitchPortBase(null);
                    System.out.println(String.format("Cleared peer port for %s", spModelKey1));
                    ConfigStoreUtils.store(switchport1.getModelKey(), configStore, switchport1,
                        BaseCoreEntity.PropertyName._canonical.name(),
                        timestamp, true);
                } else {
                    System.out.println(String.format("No peer port for %s to clear", spModelKey1));
                }
            }
        }

        System.out.println("\nDone.");
        System.exit(0);

    }
}
