/*
 * Migrates each customer's LDAP realm settings from the separate adminGroupDNs and
 * whiteListGroupDNs fields into the groupDNs map, keyed by the ADMIN and MEMBER role values.
 * Customers with no realm data, or with a realm that is not LDAP or has no LDAP config, are
 * skipped unchanged. For a migrated realm, the old fields are always cleared and the realm is
 * saved through AuthRealmManager.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.accesscontrol.AuthRole;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.restapilayer.AuthRealmManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrateLdapConfiguration {
    private static final Logger logger = LoggerFactory.getLogger(MigrateLdapConfiguration.class);

    private ConfigStore configStore;
    private final AuthRealmManager realmManager;

    public MigrateLdapConfiguration(ConfigStore configStore) {
        this.configStore = configStore;
        this.realmManager = AuthRealmManager.getInstance(configStore);
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().
                getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        MigrateLdapConfiguration command = new MigrateLdapConfiguration(configStore);
        command.execute();
    }

    void execute() throws Exception {
        logger.info("Start to migrate ldap configuration");
        Iterable<Integer> cids = configStore.getCustomerStore().listCustomers().get();
        // A null or empty customer list ends the run before any realm is read.
        if (NullOrEmpty.isTrue(cids)) {
            logger.info("No customerIds found");
            return;
        }

        for (int cid : cids) {
            logger.info("Migrating ldap configuration for customer: {}", cid);
            AuthRealmManager.RealmConfigData realmConfigData = realmManager.getRealmConfigData(cid);
            if (realmConfigData == null) {
                continue;
            }
            if (realmConfigData.type == AuthRealmManager.RealmType.LDAP_REALM && realmConfigData.ldapRealmConfig != null) {
                // Created first so the putIfAbsent calls below have a map to write into.
                if (realmConfigData.ldapRealmConfig.groupDNs == null) {
                    realmConfigData.ldapRealmConfig.groupDNs = new HashMap<>();
                }
                // Example: adminGroupDNs "A" with no admin entry yields groupDNs[ADMIN] = "A". If
                // an admin entry already exists, it wins, and "A" is lost when the field is
                // cleared below.
                if (NullOrEmpty.isFalse(realmConfigData.ldapRealmConfig.adminGroupDNs)) {
                    realmConfigData.ldapRealmConfig.groupDNs.putIfAbsent(AuthRole.ADMIN.getValue(),
                            realmConfigData.ldapRealmConfig.adminGroupDNs);
                }
                if (NullOrEmpty.isFalse(realmConfigData.ldapRealmConfig.whiteListGroupDNs)) {
                    realmConfigData.ldapRealmConfig.groupDNs.putIfAbsent(
                            AuthRole.MEMBER.getValue(), realmConfigData.ldapRealmConfig.whiteListGroupDNs);
                }
                // Clearing the old fields makes a second run skip both copies and only save the
                // realm again.
                realmConfigData.ldapRealmConfig.adminGroupDNs = null;
                realmConfigData.ldapRealmConfig.whiteListGroupDNs = null;
                realmManager.saveLdapRealm(cid, realmConfigData.domain, realmConfigData);
                logger.info("Successfully migrated ldap configuration for customer : {}", cid);
            }
        }
    }
}
