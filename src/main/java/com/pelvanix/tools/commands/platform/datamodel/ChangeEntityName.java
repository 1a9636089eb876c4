/*
 * Renames a single entity. Given a model key and a new name, it opens a session on an uncached
 * PSQL config store, loads the entity's _canonical value, sets the name and stores the entity back
 * under the key's customer id. The Tool inner class holds the session and does the load, the
 * compare and the write.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

public class ChangeEntityName {
    private static final DebugContext ctx = DebugContext.create(Tool.class.getName());

    public static void main(String[] args) throws Exception {
        // Any argument count other than exactly two prints the usage line and exits with status 0.
        if( args == null || args.length != 2 ) {
            System.out.println("Usage: java -cp ~/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.commands.ChangeEntityName <MODEL_KEY> <NAME>");
            System.exit(0);
        }

        ModelKey mk = ModelKey.create(args[0]);
        String name = args[1];
        ConfigStore store = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dm = DataModelFactory.createFromResources();
        ISession session = SessionFactory.getInstance().getInitTimeSession(store, dm, Clock.instance().getCurrentTimeMillis());
        Tool tool = new Tool(session);
        tool.execute(mk, name);
    }

    private static final class Tool {
        private final ISession session;

        private Tool(ISession session) {
            this.session = session;
        }

        private void execute(ModelKey mk, String name) throws Exception {
            BaseDataEntity entity = (BaseDataEntity) this.session.get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
            if( entity == null ) {
                System.out.println("Entity is null: " + mk);
                return;
            }

            // A name equal to the current one skips the write. A null or empty current name always
            // counts as different, so it gets replaced.
            if( NullOrEmpty.isFalse(entity.getName()) && name.equals(entity.getName()) ) {
                System.out.println(String.format("Entity [%s] name is same as new name; [%s]", mk.getKey(), name));
                return;
            }

            entity.setName(name);
            // The write uses the same _canonical property that was read, together with the
            // DebugContext created under Tool's class name.
            this.session.store(mk.getCustomerId(), BaseCoreEntity.PropertyName._canonical.name(), entity, ctx);
            System.out.println(String.format("Changed the name [%s] of entity [%s]", name, mk.getKey()));

        }

    }



}
