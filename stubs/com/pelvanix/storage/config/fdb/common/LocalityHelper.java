// Stand-in for the platform's com.pelvanix.storage.config.fdb.common.LocalityHelper: which servers hold which key
// ranges of an FDB. The stand-in's database is one range, kept by this process in the store (its file, if any).
package com.pelvanix.storage.config.fdb.common;

import com.apple.foundationdb.tuple.ByteArrayUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class LocalityHelper {
    private LocalityHelper() {
    }

    /** The first key of a range. */
    public static final class Key implements Comparable<Key> {
        public final byte[] begin;

        public Key(byte[] begin) {
            this.begin = begin;
        }

        @Override
        public int compareTo(Key o) {
            return FDBUtils.KEY_ORDER.compare(begin, o.begin);
        }

        @Override
        public String toString() {
            return ByteArrayUtil.printable(begin);
        }
    }

    /** The servers that hold a range. */
    public static final class Servers {
        public final List<String> addresses;

        public Servers(List<String> addresses) {
            this.addresses = addresses;
        }

        @Override
        public String toString() {
            return String.join(",", addresses);
        }
    }

    /** Each range's first key and its servers, in key order. */
    public static TreeMap<Key, Servers> fetchMapping(FDB fdb) {
        TreeMap<Key, Servers> mapping = new TreeMap<>();
        File file = fdb.store().getFile();
        mapping.put(new Key(new byte[0]), new Servers(Collections.singletonList(file == null ? "memory" : file.getPath())));
        return mapping;
    }
}
