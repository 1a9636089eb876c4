// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.utils.VSphereUtils: reads vCenter managed objects' properties through the property collector.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.mo.ServiceInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class VSphereUtils {
    private final ServiceInstance serviceInstance;
    private final String modelPackage;

    public VSphereUtils(ServiceInstance serviceInstance, String modelPackage, Object listener) {
        this.serviceInstance = serviceInstance;
        this.modelPackage = modelPackage;
    }

    /** Per object id, its properties (those under an excluded path left out) as one JSON object. */
    public Map<String, String> getObjectsAsJson(String type, List<String> ids, List<String> propertyPaths,
            Set<String> excludePaths) throws Exception {
        PropertySpec propertySpec = new PropertySpec();
        propertySpec.setType(type);
        propertySpec.setPathSet(propertyPaths.toArray(new String[0]));
        ObjectSpec[] objectSpecs = new ObjectSpec[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType(type);
            mor.setVal(ids.get(i));
            objectSpecs[i] = new ObjectSpec();
            objectSpecs[i].setObj(mor);
        }
        PropertyFilterSpec filterSpec = new PropertyFilterSpec();
        filterSpec.setPropSet(new PropertySpec[] {propertySpec});
        filterSpec.setObjectSet(objectSpecs);
        ObjectContent[] contents = serviceInstance.getPropertyCollector().retrieveProperties(new PropertyFilterSpec[] {filterSpec});
        ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        Map<String, String> result = new HashMap<>();
        for (ObjectContent content : contents == null ? new ObjectContent[0] : contents) {
            Map<String, Object> properties = new TreeMap<>();
            for (DynamicProperty property : content.getPropSet() == null ? new DynamicProperty[0] : content.getPropSet()) {
                if (excludePaths.stream().noneMatch(p -> property.getName().startsWith(p))) {
                    properties.put(property.getName(), property.getVal());
                }
            }
            result.put(content.getObj().getVal(), mapper.writeValueAsString(properties));
        }
        return result;
    }
}
