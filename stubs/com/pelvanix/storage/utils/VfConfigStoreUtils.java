// Stand-in for the platform's com.pelvanix.storage.utils.VfConfigStoreUtils: parsed veriflow devices in the config store.
package com.pelvanix.storage.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.GenericGuid;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.model.veriflow.core.serialization.DeviceObjectMapper;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;

import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A device entity's canonical object names its manager ("managerId") and vendor id ("vendorId"); its parsed data is
 * the _vendor property (a Device as JSON) of the VERIFLOW_VENDOR_DATA object whose GUID is the catalog GUID.
 */
public final class VfConfigStoreUtils {
    private VfConfigStoreUtils() {
    }

    /** (managerId, vendorId) from the device's canonical object. */
    public static Pair<String, String> getManagerVendorIdPair(ModelKey mk, ConfigStore configStore) throws Exception {
        String canonical = configStore.getPropertyAt(ConfigKey.parseSerializedKey(mk.getKey()),
                BaseCoreEntity.PropertyName._canonical.name(), Long.MAX_VALUE, ConfigStore.Indexable.NOINDEX).get();
        if (canonical == null) {
            throw new IllegalArgumentException("No canonical object found for model key " + mk.getKey());
        }
        JsonNode node = CommonUtils.getObjectMapper().readTree(canonical);
        return Pair.of(node.path("managerId").asText(null), node.path("vendorId").asText(null));
    }

    public static Device getDevice(ModelKey mk, long timestamp, ConfigStore configStore) throws Exception {
        Pair<String, String> ids = getManagerVendorIdPair(mk, configStore);
        String guid = new GenericGuid(CategoryType.getCatalogType() + "_" + ids.getRight(), ids.getLeft()).getGuid();
        Long oid = configStore.getObjectId(mk.getCustomerId(), guid).get();
        if (oid == null) {
            throw new IllegalArgumentException("No parsed device data for model key " + mk.getKey());
        }
        String json = configStore.getPropertyAt(new ConfigKey(mk.getCustomerId(), ObjectType.VERIFLOW_VENDOR_DATA.getNumber(),
                oid), BaseCoreEntity.PropertyName._vendor.name(), timestamp, ConfigStore.Indexable.NOINDEX).get();
        if (json == null) {
            throw new IllegalArgumentException("No parsed device data at " + timestamp + " for model key " + mk.getKey());
        }
        return new DeviceObjectMapper().read(json);
    }

    /** Stores the region as the _denorm (base64 of the message) of its object at timestamp. */
    public static void storeRegion(ConfigStore configStore, ModelKey mk, com.pelvanix.model.denormalized.VeriflowRegionDO region,
            long timestamp) throws Exception {
        configStore.addProperty(new ConfigKey(mk.getCustomerId(), mk.getObjectType(), mk.getObjectId()),
                BaseCoreEntity.PropertyName._denorm.name(), timestamp,
                java.util.Base64.getEncoder().encodeToString(region.toByteArray()), ConfigStore.Indexable.INDEX).get();
    }

    /** The device with only the data of the given categories. */
    public static Device getDevice(ModelKey mk, long timestamp, ConfigStore configStore, Set<CategoryType> categories)
            throws Exception {
        Device device = getDevice(mk, timestamp, configStore);
        device.getCategories().keySet().retainAll(categories);
        return device;
    }

    /** Stores the device as the _vendor of the VERIFLOW_VENDOR_DATA object of its catalog GUID (vendor id override, else name). */
    public static void storeDeviceAsVendorObject(int cid, Device device, long timestamp, ConfigStore configStore) throws Exception {
        JsonNode catalog = device.getCategories().get(CategoryType.getCatalogType());
        String vendorId = catalog == null ? device.getName() : catalog.path("vendorIdOverride").asText(device.getName());
        String managerId = catalog == null ? null : catalog.path("managerId").asText(null);
        String guid = new GenericGuid(CategoryType.getCatalogType() + "_" + vendorId, managerId).getGuid();
        Long oid = configStore.getOrCreateObjectId(cid, guid).get();
        configStore.addProperty(new ConfigKey(cid, ObjectType.VERIFLOW_VENDOR_DATA.getNumber(), oid),
                BaseCoreEntity.PropertyName._vendor.name(), timestamp, new DeviceObjectMapper().write(device),
                ConfigStore.Indexable.NOINDEX).get();
    }
}
