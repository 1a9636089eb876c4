// Stand-in for the platform's com.pelvanix.programs.events.EventManager: opens and closes events; the open events
// of a namespace and bookmark are kept as a text-format EventBookmark in the key-value store.
package com.pelvanix.programs.events;

import com.google.protobuf.TextFormat;
import com.pelvanix.programs.EventBookmark;
import com.pelvanix.programs.EventKeyV2;
import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventManager {
    /** Picks, from the open events of a bookmark, those to close. */
    public interface CloseStrategy {
        Collection<EventKeyV2> apply(Collection<EventKeyV2> openEvents, long currentTime);
    }

    private final ConfigStore configStore;

    public EventManager(ConfigStore configStore) {
        this.configStore = configStore;
    }

    static String bookmarkKey(String namespace, String bookmark) {
        return namespace + ":" + bookmark;
    }

    /**
     * Closes the open events of the bookmark that the strategy picks and returns them; with updateBookmark the
     * bookmark then keeps only the others (and is deleted when none is left).
     */
    public Collection<EventKeyV2> closeEvents(int customerId, String namespace, String bookmark, long currentTime,
            CloseStrategy strategy, boolean updateBookmark) throws Exception {
        String key = bookmarkKey(namespace, bookmark);
        String text = configStore.getKeyValStore().get(customerId, key).get();
        if (text == null) {
            return new ArrayList<>();
        }
        EventBookmark.Builder state = EventBookmark.newBuilder();
        TextFormat.merge(text, state);
        List<EventKeyV2> closed = new ArrayList<>(strategy.apply(new ArrayList<>(state.getEventList()), currentTime));
        if (updateBookmark && !closed.isEmpty()) {
            List<EventKeyV2> open = new ArrayList<>(state.getEventList());
            open.removeAll(closed);
            if (open.isEmpty()) {
                configStore.getKeyValStore().delete(customerId, key).get();
            } else {
                configStore.getKeyValStore().set(customerId, key,
                        TextFormat.printToString(EventBookmark.newBuilder().addAllEvent(open).build()), Long.MAX_VALUE).get();
            }
        }
        return closed;
    }
}
