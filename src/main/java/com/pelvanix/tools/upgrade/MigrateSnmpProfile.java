/*
 * Migrates each customer's stored SNMP settings blob into a named SNMP profile, at most once per
 * deployment. main opens the PSQL config store, takes a timestamp and calls execute. execute
 * checks a marker key under customer 0, runs one SnmpMigrationTool per customer with a shared
 * SNMPSettingsManager, and then writes the marker so later runs return early. A failure in any
 * customer is logged and rethrown, so the marker stays unset and the next run starts over.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.SNMPtargetSettings;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import net.arkin.snmp.SNMPSettingsManager;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrateSnmpProfile {

  private static final Logger logger = LoggerFactory.getLogger(MigrateSnmpProfile.class.getName());
  private final ConfigStore configStore;
  /**
   * Run timestamp; in this class it only appears in log messages.
   */
  private final long ts;
  private final SNMPSettingsManager snmpSettingsManager;

  /**
   * Marker key read and written under customer id 0.
   */
  static final String MIGRATE_SNMP_PROFILE_KEY = "MIGRATE_SNMP_PROFILE_KEY";
  static final String SNMP_SETTINGS = "SNMPSettings";
  static final String PREFIX = "EventStateManagement";

  MigrateSnmpProfile(ConfigStore configStore, long ts) {
    this.configStore = configStore;
    this.ts = ts;
    this.snmpSettingsManager = new SNMPSettingsManager(this.configStore);
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    long ts = Clock.instance().getCurrentTimeMillis();
    MigrateSnmpProfile tool =
        new MigrateSnmpProfile(configStore, ts);
    tool.execute();
    // Reached only when execute returns normally; an exception leaves main before the explicit
    // exit with status 0.
    System.exit(0);
  }

  void execute() throws Exception {

    String value =
        configStore
            .getKeyValStore()
            .get(0, MIGRATE_SNMP_PROFILE_KEY)
            .get();
    // A marker that holds a value (by NullOrEmpty.isFalse) means an earlier run finished, so
    // nothing is done.
    if (NullOrEmpty.isFalse(value)) {
      logger.info("Migration of snmp profiles not required={}", ts);
      return;
    }
    logger.info("Start migrating snmp profiles for deployment at ts={}", ts);

    Iterable<Integer> cids =
        configStore
            .getCustomerStore()
            .listCustomers()
            .get();

    if (NullOrEmpty.isTrue(cids)) {
      logger.warn("No cids found at time={}", ts);
      return;
    }
    for (int cid : cids) {
      SnmpMigrationTool tool =
          new SnmpMigrationTool(cid, this.configStore, this.ts, this.snmpSettingsManager);
      tool.execute();
    }

    // Written only after every customer's tool returned, because a per-customer failure throws out
    // of the loop first.
    configStore.getKeyValStore().set(0, MIGRATE_SNMP_PROFILE_KEY, Boolean.TRUE.toString(),
        Long.MAX_VALUE);

    logger.info("Done migrating snmp profiles deployment at ts={}", ts);
  }


  /**
   * Migrates one customer, using the store and settings manager passed in by the outer instance.
   */
  private static final class SnmpMigrationTool {

    private final int cid;
    private final ConfigStore configStore;
    private final long ts;
    private SNMPSettingsManager snmpSettingsManager;

    private SnmpMigrationTool(
        int cid,
        ConfigStore configStore,
        long ts,
        SNMPSettingsManager snmpSettingsManager) {
      this.cid = cid;
      this.configStore = configStore;
      this.ts = ts;
      this.snmpSettingsManager = snmpSettingsManager;
    }

    public void execute() {
      try {
        logger.info(
            "Start migrating SNMP profile cid={} at ts={}", cid, ts);

        migrateSNMP();
        logger.info("Done migrating SNMP profile for cid={} at ts={}", cid,
            ts);
      } catch (Exception e) {
        logger.error(
            "Error in migrating SNMP profile for cid {} at ts {}",
            cid,
            ts,
            e);
        // propagate rethrows unchecked exceptions as they are and wraps checked ones, so the outer
        // loop stops at the first failing customer.
        throw Throwables.propagate(e);
      }
    }

    /**
     * Migrates the stored SNMP settings of the customer into a named SNMP profile.
     */
    private void migrateSNMP() {
      String snmpSettingsKey = getSNMPSettingsKey(cid);
      String value;
      try {
        value = configStore
            .getKeyValStore()
            .get(cid, snmpSettingsKey)
            .get();
        // An absent or empty settings value is skipped, so a customer with no old settings
        // migrates as a no-op.
        if (NullOrEmpty.isFalse(value, true)) {

          SNMPtargetSettings.Builder snmpProfileBuilder =
              SNMPtargetSettings.newBuilder().mergeFrom(Base64.decodeBase64(value));
          // The nickname is set from the existing name before build, so the new profile carries
          // both.
          snmpProfileBuilder.setNickName(snmpProfileBuilder.getName());
          SNMPtargetSettings snmpProfile = snmpProfileBuilder.build();
          String profileName = snmpProfile.getName();
          snmpSettingsManager.addSnmpProfile(cid, profileName, snmpProfile);
          snmpSettingsManager.addToSnmpProfileList(cid, profileName); // very important.
          // Removes the old entry under the colon-joined settings key once the profile has been
          // added under its own name.
          snmpSettingsManager.deleteSnmpProfile(cid, snmpSettingsKey);
        }
      } catch (Exception e) {
        logger.error("Failed Migrating SNMP setting", e);
        throw Throwables.propagate(e);
      }
    }

    public String getSNMPSettingsKey(int customerId) {
      // For customer 42 this yields "EventStateManagement:42:SNMPSettings".
      return Joiner.on(":").join(PREFIX, customerId, SNMP_SETTINGS);
    }
  }
}
