// Stand-in for the platform's net.arkin.snmp.SNMPSettingsManager: a customer's named SNMP profiles, kept in the key-value store.
package net.arkin.snmp;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.pelvanix.model.protobufs.SNMPtargetSettings;
import com.pelvanix.storage.config.ConfigStore;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class SNMPSettingsManager {
    static final String PREFIX = "EventStateManagement";
    private final ConfigStore configStore;

    public SNMPSettingsManager(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public static String getSnmpProfileKey(int customerId, String profileName) {
        return Joiner.on(":").join(PREFIX, customerId, "SNMPProfile", profileName);
    }

    static String getSnmpProfileListKey(int customerId) {
        return Joiner.on(":").join(PREFIX, customerId, "SNMPProfileList");
    }

    /** Stores the profile, Base64 of its bytes, under the profile's key. */
    public void addSnmpProfile(int customerId, String profileName, SNMPtargetSettings profile) throws Exception {
        configStore.getKeyValStore().set(customerId, getSnmpProfileKey(customerId, profileName),
                Base64.encodeBase64String(profile.toByteArray()), Long.MAX_VALUE).get();
    }

    /** Adds the name to the customer's comma-separated profile list, once. */
    public void addToSnmpProfileList(int customerId, String profileName) throws Exception {
        String list = configStore.getKeyValStore().get(customerId, getSnmpProfileListKey(customerId)).get();
        Set<String> names = new LinkedHashSet<>();
        if (list != null && !list.isEmpty()) {
            names.addAll(Splitter.on(',').splitToList(list));
        }
        names.add(profileName);
        configStore.getKeyValStore().set(customerId, getSnmpProfileListKey(customerId), Joiner.on(',').join(names),
                Long.MAX_VALUE).get();
    }

    /** Deletes the stored entry under the given key. */
    public void deleteSnmpProfile(int customerId, String key) throws Exception {
        configStore.getKeyValStore().delete(customerId, key).get();
    }
}
