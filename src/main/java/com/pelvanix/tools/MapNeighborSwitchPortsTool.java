/*
 * Links two switch ports as peers. It loads both entities from the PSQL config store by the model
 * keys given as arguments, points each port's switch-port base at a canonical reference to the
 * other, and stores both back. A single timestamp taken at the start is used for the entity reads
 * and for both writes, so all of them refer to the same point in time. Exits with 1 if either port
 * is missing, otherwise with 0.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Tool to create mapping between neighbor ports.
 */

public class MapNeighborSwitchPortsTool {
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    public static void main(String[] args) throws Exception {
        // Exactly two model keys are required; any other count prints usage and exits with status
        // 0.
        if (args.length != 2) {
            System.out.println("Usage java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.MapNeighborSwitchPortsTool <modelKey1> <modelKey2> ");
            System.exit(0);
        }
        String spModelKey1 = args[0];
        String spModelKey2 = args[1];
        // Taken before reading, so the lookup and the later stores share this time.
        long timestamp = Clock.instance().getCurrentTimeMillis();

        LogManager.getRootLogger().setLevel(Level.WARN);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        EntitySource source = new EntitySource(timestamp, configStore);
        IEntity sp1 = source.get(ModelKey.create(spModelKey1)).get();
        if (sp1 == null) {
            System.out.println("Did not find switchport " + spModelKey1);
            System.exit(1);
        }
        IEntity sp2 = source.get(ModelKey.create(spModelKey2)).get();
        if (sp2 == null) {
            System.out.println("Did not find switchport " + spModelKey2);
            System.exit(1);
        }

        // The casts throw ClassCastException if a key names an entity that is not a SwitchPort.
        SwitchPort switchport1 = (SwitchPort) sp1;
        SwitchPort switchport2 = (SwitchPort) sp2;

        // Each port gets a canonical reference to the other, so the link is symmetric.
        switchport1.setSwitchPortBase(Reference.createCanonicalRef(switchport2));
        switchport2.setSwitchPortBase(Reference.createCanonicalRef(switchport1));

        System.out.println("Setting peer ports.");
        // Each port is stored under the canonical property name at the shared timestamp, port 1
        // first and then port 2.
        ConfigStoreUtils.store(switchport1.getModelKey(), configStore, switchport1, BaseCoreEntity.PropertyName._canonical.name(),timestamp,true);
        ConfigStoreUtils.store(switchport2.getModelKey(), configStore, switchport2, BaseCoreEntity.PropertyName._canonical.name(),timestamp,true);
        System.out.println("Done.");

        System.exit(0);

    }

}
