// Stand-in for the platform's com.pelvanix.programs.events.EventStateManagerImpl: whether each event type is switched on.
package com.pelvanix.programs.events;

import com.pelvanix.model.core.events.EventContext;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.AdminState;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;

public class EventStateManagerImpl {
    /** Key-value key (per customer) of an event type's admin state, followed by the type's name; absent means ENABLED. */
    public static final String ADMIN_STATE_KEY = "eventTypeState.adminState.";

    private final ConfigStore configStore;
    private final Schema schema;

    public EventStateManagerImpl(ConfigStore configStore, Schema schema) {
        this.configStore = configStore;
        this.schema = schema;
    }

    public EventContext getEventContext(ModelKey.WithTime event) throws Exception {
        ModelKey mk = event.getModelKey();
        if (mk == null) {
            // An event not stored yet has no key, so no type to look up: the default state.
            return new EventContext(new EventContext.EventTypeState(AdminState.ENABLED));
        }
        ObjectType type = ObjectType.valueOf(mk.getObjectType());
        String state = configStore.getKeyValStore().get(mk.getCustomerId(),
                ADMIN_STATE_KEY + (type == null ? mk.getObjectType() : type.name())).get();
        return new EventContext(new EventContext.EventTypeState(state == null ? AdminState.ENABLED : AdminState.valueOf(state)));
    }
}
