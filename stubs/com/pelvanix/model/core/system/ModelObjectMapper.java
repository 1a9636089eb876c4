// Stand-in for the platform's com.pelvanix.model.core.system.ModelObjectMapper: which class holds each
// object type's stored properties.
package com.pelvanix.model.core.system;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;

import java.util.HashMap;
import java.util.Map;

public final class ModelObjectMapper {
    /** Classes by object type number and property name. */
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();

    // One line per object type and property whose class the code looks up (add yours here).
    static {
        register(ObjectType.VM.getNumber(), CANONICAL, com.pelvanix.model.core.VirtualMachineData.class);
        register(ObjectType.VM_SNAPSHOT.getNumber(), CANONICAL, com.pelvanix.model.core.VirtualMachineSnapshot.class);
        register(ObjectType.VM.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.VirtualMachineDataDO.class);
        register(ObjectType.VM.getNumber(), BaseCoreEntity.PropertyName._runtime.name(), com.pelvanix.model.core.VirtualMachineRuntime.class);
        register(ObjectType.LAYER3_DOMAIN.getNumber(), CANONICAL, com.pelvanix.model.core.Layer3Domain.class);
        register(ObjectType.INVENTORY.getNumber(), CANONICAL, com.pelvanix.model.core.InventoryData.class);
        register(ObjectType.VM_INVENTORY.getNumber(), CANONICAL, com.pelvanix.model.core.InventoryData.class);
        register(ObjectType.ENDPOINT_IP_ENTITY.getNumber(), CANONICAL, com.pelvanix.model.core.EndpointIPEntity.class);
        register(ObjectType.VC_MANAGER.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.VCManager.class);
        register(ObjectType.HOST.getNumber(), CANONICAL, com.pelvanix.model.core.HostData.class);
        register(ObjectType.VMKNIC.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.Vmknic.class);
        register(ObjectType.DEVICE_SWITCH.getNumber(), CANONICAL, com.pelvanix.model.core.VmwareHostDeviceSwitch.class);
        register(ObjectType.DISTRIBUTED_FIREWALL.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.FirewallConfigData.class);
        register(ObjectType.VNIC.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.Vnic.class);
        register(ObjectType.PATHS_ANCHOR_ENTITY.getNumber(), CANONICAL, com.pelvanix.model.core.PathsAnchorEntity.class);
        register(ObjectType.PATHS_ENTITY.getNumber(), CANONICAL, com.pelvanix.model.core.PathsEntity.class);
        register(ObjectType.NSX_MANAGER.getNumber(), CANONICAL, com.pelvanix.model.vmware.nsx.core.NSXManager.class);
        register(ObjectType.NSXV_DATA_SOURCE.getNumber(), CANONICAL, com.pelvanix.model.vrni.datasource.NSXVManagerDataSource.class);
        register(ObjectType.VLAN_L2_NETWORK.getNumber(), CANONICAL, com.pelvanix.model.core.VlanLayer2Network.class);
        register(ObjectType.VLAN_L2_NETWORK.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.VlanLayer2NetworkDO.class);
        // 574: the object type number that AnalyticsThStatsUpgrader reads threshold stats under.
        register(574, BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.AnaStatsV2.class);
        // 573 and 571: the object type numbers that AnaConfigSearchTagUpdater reads threshold configs and outliers under.
        register(573, BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.AnaConfigV2.class);
        register(571, BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.AnalyticsConfigurationDO.class);
        // 561: the object type number that AnaVmTmplConfigUpgrader reads applications under.
        register(561, BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.ArkinGroup.class);
        register(ObjectType.INTENT_CATEGORY.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.IntentCategoryDO.class);
        register(ObjectType.INTENT_TYPE.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.IntentTypeDO.class);
        register(ObjectType.INTENT.getNumber(), CANONICAL, com.pelvanix.datacontracts.intentmanager.intents.IntentData.class);
        register(ObjectType.L3_SWITCH_MANAGER.getNumber(), CANONICAL, com.pelvanix.model.cisco.core.L3SwitchManager.class);
        register(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber(), CANONICAL, com.pelvanix.model.cisco.core.CiscoL3SwitchDevice.class);
        register(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber(), BaseCoreEntity.PropertyName._runtime.name(), com.pelvanix.model.core.L3SwitchDeviceRuntime.class);
        register(ObjectType.SWITCH_PORT.getNumber(), CANONICAL, com.pelvanix.model.core.SwitchPort.class);
        register(ObjectType.BUNDLED_SWITCH_PORT.getNumber(), CANONICAL, com.pelvanix.model.core.BundledSwitchPort.class);
        register(ObjectType.ROUTER_INTERFACE.getNumber(), CANONICAL, com.pelvanix.model.core.RouterInterface.class);
        register(ObjectType.LOGICAL_ROUTER.getNumber(), CANONICAL, com.pelvanix.model.core.routing.LogicalRouter.class);
        register(ObjectType.ROUTE.getNumber(), CANONICAL, com.pelvanix.model.core.routing.Route.class);
        register(ObjectType.ROUTER_DEVICE.getNumber(), CANONICAL, com.pelvanix.model.core.routing.RouterDevice.class);
        register(ObjectType.EDGE_DEVICE.getNumber(), CANONICAL, com.pelvanix.model.vmware.nsx.core.EdgeDevice.class);
        register(ObjectType.EDGE_ROUTER.getNumber(), CANONICAL, com.pelvanix.model.core.routing.LogicalRouter.class);
        register(ObjectType.DevicePacketDropEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ImpactedDevicePacketDropEvent.class);
        register(ObjectType.SwitchPortPacketDropEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.PacketDropEvent.class);
        register(ObjectType.PnicUnderlyingSwitchPortPacketDropEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ImpactedSwitchPortPacketDropEvent.class);
        register(ObjectType.VTEPUnderlayPacketDropEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.VTEPUnderlayPacketDropEvent.class);
        register(ObjectType.ServiceVMHighCPUUsageEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ServiceVMNotHealthyEvent.class);
        register(ObjectType.ServiceVMHighMemoryUsageEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ServiceVMNotHealthyEvent.class);
        register(ObjectType.ServiceVMHighDiskUsageEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ServiceVMNotHealthyEvent.class);
        register(ObjectType.ServiceVMNotPoweredOnEvent.getNumber(), CANONICAL, com.pelvanix.model.core.events.ServiceVMNotPoweredOnEvent.class);
        register(ObjectType.VIRTUAL_SWITCH_PORT.getNumber(), CANONICAL, com.pelvanix.model.core.VirtualSwitchPort.class);
        register(ObjectType.VIRTUAL_ROUTER_PORT.getNumber(), CANONICAL, com.pelvanix.model.core.VirtualRouterPort.class);
        register(ObjectType.VIRTUAL_HOST_SWITCH.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.VirtualHostSwitch.class);
        register(ObjectType.VIRTUAL_HOST_ROUTER.getNumber(), CANONICAL, com.pelvanix.model.vmware.vcenter.core.VirtualHostRouter.class);
        register(ObjectType.KUBERNETES_NODE.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.KubernetesNodeDO.class);
        register(ObjectType.KUBERNETES_NAMESPACE.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.KubernetesNamespaceDO.class);
        register(ObjectType.KUBERNETES_SERVICE.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.KubernetesServiceDO.class);
        register(ObjectType.KUBERNETES_POD.getNumber(), BaseCoreEntity.PropertyName._denorm.name(), com.pelvanix.model.denormalized.KubernetesPodDO.class);
    }

