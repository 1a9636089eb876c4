// Stand-in for the platform's com.pelvanix.storage.config.fdb.helpers.CfgDirHelper: the key prefixes of the config
// store's FDB directories.
package com.pelvanix.storage.config.fdb.helpers;

public class CfgDirHelper {
    public byte[] changeLogPrefix() {
        return new byte[] {0x10};
    }

    public byte[] changeLogExpiryPrefix() {
        return new byte[] {0x11};
    }
}
