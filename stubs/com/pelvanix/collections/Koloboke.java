// Stand-in for the platform's com.pelvanix.collections.Koloboke: factories of Koloboke primitive collections.
package com.pelvanix.collections;

import com.koloboke.collect.set.hash.HashLongSet;
import com.koloboke.collect.set.hash.HashLongSets;

public final class Koloboke {
    private Koloboke() {
    }

    public static final class Mutable {
        private Mutable() {
        }

        public static HashLongSet longSet() {
            return HashLongSets.newMutableSet();
        }
    }
}
