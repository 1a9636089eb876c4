// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbChangeLog: one decoded change-log entry.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLog;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.nio.ByteBuffer;

public class FdbChangeLog {
    private final CfgChangeLog.K key;
    private final CfgChangeLog.V value;

    public FdbChangeLog(CfgChangeLog.K key, CfgChangeLog.V value) {
        this.key = key;
        this.value = value;
    }

    /** The change-log key at offset (its bytes follow the bucket) in a bucket. */
    public static byte[] nextChangeLogKey(CfgDirHelper dirHelper, long bucket, byte[] offset) {
        return ByteBuffer.allocate(9 + offset.length).put(dirHelper.changeLogPrefix()).putLong(bucket).put(offset)
                .array();
    }

    public int cid() {
        return value.cid;
    }

    public int ot() {
        return value.ot;
    }

    public long oid() {
        return value.oid;
    }

    public BaseCoreEntity.PropertyName prop() {
        return BaseCoreEntity.PropertyName.name2Prop(value.prop);
    }

    public long createdAt() {
        return value.createdAt;
    }

    public long st() {
        return value.st;
    }

    public long ets() {
        return value.ets;
    }

    public long nst() {
        return value.nst;
    }

    public String[] types() {
        return value.types;
    }
}
