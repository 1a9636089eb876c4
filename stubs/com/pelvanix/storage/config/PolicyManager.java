// Stand-in for the platform's com.pelvanix.storage.config.PolicyManager: policy values kept in the config
// store; a tenant's policy is the system policy (customer 0) with the tenant's own values over it.
package com.pelvanix.storage.config;

import com.google.gson.JsonParser;
import com.pelvanix.common.Policy;
import com.pelvanix.common.PolicyNamespace;
import com.pelvanix.common.PolicyObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class PolicyManager implements com.pelvanix.common.utils.IPolicyManager {
    private final BaseConfigStore store;

    private PolicyManager(BaseConfigStore store) {
        this.store = store;
    }

    public static PolicyManager loadFromSystemProperties(ConfigStore configStore) {
        return new PolicyManager((BaseConfigStore) configStore);
    }

    public static PolicyManager loadFromSystemProperties(ConfigStoreFactory.StoreType storeType) {
        return loadFromSystemProperties(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    private Map<String, Map<String, String>> values(int customerId) {
        Map<String, Map<String, String>> merged = new TreeMap<>();
        store.getPolicyValues(0).forEach((ns, kv) -> merged.put(ns, new TreeMap<>(kv)));
        if (customerId != 0) {
            store.getPolicyValues(customerId).forEach((ns, kv) ->
                    merged.computeIfAbsent(ns, n -> new TreeMap<>()).putAll(kv));
        }
        return merged;
    }

    public Policy getTenantPolicy(int customerId) {
        Policy.Builder policy = Policy.newBuilder();
        values(customerId).forEach((ns, kv) -> {
            PolicyNamespace.Builder namespace = PolicyNamespace.newBuilder().setName(ns);
            kv.forEach((k, v) -> namespace.addPolicyObject(PolicyObject.newBuilder().setKey(k).setValue(v)));
            policy.addPolicyNamespace(namespace);
        });
        return policy.build();
    }

    /** A stored value as its type: a boolean, a whole number (Long), a decimal (Double), JSON, or the text itself. */
    public Object resolveValue(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.equals("true") || v.equals("false")) {
            return Boolean.valueOf(v);
        }
        try {
            return Long.valueOf(v);
        } catch (NumberFormatException e) {
            // not a whole number
        }
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            // not a number
        }
        if (v.startsWith("{") || v.startsWith("[")) {
            try {
                return new JsonParser().parse(v);
            } catch (RuntimeException e) {
                // not JSON
            }
        }
        return value;
    }

    public Map<String, Object> policyToMap(Policy policy, String namespace) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (PolicyNamespace ns : policy.getPolicyNamespaceList()) {
            if (ns.getName().equals(namespace)) {
                for (PolicyObject object : ns.getPolicyObjectList()) {
                    map.put(object.getKey(), resolveValue(object.getValue()));
                }
            }
        }
        return map;
    }

    public void setSystemValue(int customerId, String namespace, String key, Object value) throws PolicyException {
        if (value == null) {
            throw new PolicyException("No value for policy key " + namespace + "." + key);
        }
        store.setPolicyValue(customerId, namespace, key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public <T> T getSystemValue(int customerId, String namespace, String key, T defaultValue) {
        String value = values(customerId).getOrDefault(namespace, new TreeMap<>()).get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return (T) Long.valueOf(value.trim());
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(value.trim());
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(value.trim());
        } else if (defaultValue instanceof Double) {
            return (T) Double.valueOf(value.trim());
        }
        return (T) value;
    }
}
