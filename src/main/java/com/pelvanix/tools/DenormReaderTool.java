/*
 * Command-line tool that prints, in protobuf text format, the _denorm property of one entity as it
 * was at a given timestamp. The entity is identified by customer id, object type number and object
 * id. It raises the root log level to ERROR, sets up the PSQL config store, then reads through an
 * EntitySource bound to the timestamp.
 */
package com.pelvanix.tools;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class DenormReaderTool {
    /**
     * Set by setUp, which must run before the EntitySource is created.
     */
    private static ConfigStore configStore;

    public static void main(String args[]) throws Exception {
        LogManager.getRootLogger().setLevel(Level.ERROR);
        // Fewer than four arguments exit with -1; extra arguments are ignored.
        if (args.length < 4) {
            System.out.println("Usage : java com.pelvanix.tools.DenormUpgradeTool <cid> <typenum> <objectid> <timestamp>");
            System.exit(-1);
        }
        int customerId = Integer.parseInt(args[0]);
        ObjectType objectType = ObjectType.valueOf(Integer.parseInt(args[1]));
        long objectId = Long.parseLong(args[2]);
        long timestamp = Long.parseLong(args[3]);

        setUp();

        EntitySource source = new EntitySource(timestamp, configStore);
        // Blocks on the read and casts the result to DenormEntity.
        DenormEntity denormEntity = (DenormEntity) source.get(ModelKey.create(customerId, objectType.getNumber(), objectId),
                BaseCoreEntity.PropertyName._denorm.name()).get();
        System.out.println(TextFormat.printToString(denormEntity.getMessage()));
    }


    private static void setUp() throws Exception {
        ConfigStoreFactory.getInstance().clearStore();
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    }
}
