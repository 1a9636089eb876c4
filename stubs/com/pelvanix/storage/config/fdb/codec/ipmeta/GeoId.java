// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId: key and value codec of the geo metadata's string ids (key: prefix, tuple (id); value: the UTF-8 string).
package com.pelvanix.storage.config.fdb.codec.ipmeta;

import com.apple.foundationdb.tuple.ByteArrayUtil;
import com.apple.foundationdb.tuple.Tuple;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class GeoId {
    private GeoId() {
    }

    public static final class K {
        public final int id;

        private K(int id) {
            this.id = id;
        }

        public static byte[] pack(CfgDirHelper h, int id) {
            return ByteArrayUtil.join(h.geoIdPrefix(), Tuple.from(id).pack());
        }

        public static K parse(CfgDirHelper h, byte[] key) {
            return new K((int) Tuple.fromBytes(Arrays.copyOfRange(key, h.geoIdPrefix().length, key.length)).getLong(0));
        }
    }

    public static final class V {
        public final String name;

        public V(String name) {
            this.name = name;
        }

        public byte[] pack() {
            return name.getBytes(StandardCharsets.UTF_8);
        }

        public static V parse(byte[] value) {
            return new V(new String(value, StandardCharsets.UTF_8));
        }
    }
}
