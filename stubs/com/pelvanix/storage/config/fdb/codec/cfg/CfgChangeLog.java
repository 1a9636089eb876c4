// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLog: key and value codec of the
// change-log entries (key: prefix, bucket, sequence number; value: the change as JSON).
package com.pelvanix.storage.config.fdb.codec.cfg;

import com.apple.foundationdb.Range;
import com.google.common.util.concurrent.Futures;
import com.google.gson.Gson;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class CfgChangeLog {
    /** Change-log entries per bucket. */
    public static final long BUCKET_SIZE = 1000;

    private CfgChangeLog() {
    }

    public static final class K {
        public final long bucket;
        public final long seq;

        private K(long bucket, long seq) {
            this.bucket = bucket;
            this.seq = seq;
        }

        public static long bucketOf(long seq) {
            return seq / BUCKET_SIZE;
        }

        /** The smallest sequence number a bucket can hold. */
        public static long bucketMinVer(long bucket) {
            return bucket * BUCKET_SIZE;
        }

        public static byte[] key(CfgDirHelper dirHelper, long bucket, long seq) {
            return ByteBuffer.allocate(17).put(dirHelper.changeLogPrefix()).putLong(bucket).putLong(seq).array();
        }

        public static Range bucketRange(CfgDirHelper dirHelper, long bucket) {
            byte[] begin = ByteBuffer.allocate(9).put(dirHelper.changeLogPrefix()).putLong(bucket).array();
            byte[] end = Arrays.copyOf(begin, 10);
            end[9] = (byte) 0xff;
            return new Range(begin, end);
        }

        /** The range of the whole change log. */
        public static Range range(CfgDirHelper dirHelper) {
            byte[] begin = dirHelper.changeLogPrefix().clone();
            byte[] end = Arrays.copyOf(begin, begin.length + 1);
            end[begin.length] = (byte) 0xff;
            return new Range(begin, end);
        }

        /** The entry key's parts, null for a key outside the change log. */
        public static K parse(CfgDirHelper dirHelper, byte[] key) {
            if (key.length != 17 || key[0] != dirHelper.changeLogPrefix()[0]) {
                return null;
            }
            ByteBuffer buffer = ByteBuffer.wrap(key, 1, 16);
            return new K(buffer.getLong(), buffer.getLong());
        }
    }

    /** A change: the entity property written, when, the version's start, end and the next start, and its kind. */
    public static final class V {
        public int cid;
        public int ot;
        public long oid;
        public String prop;
        public long createdAt;
        public long st;
        public long ets = Long.MAX_VALUE;
        public long nst = -1;
        public String[] types;

        /** The change's value; the version's end and the next start come from the property's later version. */
        public static byte[] value(BaseConfigStore store, BaseConfigStore.Change change) {
            ConfigKey key = ConfigKey.parseSerializedKey(change.key);
            V v = new V();
            v.cid = key.customerId;
            v.ot = key.objectType;
            v.oid = key.objectId;
            v.prop = change.property;
            v.createdAt = change.createdAt;
            v.st = change.timestamp;
            boolean existed = false;
            for (ConfigStore.ValueWithVersion<String> version : Futures.getUnchecked(store.getPropertyTimeSeries(key,
                    change.property, new TimeSeriesFilter(), ConfigStore.Indexable.NOINDEX))) {
                if (version.timestamp < change.timestamp) {
                    existed = version.value != null;
                } else if (version.timestamp > change.timestamp && v.nst < 0) {
                    v.nst = version.timestamp;
                    v.ets = version.timestamp - 1;
                }
            }
            v.types = new String[] {change.delete ? "DELETE" : existed ? "UPDATE" : "CREATE"};
            return new Gson().toJson(v).getBytes(StandardCharsets.UTF_8);
        }

        public static V parse(byte[] value) {
            return new Gson().fromJson(new String(value, StandardCharsets.UTF_8), V.class);
        }
    }
}
