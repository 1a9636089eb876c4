// Stand-in for the platform's com.pelvanix.storage.config.EventStateManagerFactory: hands out the event state manager over the PSQL store.
package com.pelvanix.storage.config;

import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programs.events.EventStateManagerImpl;

public class EventStateManagerFactory {
    private static final EventStateManagerFactory INSTANCE = new EventStateManagerFactory();

    public static EventStateManagerFactory getInstance() {
        return INSTANCE;
    }

    public EventStateManagerImpl getEventStateManager() {
        return new EventStateManagerImpl(ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL),
                StoreProgramLibrary.schema);
    }
}