    private ModelObjectMapper() {
    }

    /** An object type (by number) that has a class for a property. */
    public static class ModelObjectType {
        private final int id;

        public ModelObjectType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        private Class<?> clazz;

        public ModelObjectType(int id, Class<?> clazz) {
            this(id);
            this.clazz = clazz;
        }

        /** The class registered for the type under the property it was listed for. */
        public Class<?> getClazz() {
            return clazz;
        }
    }

    /** The object types that have a class for the property, by number. */
    public static java.util.List<ModelObjectType> getModelObjectTypes(String propertyName) {
        java.util.List<ModelObjectType> types = new java.util.ArrayList<>();
        CLASSES.keySet().stream().filter(k -> k.endsWith("/" + propertyName))
                .mapToInt(k -> Integer.parseInt(k.substring(0, k.indexOf('/')))).sorted()
                .filter(id -> ObjectType.valueOf(id) != null)
                .forEach(id -> types.add(new ModelObjectType(id, CLASSES.get(id + "/" + propertyName))));
        return types;
    }

    public static void register(int objectType, String propertyName, Class<?> clazz) {
        CLASSES.put(objectType + "/" + propertyName, clazz);
    }

    /** Names (_name) are plain strings for every object type. */
    public static Class getClassForId(int objectType, String propertyName) {
        if (BaseCoreEntity.PropertyName._name.name().equals(propertyName)) {
            return String.class;
        }
        return CLASSES.get(objectType + "/" + propertyName);
    }

    /** The object type whose canonical class is named by an entity type ("PACKAGE.SIMPLE_NAME.config"); -1 when none is. */
    public static int getIdForEntityType(String entityType) {
        for (Map.Entry<String, Class<?>> e : CLASSES.entrySet()) {
            if (e.getKey().endsWith("/" + CANONICAL) && entityType.endsWith("." + e.getValue().getSimpleName() + ".config")) {
                return Integer.parseInt(e.getKey().substring(0, e.getKey().indexOf('/')));
            }
        }
        return -1;
    }

    /** The name of the object type whose canonical class is named by an entity type. */
    public static String mapObjectType(String entityType) {
        return ObjectType.valueOf(getIdForEntityType(entityType)).name();
    }

    public static Class getClassForId(int objectType) {
        return getClassForId(objectType, BaseCoreEntity.PropertyName._canonical.name());
    }
}
