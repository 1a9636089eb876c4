// Stand-in for the platform's com.pelvanix.restapilayer.AuthRealmManager: a customer's login realm configuration, kept as JSON in the key-value store.
package com.pelvanix.restapilayer;

import com.google.gson.Gson;
import com.pelvanix.storage.config.ConfigStore;

import java.util.List;
import java.util.Map;

public class AuthRealmManager {
    static final String REALM_KEY = "AuthRealmConfig";
    private static final Gson GSON = new Gson();
    private final ConfigStore configStore;

    public enum RealmType { LOCAL_REALM, LDAP_REALM }

    public static class LdapRealmConfig {
        public String url;
        /** Group DNs by role value. */
        public Map<String, List<String>> groupDNs;
        public List<String> adminGroupDNs;
        public List<String> whiteListGroupDNs;
    }

    public static class RealmConfigData {
        public RealmType type;
        public String domain;
        public LdapRealmConfig ldapRealmConfig;
    }

    private AuthRealmManager(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public static AuthRealmManager getInstance(ConfigStore configStore) {
        return new AuthRealmManager(configStore);
    }

    /** The customer's realm, null when none is configured. */
    public RealmConfigData getRealmConfigData(int customerId) throws Exception {
        String json = configStore.getKeyValStore().get(customerId, REALM_KEY).get();
        return json == null ? null : GSON.fromJson(json, RealmConfigData.class);
    }

    public void saveLdapRealm(int customerId, String domain, RealmConfigData realmConfigData) throws Exception {
        realmConfigData.domain = domain;
        realmConfigData.type = RealmType.LDAP_REALM;
        configStore.getKeyValStore().set(customerId, REALM_KEY, GSON.toJson(realmConfigData), Long.MAX_VALUE).get();
    }
}
