// Stand-in for the platform's com.pelvanix.programs.utils.Layer3DomainHelper: maps IP domains to their short ids.
package com.pelvanix.programs.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public class Layer3DomainHelper {
    /** The short id that stands for an unknown IP domain. */
    public static final char INVALID_SHORT_ID = '\u0002';
    private static Layer3DomainHelper instance;
    private final ConfigStore configStore;

    private Layer3DomainHelper(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public static synchronized Layer3DomainHelper getInstance(ConfigStore configStore) {
        if (instance == null) {
            instance = new Layer3DomainHelper(configStore);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    private Layer3Domain domain(ModelKey mk, long time) {
        try {
            return ConfigStoreUtils.<Layer3Domain>retrieveObjectAsync(configStore, mk,
                    BaseCoreEntity.PropertyName._canonical.name(), Layer3Domain.class, time).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** The domain's short id, INVALID_SHORT_ID when it is not a stored IP domain at time. */
    public char getShortIpDomain(int customerId, long time, ModelKey ipDomain) {
        Layer3Domain domain = ipDomain == null || ipDomain.getCustomerId() != customerId
                || ipDomain.getObjectType() != ObjectType.LAYER3_DOMAIN.getNumber() ? null : domain(ipDomain, time);
        return domain == null ? INVALID_SHORT_ID : (char) domain.getUniqueIdentity();
    }

    /** The IP domain with that short id at time, null when there is none. */
    public ModelKey getL3ForUniqueIdentity(int customerId, long time, char shortId) {
        try {
            for (ModelKey mk : ConfigStoreUtils.retrieveAllModelKeysAt(configStore,
                    BaseCoreEntity.PropertyName._canonical.name(), ObjectType.LAYER3_DOMAIN.getNumber(), time,
                    customerId)) {
                Layer3Domain domain = domain(mk, time);
                if (domain != null && domain.getUniqueIdentity() == shortId) {
                    return mk;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The customer's default IP domain (the root of its admin domain tree), null when it has none. */
    public ModelKey getDefaultDomain(int customerId) throws Exception {
        Long oid = configStore.getObjectId(customerId, Layer3Domain.DEFAULT_DOMAIN).get();
        return oid == null ? null : new ModelKey(customerId, ObjectType.LAYER3_DOMAIN.getNumber(), oid);
    }

    /** The customer's global NAT domain, null when it has none. */
    public ModelKey getGlobalNatDomain(int customerId) throws Exception {
        Long oid = configStore.getObjectId(customerId, com.pelvanix.model.core.NatDomain.GLOBAL_NAT_DOMAIN).get();
        return oid == null ? null : new ModelKey(customerId, ObjectType.NAT_DOMAIN.getNumber(), oid);
    }

    public boolean isInvalidIpDomain(int customerId, ModelKey ipDomain) {
        return ipDomain == null || ipDomain.getCustomerId() != customerId;
    }
}
