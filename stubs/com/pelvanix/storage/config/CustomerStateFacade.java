// Stand-in for the platform's com.pelvanix.storage.config.CustomerStateFacade: a customer's state with its payload
// of per-tool entries (kept as a JSON object in the customer's statePayload).
package com.pelvanix.storage.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

import net.arkin.licensing.data.CustomerState;

public class CustomerStateFacade {
    private static final Gson GSON = new Gson();
    private final CustomerState state;
    private final Map<String, Map<String, Object>> entries;

    public CustomerStateFacade(CustomerState state, String statePayload) {
        this.state = state;
        Map<String, Map<String, Object>> parsed = statePayload == null || statePayload.isEmpty() ? null
                : GSON.fromJson(statePayload, new TypeToken<TreeMap<String, Map<String, Object>>>() {}.getType());
        this.entries = parsed == null ? new TreeMap<>() : parsed;
    }

    public CustomerState getState() {
        return state;
    }

    /** The entry stored under key, or defaultValue when there is none. */
    public Map<String, Object> getState(String key, Map<String, Object> defaultValue) {
        return entries.getOrDefault(key, defaultValue);
    }

    public void setStateEntry(String key, Map<String, Object> value) {
        entries.put(key, value);
    }

    public String getStatePayload() {
        return GSON.toJson(entries);
    }
}
