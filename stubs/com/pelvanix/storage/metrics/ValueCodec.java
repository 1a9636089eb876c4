// Stand-in for the platform's com.pelvanix.storage.metrics.ValueCodec: the values packed in one aggregate cell.
package com.pelvanix.storage.metrics;

public final class ValueCodec {
    private ValueCodec() {
    }

    /** Yields a cell's values in order, one per call. */
    public static class Decoder {
        private final long[] values;
        private int next;

        public Decoder(long[] values) {
            this.values = values;
        }

        public long getNext() {
            return values[next++];
        }
    }
}
