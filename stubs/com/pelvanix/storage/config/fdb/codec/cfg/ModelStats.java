// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.cfg.ModelStats: the model change counters of the
// config store, per customer, time bucket, object type, property and counter.
package com.pelvanix.storage.config.fdb.codec.cfg;

public final class ModelStats {
    /** Counters are kept per minute of model time. */
    public static final long BUCKET_MILLIS = 60_000;

    public enum Type { NODES_ADDED, NODES_UPDATED, NODES_DELETED, BYTES_ADDED, BYTES_DELETED }

    private ModelStats() {
    }

    /** One counter's key; bucket is the bucket's start in epoch ms. */
    public static final class K {
        public final int cid;
        public final long bucket;
        public final int ot;
        public final int prop;
        public final Type counter;

        public K(int cid, long bucket, int ot, int prop, Type counter) {
            this.cid = cid;
            this.bucket = bucket;
            this.ot = ot;
            this.prop = prop;
            this.counter = counter;
        }
    }
}
