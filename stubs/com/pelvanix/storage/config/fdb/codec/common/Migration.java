// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.common.Migration: key codec of the rows that
// mark a customer's finished data migrations (key: prefix, tuple (cid, name)). The stand-in store keeps no such rows.
package com.pelvanix.storage.config.fdb.codec.common;

import com.apple.foundationdb.tuple.ByteArrayUtil;
import com.apple.foundationdb.tuple.Tuple;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.util.Arrays;

public final class Migration {
    private Migration() {
    }

    public static final class K {
        public final int cid;
        public final String name;

        private K(int cid, String name) {
            this.cid = cid;
            this.name = name;
        }

        public static byte[] pack(CfgDirHelper h, int cid, String name) {
            return ByteArrayUtil.join(h.migrationPrefix(), Tuple.from(cid, name).pack());
        }

        public static K parse(CfgDirHelper h, int cid, byte[] key) {
            Tuple t = Tuple.fromBytes(Arrays.copyOfRange(key, h.migrationPrefix().length, key.length));
            return new K((int) t.getLong(0), t.getString(1));
        }

        @Override
        public String toString() {
            return "Migration.K{cid=" + cid + ", name=" + name + "}";
        }
    }
}
