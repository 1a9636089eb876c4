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
     * Closes, at currentTime, the open events of the bookmark that the strategy picks and returns them; with
     * updateBookmark the bookmark then keeps only the others (and is deleted when none is left).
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
        List<com.pelvanix.model.core.system.ModelKey> closedKeys = new ArrayList<>();
        for (EventKeyV2 event : closed) {
            closedKeys.add(com.pelvanix.model.core.system.ModelKey.create(event.getEventModelKey()));
        }
        closeEvents(closedKeys, currentTime);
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
    /** Parses a bookmark of the first (V1) format, a text-format ListEventKeys. */
    public com.pelvanix.programs.ListEventKeys parseOldState(String state) throws Exception {
        com.pelvanix.programs.ListEventKeys.Builder builder = com.pelvanix.programs.ListEventKeys.newBuilder();
        TextFormat.merge(state, builder);
        return builder.build();
    }

    /** Closes the events at the time: a new version of each open event's _canonical with "closeTime" set. */
    public void closeEvents(List<com.pelvanix.model.core.system.ModelKey> events, long time) throws Exception {
        for (com.pelvanix.model.core.system.ModelKey mk : events) {
            com.pelvanix.storage.common.ConfigKey key = new com.pelvanix.storage.common.ConfigKey(mk.getCustomerId(),
                    mk.getObjectType(), mk.getObjectId());
            ConfigStore.Indexable indexable = com.pelvanix.storage.utils.ConfigStoreUtils.isIndexable(CANONICAL,
                    mk.getObjectType());
            String value = configStore.getPropertyAt(key, CANONICAL, Long.MAX_VALUE, indexable).get();
            if (value == null) {
                continue;
            }
            com.fasterxml.jackson.databind.node.ObjectNode event = (com.fasterxml.jackson.databind.node.ObjectNode)
                    com.pelvanix.common.utils.CommonUtils.getObjectMapper().readTree(value);
            if (!isOpen(event)) {
                continue;
            }
            event.put("closeTime", time);
            configStore.addProperty(key, CANONICAL, time, event.toString(), indexable).get();
        }
    }

    /** Closes, now, the events of V1 bookmark keys: the indexed events (of any customer) with those object ids. */
    public void closeEvents(List<com.pelvanix.programs.EventKey> events) throws Exception {
        java.util.Set<Long> ids = new java.util.HashSet<>();
        events.forEach(e -> ids.add(e.getEventId()));
        com.pelvanix.model.datamodel.DataModel dataModel = com.pelvanix.model.datamodel.DataModelFactory.createFromResources();
        List<com.pelvanix.model.core.system.ModelKey> found = new ArrayList<>();
        for (int cid : configStore.getCustomerStore().listCustomers().get()) {
            for (String doc : ((com.pelvanix.storage.config.BaseConfigStore) configStore).getSearchIndex(cid).keySet()) {
                com.pelvanix.model.core.system.ModelKey mk = com.pelvanix.model.core.system.ModelKey.create(doc);
                com.pelvanix.model.protobufs.ObjectType ot = com.pelvanix.model.protobufs.ObjectType.valueOf(mk.getObjectType());
                if (ids.contains(mk.getObjectId()) && ot != null && dataModel.isEventType(ot)) {
                    found.add(mk);
                }
            }
        }
        closeEvents(found, com.pelvanix.common.Clock.instance().getCurrentTimeMillis());
    }

    /** An event is open until it has a close time. */
    public static boolean isOpen(com.fasterxml.jackson.databind.JsonNode event) {
        return event != null && (!event.hasNonNull("closeTime") || event.get("closeTime").asLong() == 0);
    }

    private static final String CANONICAL = com.pelvanix.model.core.BaseCoreEntity.PropertyName._canonical.name();
}
