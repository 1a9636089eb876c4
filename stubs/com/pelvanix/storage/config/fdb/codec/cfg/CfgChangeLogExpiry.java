// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLogExpiry: key and value codec of
// the change-log expiry index (one key per bucket; value: the wall time of the bucket's first change).
package com.pelvanix.storage.config.fdb.codec.cfg;

import com.apple.foundationdb.Range;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.nio.ByteBuffer;

public final class CfgChangeLogExpiry {
    private CfgChangeLogExpiry() {
    }

    public static final class K {
        private K() {
        }

        public static byte[] key(CfgDirHelper dirHelper, long bucket) {
            return ByteBuffer.allocate(9).put(dirHelper.changeLogExpiryPrefix()).putLong(bucket).array();
        }

        public static Range range(CfgDirHelper dirHelper) {
            byte[] prefix = dirHelper.changeLogExpiryPrefix();
            return new Range(prefix, new byte[] {(byte) (prefix[0] + 1)});
        }

        /** The bucket of an expiry key, null for any other key. */
        public static Long parse(CfgDirHelper dirHelper, byte[] key) {
            if (key.length != 9 || key[0] != dirHelper.changeLogExpiryPrefix()[0]) {
                return null;
            }
            return ByteBuffer.wrap(key, 1, 8).getLong();
        }
    }

    public static final class V {
        private V() {
        }

        public static byte[] value(long wallTime) {
            return ByteBuffer.allocate(8).putLong(wallTime).array();
        }

        public static long parse(byte[] value) {
            return ByteBuffer.wrap(value).getLong();
        }
    }
}
