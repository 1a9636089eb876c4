// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.kv.KvMaster: key and value codec of the config
// store's key-value rows (key: prefix, tuple (cid, key); value: the UTF-8 string).
package com.pelvanix.storage.config.fdb.codec.kv;

import com.apple.foundationdb.tuple.Tuple;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class KvMaster {
    private KvMaster() {
    }

    public static final class K {
        public final int cid;
        public final String key;

        private K(int cid, String key) {
            this.cid = cid;
            this.key = key;
        }

        public static byte[] pack(CfgDirHelper h, int cid, String key) {
            return com.apple.foundationdb.tuple.ByteArrayUtil.join(h.kvMasterPrefix(), Tuple.from(cid, key).pack());
        }

        /** The row key's parts; cid is the customer the caller expects, checked against the key's. */
        public static K parse(CfgDirHelper h, int cid, byte[] key) {
            Tuple t = Tuple.fromBytes(Arrays.copyOfRange(key, h.kvMasterPrefix().length, key.length));
            if (t.getLong(0) != cid) {
                throw new IllegalArgumentException("key of customer " + t.getLong(0) + ", not " + cid);
            }
            return new K(cid, t.getString(1));
        }

        @Override
        public String toString() {
            return "KvMaster.K{cid=" + cid + ", key=" + key + "}";
        }
    }

    public static final class V {
        public final String value;

        private V(String value) {
            this.value = value;
        }

        public static byte[] pack(String value) {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        public static V parse(byte[] value) {
            return new V(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
