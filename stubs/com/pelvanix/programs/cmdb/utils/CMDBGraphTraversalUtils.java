// Stand-in for the platform's com.pelvanix.programs.cmdb.utils.CMDBGraphTraversalUtils: helpers for walking the CMDB graph.
package com.pelvanix.programs.cmdb.utils;

import java.util.ArrayDeque;
import java.util.Deque;

public final class CMDBGraphTraversalUtils {
    private CMDBGraphTraversalUtils() {
    }

    /** A stack that holds at most maxSize items; push returns null instead of growing past it. */
    public static class FixedLengthStack<T> {
        private final Deque<T> items = new ArrayDeque<>();
        private final int maxSize;

        public FixedLengthStack(int maxSize) {
            this.maxSize = maxSize;
        }

        public T push(T item) {
            if (items.size() >= maxSize) {
                return null;
            }
            items.push(item);
            return item;
        }

        public T pop() {
            return items.pop();
        }

        public T peek() {
            return items.peek();
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }
    }
}
