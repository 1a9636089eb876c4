// Stand-in for the platform's com.pelvanix.common.utils.NullOrEmpty: null-or-empty checks.
package com.pelvanix.common.utils;

import java.util.Collection;
import java.util.Map;

public final class NullOrEmpty {
    private NullOrEmpty() {
    }

    public static boolean isTrue(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isTrue(String s, boolean trim) {
        return s == null || (trim ? s.trim().isEmpty() : s.isEmpty());
    }

    public static boolean isTrue(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isTrue(Iterable<?> iterable) {
        return iterable == null || !iterable.iterator().hasNext();
    }

    public static boolean isTrue(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isTrue(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isTrue(Object o) {
        return o == null;
    }

    public static boolean isFalse(String s) {
        return !isTrue(s);
    }

    public static boolean isFalse(String s, boolean trim) {
        return !isTrue(s, trim);
    }

    public static boolean isFalse(Object[] array) {
        return !isTrue(array);
    }

    public static boolean isFalse(Iterable<?> iterable) {
        return !isTrue(iterable);
    }

    public static boolean isFalse(Collection<?> collection) {
        return !isTrue(collection);
    }

    public static boolean isFalse(Map<?, ?> map) {
        return !isTrue(map);
    }
}
