/*
 * Entry point that runs a tenant backup or restore, chosen by the "operation" system property.
 * Backup checks the "cid" property against the customer store, then calls backup and compressFiles
 * on a BackupRestore. Restore reads "backupFilePath" and "versionCheck", unpacks the archive into
 * the download directory and then calls restore.
 */
package com.pelvanix.tools.tenantconfigbackup;

import com.pelvanix.common.tenant.TenantUtil;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.File;

public class TenantMigration {
    private final String DOWNLOAD_PATH = "/tmp/customerconfigbackups/downloads/";
    private final String BACKUP_PATH = "/tmp/customerconfigbackups/";

    public static void main(String[] args) throws Exception {
        // Matching is exact and case-sensitive, so "backup" prints "Invalid operation" and exits
        // with status 1; if the property is unset, operation is null and equals throws
        // NullPointerException.
        String operation = System.getProperty("operation");

        TenantMigration tenantMigration = new TenantMigration();
        if (operation.equals("Backup")) {
            tenantMigration.startBackup();
        } else if (operation.equals("Restore")) {
            tenantMigration.startRestore();
        } else {
            System.out.println("Invalid operation");
            System.exit(1); //Error
        }

    }

    private void startBackup() throws Exception {
        int cid = 0;
        String path = null;
        ConfigStore configStore = ConfigStoreFactory.getInstance().
                getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        // A cid is required and must pass TenantUtil.isValidCustomerId, otherwise the process
        // exits with status 1; cid 42 gives the path "/tmp/customerconfigbackups/42".
        if (System.getProperty("cid") != null) {
            cid = Integer.parseInt(System.getProperty("cid"));
            if (!TenantUtil.isValidCustomerId(configStore.getCustomerStore(), cid)) {
                System.out.println("Invalid customer id");
                System.exit(1); //Error
            }
            path = String.format("%s%s", BACKUP_PATH, cid);
        } else if (System.getProperty("cid") == null) {
            System.out.println("Should provide customer id");
            System.exit(1); //Error
        }
        BackupRestore backupRestore = new FDBBackupRestore();
        backupRestore.backup();
        backupRestore.compressFiles();
    }

    private void startRestore() throws Exception {
        int cid = 0;
        String backupFileName = System.getProperty("backupFilePath");
        boolean versionCheck = true;
        BackupRestore backupRestore = new FDBBackupRestore();
        // versionCheck stays true unless the property equals "false" in any case, e.g. "FALSE"; a
        // value such as "no" leaves it on.
        if (System.getProperty("versionCheck") != null && System.getProperty("versionCheck").equalsIgnoreCase("false")) {
            versionCheck = false;
        }
        // The archive is DOWNLOAD_PATH plus the property, e.g. "x.tgz" becomes
        // "/tmp/customerconfigbackups/downloads/x.tgz", and it is unpacked into that same
        // directory before restore runs; an unset property yields ".../downloads/null".
        BackupRestore.decompress((String.format("%s%s", DOWNLOAD_PATH, backupFileName)),
                new File(DOWNLOAD_PATH));
        backupRestore.restore(versionCheck);
    }


}
