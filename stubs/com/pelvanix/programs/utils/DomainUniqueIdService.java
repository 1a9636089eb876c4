// Stand-in for the platform's com.pelvanix.programs.utils.DomainUniqueIdService: hands out the unique (short) ids of domains.
package com.pelvanix.programs.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IdAssociationEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.ISession;

/**
 * The last id handed out is the customer's bookmark (a key-value entry); ids start at 100. Each id has an
 * ID_TO_ID_ASSOCIATION entity (GUID GuidUtils.getShortIpAssociationGuid) naming the domain that holds it.
 */
public class DomainUniqueIdService {
    private static final int INITIAL_VALUE = 100;
    private static final DebugContext CTX = DebugContext.create(DomainUniqueIdService.class.getName());
    private static DomainUniqueIdService instance;
    private final ConfigStore configStore;

    private DomainUniqueIdService(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public static synchronized DomainUniqueIdService getInstance(ConfigStore configStore) {
        if (instance == null) {
            instance = new DomainUniqueIdService(configStore);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static String getBookmarkKey(int customerId) {
        return "DOMAIN_UNIQUE_ID_BOOKMARK_" + customerId;
    }

    /** The id whose association names the domain at the time; '\u0002' when the domain has none. */
    public synchronized char getUniqueIdForDomain(int customerId, ModelKey domainMk, long time) throws Exception {
        String bookmark = configStore.getKeyValStore().get(customerId, getBookmarkKey(customerId)).get();
        if (bookmark == null) {
            return '\u0002';
        }
        ISession session = com.pelvanix.storage.session.SessionFactory.getInstance().getInitTimeSession(configStore,
                com.pelvanix.model.datamodel.DataModelFactory.createFromResources(), time);
        for (int id = INITIAL_VALUE; id <= Integer.parseInt(bookmark.trim()); id++) {
            Long oid = configStore.getObjectId(customerId, GuidUtils.getShortIpAssociationGuid((char) id)).get();
            if (oid == null) {
                continue;
            }
            IdAssociationEntity association = session.<IdAssociationEntity>get(new ModelKey(customerId,
                    ObjectType.ID_TO_ID_ASSOCIATION.getNumber(), oid), BaseCoreEntity.PropertyName._canonical.name()).get();
            if (association != null && association.getAssociatedEntities().contains(new Reference(domainMk))) {
                return (char) id;
            }
        }
        return '\u0002';
    }

    /** Gives the domain the next id and records the association. */
    public synchronized char assignUniqueId(ISession session, int customerId, ModelKey domainMk) throws Exception {
        String bookmark = configStore.getKeyValStore().get(customerId, getBookmarkKey(customerId)).get();
        char id = (char) (bookmark == null ? INITIAL_VALUE : Integer.parseInt(bookmark.trim()) + 1);
        configStore.getKeyValStore().set(customerId, getBookmarkKey(customerId), String.valueOf((int) id),
                Long.MAX_VALUE).get();
        String guid = GuidUtils.getShortIpAssociationGuid(id);
        IdAssociationEntity association = new IdAssociationEntity();
        association.setModelKey(new ModelKey(customerId, ObjectType.ID_TO_ID_ASSOCIATION.getNumber(),
                configStore.getOrCreateObjectId(customerId, guid).get()));
        association.getAssociatedEntities().add(new Reference(domainMk));
        session.store(customerId, BaseCoreEntity.PropertyName._canonical.name(), association, CTX).get();
        return id;
    }
}
