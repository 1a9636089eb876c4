// Stand-in for the platform's com.pelvanix.storage.config.fdb.helpers.CfgDirHelper: the key prefixes of the config
// store's FDB directories.
package com.pelvanix.storage.config.fdb.helpers;

public class CfgDirHelper {
    public static CfgDirHelper get(com.pelvanix.storage.config.fdb.common.FDB fdb) {
        return fdb.dirHelper();
    }

    public byte[] changeLogPrefix() {
        return new byte[] {0x10};
    }

    /** The tables (directories) of the config store's FDB. */
    public enum RowType { MIGRATION, KV_MASTER, GEOID, IP_METADATA_MASTER }

    public byte[] kvMasterPrefix() {
        return new byte[] {0x12};
    }

    public byte[] migrationPrefix() {
        return new byte[] {0x13};
    }

    public byte[] geoIdPrefix() {
        return new byte[] {0x14};
    }

    public byte[] ipMetadataMasterPrefix() {
        return new byte[] {0x15};
    }

    public byte[] changeLogExpiryPrefix() {
        return new byte[] {0x11};
    }
}
