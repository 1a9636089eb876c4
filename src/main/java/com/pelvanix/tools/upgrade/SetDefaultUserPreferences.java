/*
 * Writes a fixed base64 default user-preferences blob into the PSQL config store's key-value store
 * under the system-scope default key. The write is one set call that the tool waits on; any
 * failure is logged and ends the process with status 1.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds default user preferences object in system scope.
 */
public class SetDefaultUserPreferences {
    private static final Logger logger = LoggerFactory.getLogger(SetDefaultUserPreferences.class);
    /**
     * Written exactly as it stands; the tool neither parses nor checks it before the write.
     */
    protected static final String defaultPreferencesProto = "CnwKEWF1dG9SZWZyZXNoSW5TZWNzEgAaAi0xIkRUaGlzIHVzZXIgcHJlZmVyZW5jZSBzZXRzIEF1dG8tcmVmcmVzaCB0aW1lIGluIFNlY29uZHMgZm9yIFBpbmJvYXJkcyoXCAESEzMwMCw2MDAsOTAwLDE4MDAsLTEyADoACoIBChZsYW5kaW5nUGFnZVJlZGlyZWN0VVJMEgAaBGhvbWUiVlRoaXMgdXNlciBwcmVmZXJlbmNlIHNldHMgbGFuZGluZyBwYWdlIFVSTCB3aGljaCBpcyBzaG93biBldmVyeSB0aW1lIHRoZSB1c2VyIGxvZ3MgaW4uKgQIARIAMgA6AAp6CiFzaG93Tm90aWZpY2F0aW9uQ29uZmlndXJlUmVtaW5kZXISABoEdHJ1ZSJDRGV0ZXJtaW5lIGlmIHVzZXIgd2FudHMgdG8gYmUgcmVtaW5kZWQgZm9yIGNvbmZpZ3VyaW5nIG5vdGlmaWNhdGlvbioCCAMyADoAQAEKPQoHdWlUaGVtZRIEZGFyaxoEZGFyayIQQ3VycmVudCBVSSB0aGVtZSoOCAESCmRhcmssbGlnaHQyADoAQAAKTAoVZGFya1RoZW1lVXBncmFkZU1vZGFsEgR0cnVlGgR0cnVlIh1EYXJrIHRoZW1lIHVwZ3JhZGUgbW9kYWwgc2VlbioCCAMyADoAQAE=";

    public static void main(String[] args) {
        try {
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            // get() blocks until the write completes, so a failed write throws here and reaches
            // the catch below instead of being lost.
            configStore.getKeyValStore().set(0, "UserPreferences:system:default", defaultPreferencesProto, Long.MAX_VALUE).get();
        }
        catch (Exception e) {
            logger.error("Error while updating default user preferences ", e);
            System.exit(1);
        }
    }
}
