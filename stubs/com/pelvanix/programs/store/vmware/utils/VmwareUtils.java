// Stand-in for the platform's com.pelvanix.programs.store.vmware.utils.VmwareUtils: lookups between VMware managers and firewall object types.
package com.pelvanix.programs.store.vmware.utils;

import com.google.common.base.Optional;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NSXManager;
import com.pelvanix.model.vmware.nsxt.core.NSXTManager;
import com.pelvanix.model.vmware.vcenter.core.VCManager;
import com.pelvanix.storage.session.IReadSession;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class VmwareUtils {
    private static final Set<ObjectType> SECURITY_GROUP_TYPES =
            EnumSet.of(ObjectType.SECURITY_GROUP, ObjectType.UNIVERSAL_SECURITY_GROUP);
    private static final Set<ObjectType> IPSET_TYPES = EnumSet.of(ObjectType.IPSET, ObjectType.UNIVERSAL_IPSET);
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    private final IReadSession session;

    public VmwareUtils(IReadSession session) {
        this.session = session;
    }

    public static boolean isSecurityGroupType(int objectType) {
        ObjectType type = ObjectType.valueOf(objectType);
        return type != null && SECURITY_GROUP_TYPES.contains(type);
    }

    /** The inventory types that list security groups. */
    public static Set<ObjectType> getSecurityGroupInventoryTypes(DataModel dataModel) {
        return inventoryTypes(dataModel, SECURITY_GROUP_TYPES);
    }

    /** The inventory types that list IP sets. */
    public static Set<ObjectType> getIPSetInventoryTypes(DataModel dataModel) {
        return inventoryTypes(dataModel, IPSET_TYPES);
    }

    private static Set<ObjectType> inventoryTypes(DataModel dataModel, Set<ObjectType> types) {
        Set<ObjectType> inventories = EnumSet.noneOf(ObjectType.class);
        types.forEach(type -> {
            if (dataModel.getInventoryType(type) != null) {
                inventories.add(dataModel.getInventoryType(type));
            }
        });
        return inventories;
    }

    /** The customer's vCenter whose FQDN or IP is the NSX manager's vCenter host name; null when none is. */
    public VCManager getVCByNSXManagerReference(int customerId, String nsxManagerKey) throws Exception {
        NSXManager nsx = session.<NSXManager>get(new ModelKey(nsxManagerKey), CANONICAL).get();
        if (nsx == null || nsx.getVcHostname() == null) {
            return null;
        }
        for (ModelKey vcMk : session.getAllModelKeys(customerId, ObjectType.VC_MANAGER, CANONICAL).get()) {
            VCManager vc = session.<VCManager>get(vcMk, CANONICAL).get();
            if (vc != null && (nsx.getVcHostname().equals(vc.getFqdn())
                    || nsx.getVcHostname().equals(vc.getIpAddress()))) {
                return vc;
            }
        }
        return null;
    }

    /** The compute managers of an NSX-T manager; absent when the manager is not stored. */
    public Optional<Set<ModelKey>> getComputeManagersFromNSXT(ModelKey nsxtManagerMk) throws Exception {
        NSXTManager nsxt = session.<NSXTManager>get(nsxtManagerMk, CANONICAL).get();
        if (nsxt == null) {
            return Optional.absent();
        }
        Set<ModelKey> mks = new LinkedHashSet<>();
        Reference.toModelKeys(nsxt.getComputeManagers()).forEach(mks::add);
        return Optional.of(mks);
    }
}
