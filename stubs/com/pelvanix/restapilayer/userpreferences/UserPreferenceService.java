// Stand-in for the platform's com.pelvanix.restapilayer.userpreferences.UserPreferenceService: the current user's
// UI preferences, kept as a JSON name-to-value map per user in the key-value store.
package com.pelvanix.restapilayer.userpreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvanix.restapilayer.ISessionUtils;
import com.pelvanix.storage.config.ConfigStore;

import java.util.Map;
import java.util.TreeMap;

public class UserPreferenceService {
    private static final Gson GSON = new Gson();
    private ISessionUtils sessionUtils;
    private final ConfigStore.KeyValueStore keyValueStore;

    public UserPreferenceService(ISessionUtils sessionUtils, ConfigStore.KeyValueStore keyValueStore) {
        this.sessionUtils = sessionUtils;
        this.keyValueStore = keyValueStore;
    }

    public void setSessionUtils(ISessionUtils sessionUtils) {
        this.sessionUtils = sessionUtils;
    }

    /** The key of the current user's preferences. */
    private String userKey() {
        return "UserPreferences:" + sessionUtils.getDomainForCurrentUser() + ":" + sessionUtils.getCurrentUser();
    }

    private Map<String, String> getUserPreferences() throws Exception {
        String json = keyValueStore.get(sessionUtils.getCustomerIdForCurrentUser(), userKey()).get();
        return json == null ? new TreeMap<>() : GSON.fromJson(json, new TypeToken<TreeMap<String, String>>() { }.getType());
    }

    /** Sets one preference of the current user. */
    public void updateUserPreference(String name, String value) throws Exception {
        Map<String, String> preferences = getUserPreferences();
        preferences.put(name, value);
        keyValueStore.set(sessionUtils.getCustomerIdForCurrentUser(), userKey(), GSON.toJson(preferences), Long.MAX_VALUE)
                .get();
    }
}
