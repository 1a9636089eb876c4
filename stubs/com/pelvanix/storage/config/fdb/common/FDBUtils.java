// Stand-in for the platform's com.pelvanix.storage.config.fdb.common.FDBUtils: range reads over an FDB.
package com.pelvanix.storage.config.fdb.common;

import com.apple.foundationdb.KeyValue;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class FDBUtils {
    public static final CompletableFuture<Boolean> FALSE = CompletableFuture.completedFuture(false);

    /** Unsigned lexicographic order of keys. */
    public static final Comparator<byte[]> KEY_ORDER = (a, b) -> {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c = Integer.compare(a[i] & 0xff, b[i] & 0xff);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(a.length, b.length);
    };

    private FDBUtils() {
    }

    /** A completed future of null. */
    public static <T> CompletableFuture<T> NULL() {
        return CompletableFuture.completedFuture(null);
    }

    /** The bytes of a key in ByteArrayUtil.printable form (\xNN escapes, \\ for a backslash). */
    public static byte[] parsePrintable(String printable) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < printable.length(); i++) {
            char c = printable.charAt(i);
            if (c == '\\' && i + 1 < printable.length() && printable.charAt(i + 1) == 'x') {
                out.write(Integer.parseInt(printable.substring(i + 2, i + 4), 16));
                i += 3;
            } else if (c == '\\' && i + 1 < printable.length() && printable.charAt(i + 1) == '\\') {
                out.write('\\');
                i++;
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    /** Hands the pairs with begin <= key < end to consumer, in key order (reversed if asked), while it returns true. */
    public static CompletableFuture<Void> fetchRange(FDB fdb, byte[] begin, byte[] end, boolean reverse,
            FDB.TxOpt txOpt, Function<KeyValue, Boolean> consumer) {
        Map<byte[], byte[]> range = fdb.snapshot().subMap(begin, true, end, false);
        if (reverse) {
            range = ((java.util.NavigableMap<byte[], byte[]>) range).descendingMap();
        }
        for (Map.Entry<byte[], byte[]> e : range.entrySet()) {
            if (!Boolean.TRUE.equals(consumer.apply(new KeyValue(e.getKey(), e.getValue())))) {
                break;
            }
        }
        return CompletableFuture.completedFuture(null);
    }
}
