// Stand-in for the platform's com.pelvanix.programs.store.vmware.nsx.mapper.RouterMapperUtil: maps devices to their router devices.
package com.pelvanix.programs.store.vmware.nsx.mapper;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.routing.RouterDevice;
import com.pelvanix.model.core.routing.RouterGuidUtils;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionUtils;

public class RouterMapperUtil {
    private final SessionUtils sessionUtils;

    public RouterMapperUtil(int customerId, ISession session) {
        this.sessionUtils = new SessionUtils(session);
    }

    /** The stored router device of the device (by manager id and device id), or a new one, named and of the subtype. */
    public RouterDevice getOrCreateRouterDevice(int customerId, String managerId, String name, String deviceId,
            ObjectType subType) throws Exception {
        String guid = RouterGuidUtils.getRouterDeviceGuid(managerId, deviceId);
        RouterDevice routerDevice = (RouterDevice) sessionUtils.getOrCreateObject(customerId, guid, ObjectType.ROUTER_DEVICE,
                BaseCoreEntity.PropertyName._canonical.name());
        routerDevice.setObjectGuid(guid);
        routerDevice.setName(name);
        routerDevice.setObjectSubTypesEnum(new ObjectType[] {subType});
        return routerDevice;
    }
}
