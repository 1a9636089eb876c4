// Stand-in for the platform's com.pelvanix.programs.utils.Layer3DomainUtils: upkeep of a customer's IP domains.
package com.pelvanix.programs.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NsxFlowContext;
import com.pelvanix.storage.session.ISession;

public class Layer3DomainUtils {
    private final int customerId;
    private final ISession session;
    private final DomainUniqueIdService uniqueIdService;

    public Layer3DomainUtils(int customerId, ISession session, DomainUniqueIdService uniqueIdService) {
        this.customerId = customerId;
        this.session = session;
        this.uniqueIdService = uniqueIdService;
    }

    /** Frees the domain's unique id: deletes the id association that names the domain. */
    public void cleanLayer3Domain(NsxFlowContext domain) throws Exception {
        char id = uniqueIdService.getUniqueIdForDomain(customerId, domain.getModelKey(), session.getSessionInitTime());
        if (id == '\u0002') {
            return;
        }
        Long oid = session.getConfigStore().getObjectId(customerId, GuidUtils.getShortIpAssociationGuid(id)).get();
        if (oid != null) {
            session.delete(new ModelKey(customerId, ObjectType.ID_TO_ID_ASSOCIATION.getNumber(), oid),
                    BaseCoreEntity.PropertyName._canonical.name()).get();
        }
    }
}
